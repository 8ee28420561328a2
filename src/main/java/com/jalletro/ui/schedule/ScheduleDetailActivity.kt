/*
 * Shows one course: it reads a ScheduleBean from the launching intent, fetches the course's
 * chapters and class hours, and fills the title, teacher, hour count, price, a three-page tab
 * pager and the video player from the reply. The fetched ScheduleDetail is kept in `detail`, and
 * the pay button and the tab pages read it later, so they see real data only after
 * getChapterAndCoursehoursById has answered. courseId, hourId and videoUrl are shared state, and
 * hourId decides which class hour the learning-record and finished-hour requests report. A
 * login-success or pay-success event arriving over EventBus, registered in onCreate and
 * unregistered in onDestroy, fetches the detail again.
 */
package com.jalletro.ui.schedule

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.draleria.common.util.showToast
import com.telbenex.bean.ClassHour
import com.telbenex.bean.ScheduleBean
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.ClassHourResponse
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleDetail
import com.jalletro.http.ScheduleDetailResponse
import com.jalletro.http.userToken
import com.jalletro.ui.OpenHander
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.home.EmptyFragment
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_video_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class ScheduleDetailActivity : GSYBaseActivityDetail() {
    var second: Int = 0
    lateinit var tabAdapter: TabAdapter
    /**
     * Holds only an empty bean until onCreate replaces it with the one from the intent.
     */
    private var scheduleBean: ScheduleBean = ScheduleBean()
    /**
     * Starts empty and is replaced by the server's data in onResponse; the pay button and
     * TabAdapter pages read whatever it holds at that moment.
     */
    var detail: ScheduleDetail = ScheduleDetail()
    /**
     * Gives both the page count and the tab titles for TabAdapter, so indexes 0, 1 and 2 must
     * match the branches of getItem.
     */
    val mTitles = arrayOf("课程信息", "课程目录", "课程评价")
    var courseId = ""
    /**
     * Empty means no class hour is selected, and then saveLeaningRecord and saveFinshHourByUserId
     * send nothing.
     */
    var hourId = ""
    var videoUrl = ""

    companion object {
        const  val SCHEDULEEAN = "scheduleBean"
        /**
         * The bean goes in under SCHEDULEEAN, and onCreate reads it back with getSerializableExtra
         * under the same key.
         */
        fun show(context: Context, scheduleBean: ScheduleBean){
            context.startActivity(Intent(context,ScheduleDetailActivity::class.java)
                    .apply {
                        putExtra(SCHEDULEEAN,scheduleBean)
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        EventBusUtil.register(this)
        // The activity must be started with this extra, as show does, because a missing extra
        // makes the non-null cast throw.
        scheduleBean = intent.getSerializableExtra(SCHEDULEEAN) as ScheduleBean
        if(scheduleBean?.let { it } != null){
            tvVideoTitle.text = scheduleBean.courseName
            courseId = scheduleBean.id
        }
        initVideo()
        initVideoPlayer()
        // Opens the pay screen only when the login check passes, and it hands over `detail`, which
        // is still the empty ScheduleDetail if the fetch has not answered.
        tvPay.setOnClickListener {
            if (OpenHander().openUserLogined(this)) {
                SchedulePayCommitActivity.show(this,detail)
            }
        }
        ivShare.setOnClickListener {

        }
        getChapterAndCoursehoursById()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            // Both events fetch the detail again so that the buy state, the pay button and the
            // player reflect the new login or payment.
            MessageEvent.INTENT_LOGIN_SUCCESS,MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS -> {
                getChapterAndCoursehoursById()
            }
        }

    }


    fun getChapterAndCoursehoursById() {
        // On failure only the loading layout is hidden, and the title set from the bean in
        // onCreate stays.
        EduonlineService.instance.getChapterAndCoursehoursById(courseId).enqueue(object : Callback<ScheduleDetailResponse> {
            override fun onFailure(call: Call<ScheduleDetailResponse>, t: Throwable) {
                if (isDestroyed) return
                loading_layout.visibility = View.GONE
            }

            override fun onResponse(call: Call<ScheduleDetailResponse>, response: Response<ScheduleDetailResponse>) {
                // A reply after the screen is gone has no views left to fill.
                if (isDestroyed) return
                loading_layout.visibility = View.GONE
                val detailResponse = response.body()
                // An unsuccessful body still goes on to fill the views below when it carries data;
                // the toast only adds the server's message.
                if (detailResponse != null && !detailResponse.success) {
                    showToast(this@ScheduleDetailActivity,detailResponse.errorMsg)
                }
                if (detailResponse != null && detailResponse.data != null) {
                    detail = detailResponse.data!!
                    tvVideoTitle.text = detail.name
                    // A null or empty teacher name shows "暂无" after the label.
                    tvTeacher.text = "讲师："+(if(detail.teachername.isNullOrEmpty()) "暂无" else detail.teachername )

                    if (!TextUtils.isEmpty(detail.hourCount)) {
                        tvTotalLearn.text = "总课时数：" + detail.hourCount
                    } else {
                        // With an empty hourCount the list's size is shown, 0 without a list.
                        tvTotalLearn.text = "总课时数：" + (detail.classhourList?.size ?: 0)
                    }
                    // The price shows only for a non-free course with a non-zero price; for
                    // example, isGratis 0 and presentPrice 12.5 give Utils.getTwoPrice(12.5),
                    // while isGratis 1 or a price of 0.0 leave the text empty.
                    if (detail.isGratis != 1 && detail.presentPrice != 0.0) {
                        tvPrice.text = Utils.getTwoPrice(detail.presentPrice)
                    } else {
                        tvPrice.text = ""
                    }

                    // Builds the pager only after `detail` is assigned, because getItem passes
                    // `detail` to the pages it creates.
                    initBottom()

                    videoPlayer.buy = detail.buy
                    // In this code a true buy shows the pay button and, in the hour list, leads to
                    // the buy prompt instead of playback.
                    if (detail.buy) {
                        tvPay.visibility = View.VISIBLE
                    } else {
                        tvPay.visibility = View.GONE
                    }
                    // Picks the first source: with buy true the first hour's list URL is set up
                    // directly and hourId is left unchanged. Otherwise a non-empty course videoUrl
                    // is used and hourId is cleared so no record is saved. Otherwise the first
                    // hour is fetched through getClassHourVideo without autoplay.
                    if (detail.buy) {
                        if (detail.classhourList != null && detail.classhourList!!.size > 0) {
                            videoPlayer.setUp(detail.classhourList!![0].videoUrl, false, "")
                        }
                    } else if (!TextUtils.isEmpty(detail.videoUrl)) {
                        videoUrl = detail.videoUrl
                        hourId = ""
                        videoPlayer.setUp(videoUrl, false, "")
                    } else if (detail.classhourList != null && detail.classhourList!!.size > 0) {
                        hourId = detail.classhourList!![0].id
                        getClassHourVideo(detail.classhourList!![0].videoUrl, false)
                    }
                    // The thumbnail view gets the course picture and is then handed to the player
                    // as its cover.
                    Glide.with(this@ScheduleDetailActivity).load(detail.picUrl).apply(GLIDE_OPTIONS_DEFAULT).into(iv_thumb)
                    videoPlayer.setThumbImageView(iv_thumb)
                }
            }

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Each pause reports the current position of the selected hour.
        saveLeaningRecord()
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)
        // Playback reaching its end marks the current hour as finished on the server.
        saveFinshHourByUserId()
    }

    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when(position){
                0->{
                    return ScheduleDetailInfoFragment.newInstance(detail)
                }
                1->{
                    return ScheduleClassHourListFragment.newInstance(detail,object :ScheduleClassHourListFragment.OnClassHourClickListener{
                        override fun onClassHourClick(item: ClassHour) {
                            // An hour with an empty id plays its list URL at once, with no request
                            // and no change to hourId.
                            if (item.id.isEmpty()) {
                                videoPlayer.setUp(item.videoUrl, false, "")
                            } else if (detail.buy) {
                                openDiaComfirmBuyDialog()
                            } else {
                                // The hour being left is saved first; hourId is assigned before
                                // getClassHourVideo because the request reads this field.
                                saveLeaningRecord()
                                hourId = item.id
                                getClassHourVideo(item.videoUrl, true)
                            }
                        }

                    })
                }
                else->{
                    return EmptyFragment()
                }
            }
        }

        override fun getCount() = mTitles.size

        override fun getPageTitle(position: Int) = mTitles[position]

    }

    fun getClassHourVideo(mVideoUrl: String, isAutoPlay: Boolean) {
        // The request uses the hourId field, not a parameter, so callers must assign hourId before
        // calling.
        EduonlineService.instance.getClassHourVideo(hourId).enqueue(object : Callback<ClassHourResponse> {
            override fun onFailure(call: Call<ClassHourResponse>, t: Throwable) {
                showToast(this@ScheduleDetailActivity, "获取视频失败")
            }

            override fun onResponse(call: Call<ClassHourResponse>, response: Response<ClassHourResponse>) {
                val mClassHourDto = response.body()
                if (mClassHourDto != null && mClassHourDto.success) {
                    val classHour = mClassHourDto.data
                    if (classHour != null) {
                        videoUrl = classHour.video
                        // Passes the server's second value to the player's point before the new
                        // URL is set up.
                        videoPlayer.point = classHour.second
                        videoPlayer.setUp(videoUrl, false, "")
                    } else {
                        // With no data, or on an unsuccessful response, the url from the list is
                        // used instead; onFailure sets up nothing and says so.
                        videoPlayer.setUp(mVideoUrl, false, "")
                    }

                } else {
                    videoPlayer.setUp(mVideoUrl, false, "")
                }
                // Playback starts only after a response arrives, whichever URL was chosen, and
                // never after onFailure.
                if (isAutoPlay) {
                    videoPlayer.startPlayLogic()
                }

            }
        })
    }

    fun saveLeaningRecord() {
        // Converts milliseconds to whole seconds by integer division; 95400 gives 95, and anything
        // under 1000 gives 0, so nothing is saved.
        val currentTime = (videoPlayer.currentPositionWhenPlaying / 1000)
        println("currentTime==" + videoPlayer.getCurrentPositionWhenPlaying() / 1000)
        // Sends only when an hour is selected, a user token exists and at least one second has
        // played; the reply is ignored.
        if (hourId.length > 0 && userToken.length > 0 && currentTime > 0) {
            EduonlineService.instance.saveLeaningRecord(courseId, hourId, currentTime).enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                }
            })
        }
    }

    fun saveFinshHourByUserId() {
        // Unlike saveLeaningRecord, this does not check the position, and it shows the server's
        // errorMsg whether or not the call succeeded.
        if (hourId.length > 0 && userToken.length > 0) {
            EduonlineService.instance.saveFinshHourByUserId(courseId, hourId).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    val basicResponse = response.body()
                    if (basicResponse != null) {
                        showToast(this@ScheduleDetailActivity,basicResponse.errorMsg)
                    }

                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                }
            })
        }
    }

    fun initBottom() {
        // A new adapter is created on every successful detail response, including the refetches
        // triggered by events.
        tabAdapter = TabAdapter(supportFragmentManager)
        baseViewPager.adapter = tabAdapter
        baseTab.setViewPager(baseViewPager)
    }

    fun initVideoPlayer() {

        val layoutParams = videoPlayer.layoutParams

        layoutParams.apply {
            width = Utils.getScreenWidth(this@ScheduleDetailActivity)
            // The integer division runs first, so a width of 1080 gives 1080 / 16 = 67, then 670,
            // not 675.
            height = width / 16 * 10
        }

        videoPlayer.setEnlargeImageRes(R.drawable.iv_player_fullscreen_icon)
        videoPlayer.setShrinkImageRes(R.drawable.iv_player_normal_icon)

        val accurate = VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        val hev = VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        // The list handed to GSYVideoManager's optionModelList holds the accurate-seek option.
        val list = ArrayList<VideoOptionModel>()
        list.add(accurate)
        GSYVideoManager.instance().optionModelList = list
        // Routes the player's back button through onBackPressed so that leaving fullscreen is
        // handled there.
        videoPlayer.getBackButton().setOnClickListener { this@ScheduleDetailActivity.onBackPressed() }
        videoPlayer.setIsTouchWiget(true)
        //关闭自动旋转
        orientationUtils.setRotateWithSystem(false)
        videoPlayer.setRotateViewAuto(false)
        videoPlayer.setLockLand(false)
        videoPlayer.setShowFullAnimation(false)
        videoPlayer.setNeedLockFull(true)

        // Registers this activity as the player's callback, which is how onAutoComplete here is
        // reached.
        videoPlayer.setStandardVideoAllCallBack(this)

    }

    fun openDiaComfirmBuyDialog() {
        // The OK button has an empty handler and only closes the dialog.
        AlertDialog.Builder(this@ScheduleDetailActivity).setMessage("课程为收费课程，播放前请先购买").setPositiveButton("确定") { di, i -> }.show()
    }

    override fun onBackPressed() {
        if (orientationUtils != null) {
            // The orientation goes back to portrait first, and then backFromWindowFull consumes
            // the back press when it leaves fullscreen, so the activity closes only when it is not
            // in fullscreen.
            orientationUtils.backToProtVideo()
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val lp = window.attributes

        // Clears FLAG_FULLSCREEN and keeps every other window flag, then FLAG_LAYOUT_NO_LIMITS is
        // added on top.
        lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()

        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun getGSYVideoPlayer(): GSYBaseVideoPlayer {
        // Gives the base class the player from this layout so that its detail handling acts on it.
        return videoPlayer
    }

    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder? {
        // Gives no option builder, because the URLs are set up directly with setUp elsewhere in
        // this activity.
        return null
    }

    override fun clickForFullScreen() {
    }

    /**
     * 是否启动旋转横屏，true表示启动
     */
    override fun getDetailOrientationRotateAuto(): Boolean {
        return false
    }

}
