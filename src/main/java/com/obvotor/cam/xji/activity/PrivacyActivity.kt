package com.obvotor.cam.xji.activity

import android.content.Context
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

/** The privacy policy (type 0) or the user agreement (type 1). */
class PrivacyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            context?.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun init() {
        val agreement = intent.getIntExtra("type", 0) == 1
        topBar.setTitle(if (agreement) "用户协议" else "隐私政策")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        tv_content.setText(if (agreement) R.string.user_agreement else R.string.privacy_policy)
    }

    override fun getContentViewId() = R.layout.activity_privacy
}
