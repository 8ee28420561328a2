/*
 * Hosts one list fragment, chosen by the "type" extra, under a title bar with a back button.
 * Callers start it through show, which packs the name and type. init reads them back, sets the
 * title and adds ScheduleRecomFragment for 0, TeacherListFragment for 1 or
 * TeacherScheduleListFragment for 2. It passes the name to the last two. Touches anywhere hide the
 * soft keyboard.
 */
package com.jalletro.ui.schedule

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.jalletro.R

class ScheduleRecomMoreListActivity : BaseActivity(){

    var name: String = ""
    var type: Int = 0
    /**
     * Only the fields are updated here; the fragment already in the container and the title are
     * not rebuilt.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        name = intent.getStringExtra(CATEGORYID)
        type = intent.getIntExtra("type",0)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_container
    }

    override fun handleTokenExpired() {

    }

    override fun init() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The title is cleared first, so a type outside 0 to 2 leaves an empty title and no
        // fragment.
        findViewById<TextView>(R.id.tvTitle).text = ""
        name = intent.getStringExtra(CATEGORYID)
        type = intent.getIntExtra("type",0)

        val transition = supportFragmentManager.beginTransaction()

        when(type){
            0->{
                findViewById<TextView>(R.id.tvTitle).text = "课程列表"
                transition.add(R.id.fragment_container,ScheduleRecomFragment())
            }
            1->{
                findViewById<TextView>(R.id.tvTitle).text = "教师列表"
                transition.add(R.id.fragment_container,TeacherListFragment.newInstance(name))
            }
            2->{
                findViewById<TextView>(R.id.tvTitle).text = "课程列表"
                transition.add(R.id.fragment_container,TeacherScheduleListFragment.newInstance(name))
            }
        }
        // Does not throw if state was already saved, but then the add can be lost on restore. A
        // recreated screen keeps the fragment that was restored and adds none.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) transition.commitAllowingStateLoss()

    }



    override fun onTouchEvent(event: MotionEvent?): Boolean {
        hideWindow()
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked on every press before child views see it, so tapping anywhere dismisses the
        // keyboard.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            hideWindow()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Does nothing when no view has focus.
     */
    fun hideWindow(){
        val v = currentFocus
        if (v != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    companion object {

        const val CATEGORYID = "categoryId"
        /**
         * name is stored under CATEGORYID and type under "type", the keys that init and
         * onNewIntent read back.
         */
        fun show(context: Context, name: String,type:Int) {
            val intent = Intent(context, ScheduleRecomMoreListActivity::class.java)
            intent.putExtra(CATEGORYID, name)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
