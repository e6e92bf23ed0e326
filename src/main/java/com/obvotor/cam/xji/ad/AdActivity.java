package com.obvotor.cam.xji.ad;

import android.view.ViewGroup;

import com.obvotor.cam.xji.base.BaseActivity;

/** Stand-in for the ad service: a video ad closes as soon as it is asked for, and banners show nothing. */
public abstract class AdActivity extends BaseActivity {

    protected void showVideoAd() {
        adCloseCallBack();
    }

    protected void adCloseCallBack() {
    }

    protected void showSecondPage_SmallBanner(ViewGroup bannerView) {
    }
}
