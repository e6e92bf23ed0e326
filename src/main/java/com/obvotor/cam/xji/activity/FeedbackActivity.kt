package com.obvotor.cam.xji.activity

import android.widget.Toast
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("意见反馈")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        btn_submit.setOnClickListener {
            if (et_feedback.text.isBlank()) {
                showNormalTip(topBar, "请输入反馈内容")
            } else {
                Toast.makeText(this, "感谢您的反馈~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_feedback
}
