/*
 * Shows a share screen that reads a title, content, link and image URL from its launching intent
 * and sends them to WeChat friends, WeChat Moments, QQ, Qzone or Weibo. Each button click goes
 * through onClick to one share method, and then the activity finishes. QQ results come back
 * through BaseUiListener, which posts a result code to myHandler, and myHandler shows a toast.
 * Weibo results come back through the WbShareCallback methods. init fills the fields and creates
 * mTencent and shareHandler before any button can be clicked, and show() builds the intent whose
 * extras init reads.
 */
package com.jalletro.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.sina.weibo.sdk.utils.Utility
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.jalletro.R
import com.jalletro.utils.WeChatUtil

import java.util.ArrayList

import org.json.JSONObject

class ShareActivity : BaseActivity(), View.OnClickListener,
    WbShareCallback {
    /**
     * Points at this same activity and is passed as the activity argument to the QQ and Weibo SDK
     * calls.
     */
    lateinit var activity: BaseActivity
    lateinit var mTencent: Tencent
    /**
     * Result codes that BaseUiListener posts and myHandler switches on.
     */
    private val SHARE_RESULT_SUCESS = 1
    private val SHARE_RESULT_FAILED = 2
    //微博分享
    lateinit var shareHandler: WbShareHandler
    /**
     * Start empty and are overwritten in init from the extras that show() puts in.
     */
    var title = ""
    var content = ""
    var shareUrl = ""
    var imgUrl = ""
    /**
     * shareHandler must be created and registered here, because sendMultiMessage uses it later.
     * The click listeners are set last, so no share can start before the fields are filled.
     */
    override fun init() {
        activity = this@ShareActivity
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        shareUrl = intent.getStringExtra("shareUrl")
        imgUrl = intent.getStringExtra("imgUrl")
        mTencent = Tencent.createInstance("1106016933", this)
        shareHandler = WbShareHandler(activity)
        shareHandler.registerApp()
        findViewById<TextView>(R.id.tv_wx).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pengyouq).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_qq).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_qqZone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sina).setOnClickListener(this)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun handleTokenExpired() {

    }

    /**
     * Finds the clicked view by comparing it with each looked-up view. finish() runs on every
     * click, including the cancel button and clicks that match no branch.
     */
    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_wx)) {
            onShareToWeiXin()
        } else if (v == findViewById<TextView>(R.id.tv_pengyouq)) {
            onShareToPengyouquan()
        } else if (v == findViewById<TextView>(R.id.tv_qq)) {
            onShareToQQ()
        } else if (v == findViewById<TextView>(R.id.tv_qqZone)) {
            onShareToQQZone()
        } else if (v == findViewById<TextView>(R.id.tv_sina)) {
            onShareToSinaWeibo()
        }
        finish()
    }

    /**
     * 分享到微信好友
     */
    fun onShareToWeiXin() {
        WeChatUtil(this).shareToWXSceneSession(title, content, shareUrl, null)
    }

    /**
     * 朋友圈
     */
    fun onShareToPengyouquan() {
        WeChatUtil(this).shareToWXSceneTimeline(title, content, shareUrl, null)
    }

    /**
     * 分享到qq
     */
    private fun onShareToQQ() {
        val params = shareBundle
        mTencent.shareToQQ(activity, params, BaseUiListener())
    }

    /**
     * 分享到qq空间
     */
    private fun onShareToQQZone() {
        val params = shareZoneBundle
        mTencent.shareToQzone(activity, params, BaseUiListener())
    }

    /**
     * Builds a new Bundle on each read, so it always uses the current field values. It sets
     * imageUrl to an empty string.
     */
    private val shareBundle: Bundle
        get() {
            val params = Bundle()
            params.putString("title", title)
            params.putString("imageUrl", "")
            params.putString("targetUrl", shareUrl)
            params.putString("summary", content)
            params.putString("appName", getString(R.string.app_name))
            return params
        }

    /**
     * Differs from shareBundle only in imageUrl, which here is an empty string list instead of a
     * single string.
     */
    private val shareZoneBundle: Bundle
        get() {
            val params = Bundle()
            params.putString("title", title)//标题
            params.putStringArrayList("imageUrl", ArrayList())
            params.putString("targetUrl", shareUrl)
            params.putString("summary", content)//摘要
            params.putString("appName", getString(R.string.app_name))//应用名称
            return params
        }

    /**
     * 分享到新浪微博
     */
    fun onShareToSinaWeibo() {
        sendMessage(true, true)
    }

    /**
     * Passes both flags on to sendMultiMessage unchanged.
     */
    private fun sendMessage(hasText: Boolean, hasImage: Boolean) {
            sendMultiMessage(hasText, hasImage)
    }
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @param hasText  分享的内容是否有文本
     * @param hasImage 分享的内容是否有图片
     */
    private fun sendMultiMessage(hasText: Boolean, hasImage: Boolean) {
        // Adds the text object only when hasText is true, but always attaches the webpage object.
        // onShareToSinaWeibo passes true, so a Weibo share gets both.
        val weiboMessage = WeiboMultiMessage()
        if (hasText) {
            weiboMessage.textObject = getTextObj()
        }
            weiboMessage.mediaObject = getWebpageObj()

        shareHandler!!.shareMessage(weiboMessage, false)
    }

    private fun getTextObj(): TextObject? {
        val textObject = TextObject()
        textObject.title = title
        textObject.text = content
        textObject.actionUrl = shareUrl
        return textObject
    }

    /**
     * If bitmap is null, decodes the launcher icon instead, so an ImageObject always holds some
     * image.
     */
    private fun getImageObj(bitmap: Bitmap?): ImageObject {
        val imageObject = ImageObject()
        val bmp = bitmap ?: BitmapFactory.decodeResource(activity!!.resources, R.mipmap.ic_launcher)
        imageObject.setImageObject(bmp)
        return imageObject
    }

    private fun getWebpageObj(): WebpageObject? {
        val mediaObject = WebpageObject()
        // A new GUID is made on each call, so every webpage object gets its own identifier.
        mediaObject.identify = Utility.generateGUID()
        mediaObject.title = title
        mediaObject.description = content
        mediaObject.setThumbImage(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        mediaObject.actionUrl = shareUrl
        mediaObject.defaultText = "Webpage 默认文案"
        return mediaObject
    }

    /**
     * The activity finishes first, then the toast is shown using this activity as its context.
     */
    override fun onWbShareSuccess() {
        finish()
        Toast.makeText(this,"分享成功", Toast.LENGTH_LONG).show()
    }

    override fun onWbShareFail() {
        finish()
        Toast.makeText(this,"分享失败" + "Error Message: ",  Toast.LENGTH_LONG).show()
    }

    override fun onWbShareCancel() {
        finish()
        Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show()
    }

    /**
     * Turns QQ SDK callbacks into result codes posted to myHandler. onComplete casts the response
     * to JSONObject, but doComplete never reads it and only posts the success code.
     */
    private inner class BaseUiListener : IUiListener {

        override fun onComplete(response: Any) {
            doComplete(response as JSONObject)
        }

        fun doComplete(values: JSONObject) {
            val message = Message()
            message.what = SHARE_RESULT_SUCESS
            myHandler.sendMessage(message)
        }

        /**
         * Any exception thrown while showing the error text is caught and printed, so the failure
         * code is still posted.
         */
        override fun onError(e: UiError) {
            try {
                showToast(this@ShareActivity,e.errorMessage)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            val message = Message()
            message.what = SHARE_RESULT_FAILED
            myHandler.sendMessage(message)
        }

        override fun onCancel() {}
    }
    /**
     * Handler() with no Looper uses the looper of the thread that creates it. Here that is the
     * thread building the activity, so handleMessage runs there.
     */
    internal var myHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SHARE_RESULT_SUCESS -> showToast(this@ShareActivity,"分享成功")
                SHARE_RESULT_FAILED -> showToast(this@ShareActivity,"分享失败")
            }
        }
    }

    /**
     * Passes the result on to mTencent, so the QQ SDK can deliver it to the BaseUiListener given
     * to shareToQQ or shareToQzone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            mTencent.onActivityResult(requestCode, resultCode, data)
    }
    companion object {
        /**
         * The extra keys here must match the ones init reads, or that field gets no value from
         * this intent.
         */
        fun show(mContext: Context,title: String,content: String,shareUrl: String,imgUrl: String) {
            val intent = Intent(mContext, ShareActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            intent.putExtra("shareUrl", shareUrl)
            intent.putExtra("imgUrl", imgUrl)
            mContext.startActivity(intent)
        }
    }
}
