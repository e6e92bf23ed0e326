package com.obvotor.cam.xji.ad;

import com.obvotor.cam.xji.base.BaseFragment;

/** Stand-in for the ad service: a video ad closes as soon as it is asked for, and the vacation dialog shows nothing. */
public abstract class AdFragment extends BaseFragment {

    protected void showVideoAd() {
        fragmentAdClose();
    }

    protected void fragmentAdClose() {
    }

    protected void loadVacationDialog() {
    }
}
