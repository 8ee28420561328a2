/*
 * A ViewPager that ignores touch for paging.
 */
package com.draleria.common.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 不能左右滑动的 ViewPager：pages change only through setCurrentItem.
 */
class NoSlidingViewPaper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * Not intercepting lets taps reach the page's children, and onTouchEvent returning false means
     * drags never move pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
}
