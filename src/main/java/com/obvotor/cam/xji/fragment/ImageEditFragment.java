/*
 * Tool launcher for image and video editing, where each tool is gated behind a video ad. viewClick
 * records the tapped tool in clickView and starts the ad. fragmentAdClose then requests storage
 * permission and, on full grant, switches on that stored view's id. Each branch opens
 * PickerMediaActivity and hands the picked media to one editor activity. clickView is the only
 * state carried between the two calls, so a tap must come before an ad close for routing to work.
 */
package com.obvotor.cam.xji.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obvotor.cam.xji.R;
import com.obvotor.cam.xji.activity.GifEditorActivity;
import com.obvotor.cam.xji.activity.JqActivity;
import com.obvotor.cam.xji.activity.MineActivity;
import com.obvotor.cam.xji.activity.PiccomActivity;
import com.obvotor.cam.xji.activity.PickerMediaActivity;
import com.obvotor.cam.xji.activity.PictureEditorActivity;
import com.obvotor.cam.xji.activity.PsMosaicActivity;
import com.obvotor.cam.xji.activity.PuzzleActivity;
import com.obvotor.cam.xji.ad.AdFragment;
import com.obvotor.cam.xji.entity.MediaModel;
import com.obvotor.cam.xji.util.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class ImageEditFragment extends AdFragment {

    @BindView(R.id.mine)
    ImageView mine;
    /**
     * Request code handed to PuzzleActivity.startWithPhotos in the pinjie branch so that flow's
     * result can be told apart.
     */
    private int holderPuzzleRequestCode = 85;
    /**
     * Kept as a field but only assigned and used inside the clip branch's picker callback; each
     * pick overwrites it.
     */
    private Intent intent;

    /**
     * Written by viewClick and read by fragmentAdClose; it holds the most recent tapped tool until
     * the next tap replaces it.
     */
    private View clickView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_edit;
    }

    @Override
    protected void init() {
        // The mine icon skips the ad and permission steps and opens MineActivity at once.
        mine.setOnClickListener(view -> {
            startActivity(new Intent(mContext, MineActivity.class));
        });
    }

    // Remember the tapped tool and show an ad; the tool opens once the ad closes
    @OnClick({R.id.meihua, R.id.clip, R.id.pinjie, R.id.yasuo, R.id.gif,R.id.video})
    public void viewClick(View imageView) {
        // The view must be stored before the ad starts, because the later ad-close hook receives
        // no argument saying which tool was chosen.
        this.clickView = imageView;
       showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // The base class's ad-close handling runs before the permission request starts.
        super.fragmentAdClose();
        // MANAGE_EXTERNAL_STORAGE is requested on every ad close, even when it was granted
        // earlier; XXPermissions reports back through the callback below.
        XXPermissions.with(mContext).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is true only when every requested permission was granted; with one
                // permission asked for, it means that one was granted.
                if (all) {
                    // Only the six ids bound in viewClick can land here; no default branch exists,
                    // so any other id does nothing.
                    switch (clickView.getId()) {
                        case R.id.video:
                            PickerMediaActivity.show(requireActivity(), 1, new PickerMediaActivity.PickerListener() {
                                @Override
                                public void onPicker(@NonNull ArrayList<MediaModel> list) {
                                    // Only the first picked item's path is passed on; later items
                                    // in the list are ignored.
                                    PsMosaicActivity.Companion.show(requireActivity(),list.get(0).getPath());
                                }
                            });
                            break;
                        case R.id.clip:
                            PickerMediaActivity.show(requireActivity(), 1, new PickerMediaActivity.PickerListener() {
                                @Override
                                public void onPicker(@NonNull ArrayList<MediaModel> list) {
                                    intent = new Intent(mContext, JqActivity.class);
                                    // JqActivity gets the path under the "picturePath" key and the
                                    // fixed value 5 under "type"; the receiver must read the same
                                    // keys.
                                    intent.putExtra("picturePath", list.get(0).getPath());
                                    intent.putExtra("type", 5);
                                    startActivity(intent);
                                }
                            });

                            break;
                        case R.id.gif:
                            PickerMediaActivity.show(requireActivity(), 1,100, new PickerMediaActivity.PickerListener() {
                                @Override
                                public void onPicker(@NonNull ArrayList<MediaModel> list) {
                                    // Every picked item's path is copied in list order, so
                                    // GifEditorActivity receives the items in that same order.
                                    ArrayList<String> paths = new ArrayList<>();
                                    for (MediaModel model : list) {
                                        paths.add(model.getPath());
                                    }
                                    GifEditorActivity.Companion.show(mContext,paths);
                                }
                            });
                            break;
                        case R.id.meihua:
                            PickerMediaActivity.show(requireActivity(), 1, new PickerMediaActivity.PickerListener() {
                                @Override
                                public void onPicker(@NonNull ArrayList<MediaModel> list) {
                                    PictureEditorActivity.show(mContext, list.get(0).getPath());
                                }
                            });
                            break;
                        case R.id.pinjie:
                            PickerMediaActivity.show(requireActivity(), 1, 9, new PickerMediaActivity.PickerListener() {
                                @Override
                                public void onPicker(@NonNull ArrayList<MediaModel> list) {
                                    ArrayList<Photo> photos = new ArrayList<>();
                                    for (MediaModel mediaModel : list) {
                                        // Each MediaModel is turned into an EasyPhotos Photo from
                                        // its name and path, with an empty string as the third
                                        // argument, because PuzzleActivity takes a Photo list.
                                        photos.add(new Photo(mediaModel.getName(), mediaModel.getPath(), ""));
                                    }
                                    // GlideEngine's shared instance does the image loading for the
                                    // puzzle screen.
                                    PuzzleActivity.startWithPhotos(getActivity(), photos, holderPuzzleRequestCode, false, GlideEngine.getInstance());
                                }
                            });
                            break;
                        case R.id.yasuo:
                            PickerMediaActivity.show(requireActivity(), 1, new PickerMediaActivity.PickerListener() {
                                @Override
                                public void onPicker(@NonNull ArrayList<MediaModel> list) {
                                    // The whole first MediaModel is passed, not just its path as
                                    // in the other branches.
                                    PiccomActivity.Companion.start(mContext, list.get(0));
                                }
                            });
                            break;
                    }

                } else {
                    // The message tells the user storage access was not granted; no tool opens.
                    Toast.makeText(mContext, "权限不足以访问本地存储", Toast.LENGTH_LONG).show();

                }
            }
        });

    }
}
