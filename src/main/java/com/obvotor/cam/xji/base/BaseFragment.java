package com.obvotor.cam.xji.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init();
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    /** For Kotlin fragments, whose synthetic views are reached once the view exists. */
    protected void initKotlinWidget() {
    }

    public void showNormalTip(View view, String tip) {
        ((BaseActivity) requireActivity()).showNormalTip(view, tip);
    }
}
