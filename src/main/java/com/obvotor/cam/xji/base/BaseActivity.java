package com.obvotor.cam.xji.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obvotor.cam.xji.util.ImageUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    private QMUITipDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getContentViewId());
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        finish();
    }

    /** Saves the picture to the album, says so and closes the screen; when it can't, says that and stays. */
    protected void savePicture(Bitmap picture) {
        if (ImageUtils.saveBitmapJPG(this, picture) == null) {
            showErrorTip(getWindow().getDecorView(), "保存失败");
            return;
        }
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void showErrorTip(View view, String tip) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, tip);
    }

    public void showNormalTip(View view, String tip) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, tip);
    }

    private void showTip(View view, int iconType, String tip) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(tip).create();
        dialog.show();
        view.postDelayed(dialog::dismiss, 1500);
    }

    public void showLoadingC(String tip) {
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(tip).create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
