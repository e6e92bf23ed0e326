/*
 * Settings screen with nothing to set up in init; viewClick opens FeedbackActivity for the
 * feedback row. The policy and layoutPrivacy rows both call PrivacyActivity.showRule, passing 1
 * and 0 respectively.
 */
package com.obvotor.cam.xji.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.obvotor.cam.xji.R;
import com.obvotor.cam.xji.activity.FeedbackActivity;
import com.obvotor.cam.xji.activity.PrivacyActivity;
import com.obvotor.cam.xji.base.BaseFragment;

public class SettingFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {

    }


    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.showRule(getContext(),1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(),0);
                break;
            // Only the three bound ids are wired to this method, so the empty default is never
            // taken by bound clicks.
            default:
        }
    }
}
