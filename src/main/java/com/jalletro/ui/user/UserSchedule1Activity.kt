/*
 * Hosts ScheduleUserBuyFragment in the shared base-container layout under the title set in init,
 * and the right menu icon opens ShopProductCateActivity. Other screens open it through show().
 */
package com.jalletro.ui.user

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.jalletro.R
import com.jalletro.ui.schedule.ScheduleUserBuyFragment
import com.jalletro.ui.shop.ShopProductCateActivity

class UserSchedule1Activity :BaseActivity(){
    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_container
    }

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text="我的课程"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivRightMenu).setOnClickListener{
            startActivity(Intent(this,ShopProductCateActivity::class.java))
        }

        // commitAllowingStateLoss lets the add proceed even after state is saved, at the cost of
        // losing it on restore. A recreated screen keeps the fragment that was restored.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) supportFragmentManager
                .beginTransaction()
                .run { add(R.id.fragment_container, ScheduleUserBuyFragment())
                commitAllowingStateLoss()
                }
    }

    override fun handleTokenExpired() {

    }

    companion object {
        /**
         * Starts this activity from any Context with no extras, so every launch shows the same
         * fragment.
         */
        fun show(context:Context){
            context.startActivity(Intent(context,UserSchedule1Activity::class.java))
        }
    }
}
