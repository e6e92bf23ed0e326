package com.obvotor.cam.xji.activity

import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine.*

/** The personal centre; its layout holds SettingFragment. */
class MineActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
    }

    override fun getContentViewId() = R.layout.activity_mine
}
