/*
 * Lets the user choose a text size by dragging a SliderFont, and previews the size on a sample
 * TextView. init gives the slider the screen width, sends the slider's touches to onTouch, and
 * shows the stored ConfigKeep.textSize. onTouch tracks the gesture with mChangeFont and mLastX. A
 * press or move inside the mFontP row starts a drag, moves shift the slider by the x distance
 * since the last event, and release snaps the slider to an index whose size is saved and applied.
 */
package com.jalletro.ui.user

import android.support.constraint.ConstraintLayout
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.telbenex.base.ConfigKeep
import com.jalletro.R
import com.jalletro.view.SliderFont

/**
 * 设置字体大小
 */
class SettingTextSizeActivity : BaseActivity(), View.OnTouchListener {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_text_size_setting
    }

    override fun handleTokenExpired() {

    }

    /**
     * Holds the x of the previous event, so each move passes only the new distance.
     */
    private var mLastX = 0f
    private var mScreenWidth = 0
    /**
     * True while a drag that started inside the font row is in progress.
     */
    private var mChangeFont = false

    private var mFontIndex = 0  // 拖动到第几个


    override fun init(){
        findViewById<TextView>(R.id.tvTitle).text="设置字体大小"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        this.mScreenWidth = metrics.widthPixels

        findViewById<SliderFont>(R.id.mFontSlider).setParentWidth(this.mScreenWidth)
        findViewById<SliderFont>(R.id.mFontSlider).setOnTouchListener(this)

        findViewById<TextView>(R.id.tv_textview).setTextSize(ConfigKeep.textSize.toFloat())
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.action == MotionEvent.ACTION_MOVE) {
            // The row band for moves reaches 30 px further down than the band used for a press.
            val needChange = !(y > findViewById<ConstraintLayout>(R.id.mFontP).y &&
                    y < findViewById<ConstraintLayout>(R.id.mFontP).y + findViewById<ConstraintLayout>(R.id.mFontP).height+30)
            // A move outside the row before any drag is consumed and ignored. Once a drag is
            // active, it continues even if the finger leaves the row.
            if (!mChangeFont && needChange) {
                return true
            }
            // A drag that enters the row by a move starts where it entered.
            if (!mChangeFont) mLastX = x
            mChangeFont = true
            // For example, mLastX 100 and x 130 move the slider by 30.
            val disX = x - mLastX
            findViewById<SliderFont>(R.id.mFontSlider).move(disX)
            mLastX = x
            findViewById<SliderFont>(R.id.mFontSlider).invalidate()
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            if (y > findViewById<ConstraintLayout>(R.id.mFontP).y &&
                y < findViewById<ConstraintLayout>(R.id.mFontP).y + findViewById<ConstraintLayout>(R.id.mFontP).height) {
                mChangeFont = true
                findViewById<SliderFont>(R.id.mFontSlider).setCenter(x)
                mLastX = x
                findViewById<SliderFont>(R.id.mFontSlider).invalidate()
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (mChangeFont) {
                this.mFontIndex = findViewById<SliderFont>(R.id.mFontSlider).adJustCenter(x)
                val fontSize = findViewById<SliderFont>(R.id.mFontSlider).getFontSize(mFontIndex)
                // The stored size is truncated to Int while the preview uses the float, so 17.5 is
                // saved as 17.
                ConfigKeep.setTextSize(fontSize.toInt())
                findViewById<TextView>(R.id.tv_textview).setTextSize(fontSize)
                mLastX = x
            }
            // Cleared on every release, so the next gesture must start inside the row again.
            mChangeFont = false
        }
        // Returning true consumes every event, so the slider's own onTouchEvent never runs.
        return true
    }

}
