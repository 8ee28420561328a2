/*
 * Shows a titled screen whose body is one EmptyFragment: show() puts the title into the intent,
 * and init() reads it back under the same key, hides the search field and makes the back button
 * close the screen.
 */
package com.jalletro.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.draleria.common.activity.BaseActivity
import com.jalletro.R
import com.jalletro.ui.home.EmptyFragment
import kotlinx.android.synthetic.main.activity_base_container.*

class BaseEmptyActivity : BaseActivity(){
    override fun init() {
        tvTitle.text = intent.getStringExtra("titleName")
        etSearch.visibility = View.GONE

        ivBack.setOnClickListener {
            finish()
        }


        // A recreated screen keeps the fragment the fragment manager restored.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val transact = supportFragmentManager.beginTransaction()
            transact.add(R.id.fragment_container, EmptyFragment())
            transact.commitAllowingStateLoss()
        }
    }
    override fun handleTokenExpired() {

    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_container
    }

    companion object {
        /**
         * The "titleName" key must match the one init() reads, or the title shows empty.
         */
        fun show(context: Context, titleName:String) {
            val intent = Intent(context, BaseEmptyActivity::class.java)
            intent.putExtra("titleName", titleName)
            context.startActivity(intent)
        }
    }
}
