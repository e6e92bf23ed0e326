/*
 * Entry screen. When PrivacyDialog.showPrivacy returns true, the dialog's buttons decide the next
 * step: accept opens LauncherActivity and decline just closes. When it returns false,
 * LauncherActivity opens at once.
 */
package com.obvotor.cam.xji.activity

import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.view.PrivacyDialog

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    override fun init() {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }

            })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }

    override fun getContentViewId() = R.layout.activity_start
}
