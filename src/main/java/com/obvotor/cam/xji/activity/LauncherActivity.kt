package com.obvotor.cam.xji.activity

import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.fragment.ImageEditFragment
import com.obvotor.cam.xji.fragment.PhotographFragment
import kotlinx.android.synthetic.main.activity_launcher.*

/** The main screen: the camera and the tools, one tab each. */
class LauncherActivity : BaseActivity() {

    /** Fragments that the system restores are taken back by their tags. */
    private val fragments by lazy {
        listOf(PhotographFragment(this), ImageEditFragment()).mapIndexed { i, f -> supportFragmentManager.findFragmentByTag("$i") ?: f }
    }

    override fun init() {
        tab_camera.setOnClickListener { showTab(0) }
        tab_tools.setOnClickListener { showTab(1) }
        showTab(0)
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (!fragment.isAdded) transaction.add(R.id.fl_content, fragment, "$i")
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitNow()
        tab_camera.isSelected = index == 0
        tab_tools.isSelected = index == 1
    }

    override fun getContentViewId() = R.layout.activity_launcher
}
