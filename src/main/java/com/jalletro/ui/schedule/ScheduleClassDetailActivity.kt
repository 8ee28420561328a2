/*
 * Shows a course's detail screen, with a video player at the top and a tabbed pager below it.
 * onCreate reads courseId and trainClassId, configures the player, then
 * getChapterAndCoursehoursById fetches the course detail. Its reply fills the header views,
 * rebuilds the tabs and picks the first video source. Choosing a class hour in the catalog tab
 * saves progress for the current hour, then getClassHourVideo asks the server for the new hour's
 * URL and position. hourId is the shared state that ties these together: progress and completion
 * saves send it, and both are skipped while it is empty.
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
import com.jalletro.http.getUserToken
import com.jalletro.ui.OpenHander
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.home.EmptyFragment
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

import kotlinx.android.synthetic.main.activity_video_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class ScheduleClassDetailActivity : GSYBaseActivityDetail() {
    var second = 0

    /**
     * Page count follows mTitles, so there are three pages. getItem builds the info and catalog
     * fragments, and any other position, here index 2, gets an EmptyFragment.
     */
    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        /**
         * Reads the detail field at the moment the pager asks for a page, so the fragments see
         * whatever the latest detail reply stored.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    return ScheduleDetailInfoFragment.newInstance(detail)
                }

                1 -> {
                    return ScheduleClassHourListFragment.newInstance(detail, object :
                            ScheduleClassHourListFragment.OnClassHourClickListener {
                        override fun onClassHourClick(item: ClassHour) {
                            println("TabAdapter.item.videoUrl==" + item.videoUrl)
                            // An hour with an empty id plays straight from its list URL, with no
                            // server call, and hourId stays unchanged. Otherwise, while detail.buy
                            // is true, every such hour opens the purchase dialog instead of
                            // playing.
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
                else -> return EmptyFragment()
            }
        }
    }

    lateinit var tabAdapter: TabAdapter
    /**
     * Starts as an empty ScheduleDetail and is replaced by each reply that carries data. The pay
     * button and TabAdapter both read it.
     */
    var detail: ScheduleDetail = ScheduleDetail()
    val mTitles = arrayOf("课程信息", "课程目录", "课程评价")
    var courseId: String = ""
    var trainClassId: String = ""
    /**
     * An empty value turns off progress and completion saves. It is cleared when the course-level
     * video is chosen.
     */
    var hourId: String = ""
    /**
     * Holds the last URL taken from the course or from a class hour reply. It is not updated when
     * an hour plays from its list URL.
     */
    var videoUrl: String = ""

    override fun getGSYVideoPlayer(): GSYBaseVideoPlayer {
        return videoPlayer
    }

    /**
     * Returning null leaves all player setup to initVideoPlayer.
     */
    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder? {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        EventBusUtil.register(this)
        // Both extras are required; show() is what puts them on the intent.
        courseId = intent.getStringExtra("courseId")
        trainClassId = intent.getStringExtra("trainClassId")
        initVideo()
        // The player is configured before the detail request starts, because the request's reply
        // calls setUp and thumbnail methods on it.
        initVideoPlayer()

        // Opens the payment screen with the current detail only after the login check passes.
        tvPay.setOnClickListener {
            if (OpenHander().openUserLogined(this)) {
                SchedulePayCommitActivity.show(this, detail)
            }
        }
        ivShare.setOnClickListener {

        }
        getChapterAndCoursehoursById()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            // Login and payment success both reload the detail, so the buy flag, the pay button
            // and the first video refresh.
            MessageEvent.INTENT_LOGIN_SUCCESS, MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS -> {
                getChapterAndCoursehoursById()
            }
        }
    }

    fun getChapterAndCoursehoursById() {
        EduonlineService.instance.getChapterAndCoursehoursById(courseId, trainClassId).enqueue(object : Callback<ScheduleDetailResponse> {
            override fun onFailure(call: Call<ScheduleDetailResponse>, t: Throwable) {
                // Checked before touching loading_layout, because the callback can arrive after
                // the activity has been destroyed.
                if (isDestroyed) return
                loading_layout.visibility = View.GONE
            }

            override fun onResponse(call: Call<ScheduleDetailResponse>, response: Response<ScheduleDetailResponse>) {
                // A reply after the screen is gone has no views left to fill.
                if (isDestroyed) return
                loading_layout.visibility = View.GONE
                val result = response.body()
                if (result != null) {
                    // The error message is shown, but any data in the same reply is still applied.
                    if (!result.success) {
                        showToast(result.errorMsg)
                    }
                    if (result.data != null) {
                        detail = result.data!!
                        if (detail == null) return
                        tvVideoTitle.text = detail.name
                        // A null or empty teacher name shows "暂无" instead.
                        tvTeacher.text = "讲师：" + (if (detail.teachername.isNullOrEmpty()) "暂无" else detail.teachername)
                        // The server's hourCount takes precedence; otherwise the count falls back
                        // to the size of classhourList, 0 without one.
                        if (!TextUtils.isEmpty(detail.hourCount)) {
                            tvTotalLearn.text = "总课时数：" + detail.hourCount
                        } else {
                            tvTotalLearn.text = "总课时数：" + (detail.classhourList?.size ?: 0)
                        }
                        tvPrice.text = Utils.getTwoPrice(detail.presentPrice)
                        // Runs on every reply with data, so each reload builds a fresh adapter and
                        // reattaches the tab strip.
                        initBottom()
                        videoPlayer.buy = detail.buy
                        if (detail.buy) {
                            tvPay.visibility = View.VISIBLE
                        } else {
                            tvPay.visibility = View.GONE
                        }
                        // Picks the first source. If buy is true, the first hour's list URL is set
                        // up directly and hourId is left untouched. If buy is false and the course
                        // has a videoUrl, that URL is used and hourId is cleared. Otherwise hourId
                        // becomes the first hour's id and its video is requested without autoplay.
                        if (detail.buy) {
                            if (detail.classhourList != null && detail.classhourList!!.size > 0) {
                                videoPlayer.setUp(detail.classhourList!![0].videoUrl, false, "")
                            }
                        } else {
                            if (!TextUtils.isEmpty(detail.videoUrl)) {
                                videoUrl = detail.videoUrl
                                hourId = ""
                                videoPlayer.setUp(videoUrl, false, "")
                            } else {
                                if (detail.classhourList != null && detail.classhourList!!.size > 0) {
                                    hourId = detail.classhourList!![0].id
                                    getClassHourVideo(detail.classhourList!![0].videoUrl, false)
                                }
                            }
                        }
                        println("getChapterAndCoursehoursById==" + videoUrl)
                        // The course picture goes into iv_thumb, which then becomes the player's
                        // thumbnail view.
                        Glide.with(this@ScheduleClassDetailActivity)
                                .load(detail.picUrl)
                                .apply(GLIDE_OPTIONS_DEFAULT)
                                .into(iv_thumb)
                        videoPlayer.setThumbImageView(iv_thumb)
                    }
                }
            }
        })
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so no events arrive after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as leaving the screen or going to the background, reports the current
        // position for hourId.
        saveLeaningRecord()
    }

    override fun onAutoComplete(url: String?, vararg objects: Any) {
        super.onAutoComplete(url, *objects)
        // Playback reaching the end marks the current hour as finished.
        saveFinshHourByUserId()
    }

    /**
     * The request sends the hourId field rather than a parameter, so callers must set hourId
     * first. mVideoUrl is the fallback source. isAutoPlay starts playback only after a response;
     * on failure nothing is set up or started.
     */
    fun getClassHourVideo(mVideoUrl: String, isAutoPlay: Boolean) {
        EduonlineService.instance.getBJClassHourVideo(hourId, trainClassId).enqueue(object : Callback<ClassHourResponse> {
            override fun onResponse(call: Call<ClassHourResponse>, response: Response<ClassHourResponse>) {
                val result = response.body()
                // The server's video URL replaces the list URL. On a non-success result or empty
                // data, the list URL is used instead. A network failure sets up no source; a toast
                // says so.
                if (result != null && result.success) {
                    val classHour = result.data
                    if (classHour != null) {
                        this@ScheduleClassDetailActivity.videoUrl = classHour.video
                        // The reply's second value is given to the player as its point, together
                        // with the server's video URL.
                        videoPlayer.point = classHour.second
                        videoPlayer.setUp(videoUrl, false, "")
                    } else {
                        videoPlayer.setUp(mVideoUrl, false, "")
                    }
                    println("getClassHourVideo==videoUrl:" + videoUrl)
                } else {
                    videoPlayer.setUp(mVideoUrl, false, "")
                }
                if (isAutoPlay) {
                    videoPlayer.startPlayLogic()
                }

            }

            override fun onFailure(call: Call<ClassHourResponse>, t: Throwable) {
                showToast("获取视频失败")
            }
        })
    }

    fun saveLeaningRecord() {
        // The position is converted to whole seconds by integer division, so 95500 ms becomes 95.
        val currentTime = videoPlayer.currentPositionWhenPlaying / 1000
        println("currentTime==" + videoPlayer.currentPositionWhenPlaying / 1000)
        // The record is sent only when all three ids are non-empty, and the reply is ignored
        // either way.
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(hourId) && !TextUtils.isEmpty(trainClassId)) {
            EduonlineService.instance.saveTrainCourseLeaningRecord(courseId, hourId, currentTime, trainClassId).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {

                }
            })
        }
    }

    fun saveFinshHourByUserId() {
        // Needs a current hour and a non-empty user token. courseId itself is not checked.
        if (hourId.isNotEmpty() && getUserToken().isNotEmpty()) {
            EduonlineService.instance.saveFinshHourByUserId(courseId, hourId).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    val result = response.body()
                    if (result != null)
                        // Shows the server's errorMsg for any parsed body, whether or not the call
                        // succeeded.
                        showToast(result.errorMsg)
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {

                }
            })
        }
    }

    fun initBottom() {
        tabAdapter = TabAdapter(supportFragmentManager)
        baseViewPager.adapter = tabAdapter
        baseTab.setViewPager(baseViewPager)
    }

    fun initVideoPlayer() {
        val layoutParams = videoPlayer.layoutParams
        layoutParams.width = Utils.getScreenWidth(this)
        // Integer division happens before the multiplication. A width of 1080 gives 1080/16 = 67,
        // then 670, not 675.
        layoutParams.height = layoutParams.width / 16 * 10
        videoPlayer.setEnlargeImageRes(R.drawable.iv_player_fullscreen_icon);
        videoPlayer.setShrinkImageRes(R.drawable.iv_player_normal_icon);
        val videoOptionModel = VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        val videoOptionModelMediacodec = VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        val list = ArrayList<VideoOptionModel>()
        list.add(videoOptionModel)
        // Replaces the manager's global option list with a list that holds the accurate-seek
        // entry.
        GSYVideoManager.instance().optionModelList = list

        // The back button goes through onBackPressed, so fullscreen is exited before the activity
        // finishes.
        videoPlayer.backButton.setOnClickListener {
            onBackPressed()
        }
        //设置触摸显示
        videoPlayer.setIsTouchWiget(true)
        // Rotation follows neither the system setting nor the view, which matches
        // getDetailOrientationRotateAuto returning false.
        orientationUtils.isRotateWithSystem =false
        videoPlayer.isRotateViewAuto = false
        //设置全屏动画
        videoPlayer.setLockLand(false)
        videoPlayer.setShowFullAnimation(false)
        videoPlayer.setNeedLockFull(true)
        // Registers this activity for the player's callbacks, which is how onAutoComplete gets
        // called.
        videoPlayer.setStandardVideoAllCallBack(this)
    }

    fun openDiaComfirmBuyDialog() {
        AlertDialog.Builder(this)
                .setMessage("课程为收费课程，播放前请先购买")
                .setPositiveButton("确定") { _, _ -> }.show()
    }

    /**
     * Returns to portrait first. If backFromWindowFull reports that it left a fullscreen window,
     * the press is consumed; otherwise the activity closes.
     */
    override fun onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo()
        }

        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return
        }

        super.onBackPressed()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val lp = window.attributes
        // Clears FLAG_FULLSCREEN and adds FLAG_LAYOUT_NO_LIMITS on every configuration change,
        // whatever the new orientation is.
        lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = lp

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    companion object {

        /**
         * Starts the screen with both extras that onCreate reads.
         */
        fun show(context: Context, courseId: String, trainClassId: String) {
            val intent = Intent(context, ScheduleClassDetailActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("trainClassId", trainClassId)
            context.startActivity(intent)
        }
    }

}
