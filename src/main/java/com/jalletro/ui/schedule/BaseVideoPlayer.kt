/*
 * Wraps the GSY standard player so that playback starts only after network and purchase checks.
 * prepareVideo routes to showWifiDialog, which calls startPrepare directly on Wi-Fi or after the
 * user confirms on mobile data; onPrepared then hides the thumbnail and loading views and seeks to
 * the pending point.
 */
package com.jalletro.ui.schedule

import android.app.AlertDialog
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.draleria.common.R
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 封装播放器
 */
class BaseVideoPlayer : StandardGSYVideoPlayer {

    /**
     * When true, starting playback shows a purchase-required dialog instead of preparing the
     * video.
     */
    var buy = false

    /**
     * This is looked up when this class's property initializers run, after the superclass
     * constructor; onPrepared and showWifiDialog dereference it with !!.
     */
    var iv_thumb: ImageView? = findViewById(R.id.iv_thumb)

    var iv_share: ImageView? = null

    var video_loading: RelativeLayout? = findViewById(R.id.loading_layout)

    //跳转到视频的秒数
    var point: Int = 0

    constructor(context: Context) : super(context) {
        mContext = context
        System.out.println("BaseVideoPlayer重新执行了")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        System.out.println("BaseVideoPlayer重新执行了")
    }

    override fun getLayoutId(): Int {
        return com.jalletro.R.layout.base_video_player
    }


    override fun onSaveInstanceState(): Parcelable {
        return super.onSaveInstanceState()
    }

    /**
     * With an empty origin URL nothing plays: buy picks the purchase dialog, otherwise a toast is
     * shown. When a URL is present, the normal start handling runs.
     */
    override fun clickStartIcon() {
        if (TextUtils.isEmpty(mOriginUrl)) {
            if (buy) {
                android.app.AlertDialog.Builder(mContext)
                    .setMessage("课程为收费课程，播放前请先购买")
                    .setPositiveButton("确定") { dialog, id -> }
                    .show()
            } else {
                showToast("暂无播放地址")
            }
        } else {
            super.clickStartIcon()
        }
    }

    /**
     * Sends every prepare through the network and purchase checks instead of preparing at once.
     */
    override fun prepareVideo() {
        showWifiDialog()
    }

    /**
     * 准备完毕
     */
    override fun onPrepared() {
        super.onPrepared()
        iv_thumb!!.visibility = View.GONE
        video_loading!!.visibility = View.GONE
        addTextureView()
        // point is in seconds, so 90 becomes a seek to 90000 ms; it is then reset so the next
        // prepare starts from the beginning.
        if (point > 0) {
            seekTo(point * 1000.toLong())
        }
        point = 0
    }


    override fun showWifiDialog() {
        // Without any network it only warns and returns, leaving the thumbnail shown.
        if (!NetworkUtils.isAvailable(mContext)) {
            Toast.makeText(context, resources.getString(com.jalletro.R.string.no_net), Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (buy) {
            android.app.AlertDialog.Builder(mContext)
                .setMessage("课程为收费课程，播放前请先购买")
                .setPositiveButton("确定") { dialog, id -> }
                .show()
        } else {
            // On mobile data the prepare waits for the confirm button; cancel only closes the
            // dialog, and nothing is prepared.
            if (!NetworkUtils.isWifiConnected(mContext)) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(activityContext)
                builder.setMessage(resources.getString(com.jalletro.R.string.tips_not_wifi))
                builder.setPositiveButton(
                    resources.getString(com.jalletro.R.string.tips_not_wifi_confirm)
                ) { dialog, which ->
                    dialog.dismiss()
                    video_loading!!.visibility = View.VISIBLE
                    iv_thumb!!.visibility = View.GONE
                    startPrepare()
                }
                builder.setNegativeButton(
                    resources.getString(com.jalletro.R.string.tips_not_wifi_cancel)
                ) { dialog, which -> dialog.dismiss() }
                builder.create().show()
                return
            }
            video_loading!!.visibility = View.VISIBLE
            iv_thumb!!.visibility = View.GONE
            startPrepare()
        }
    }

    public fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

}
