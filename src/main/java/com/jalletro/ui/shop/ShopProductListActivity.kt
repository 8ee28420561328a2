/*
 * Hosts the product list for one category. It opens with the search bar shown and the keyboard
 * forced up, and adds ShopProductListFragment for the category id passed through show. Every
 * touch-down in the window hides the keyboard through hideWindow.
 */
package com.jalletro.ui.shop

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.draleria.common.activity.BaseActivity
import com.jalletro.R

import kotlinx.android.synthetic.main.activity_base_container.*

/**
 * 商品列表
 */
class ShopProductListActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key shared by show and by the reads in init and onNewIntent.
         */
        const val CATEGORYID: String = "categoryId"

        fun show(context: Context,categoryId: String) {
            val intent = Intent(context, ShopProductListActivity::class.java)
            intent.putExtra(CATEGORYID, categoryId)
            context.startActivity(intent)
        }
    }

    var categoryId: String = ""
    override fun handleTokenExpired() {

    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_container
    }

    override fun init() {

        tvTitle.text = "商品列表"
        rlSearch.visibility = View.VISIBLE
        etSearch.isFocusable = true
        etSearch.isFocusableInTouchMode = true
        // Focus on etSearch plus SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the keyboard appear when
        // the screen opens.
        etSearch.requestFocus()
        this@ShopProductListActivity.window
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        ivBack.setOnClickListener({
            finish()
        })
        categoryId = intent.getStringExtra(CATEGORYID)
        // commitAllowingStateLoss commits even after state is saved, so this transaction can be
        // lost if the activity is restored. A recreated activity keeps its restored fragment.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container,ShopProductListFragment.newInstance(categoryId) )
                .commitAllowingStateLoss()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the field changes; the fragment added in init keeps the id it was created with.
        categoryId=  intent.getStringExtra(CATEGORYID)
    }

    // Reached only for touches that no child view handled, such as taps on empty areas.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        hideWindow()
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before any child sees the touch, so tapping anywhere first hides the keyboard;
        // checking only ACTION_DOWN hides it once per gesture.
        if (ev.action == MotionEvent.ACTION_DOWN){
            hideWindow()
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 隐藏键盘
     */
    fun hideWindow(){
        val currentFocus = currentFocus
        // Without a focused view there is no window token, so nothing is hidden.
        if (null != currentFocus) {
            val mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //获取当前获得焦点View的token
            val windowToken = currentFocus.getWindowToken()
            //隐藏输入框
            mInputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
