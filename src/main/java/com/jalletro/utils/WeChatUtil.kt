/*
 * Sends a web-page or text message from the app to WeChat, either into a chat or onto the
 * timeline. Both scene helpers pass their arguments to shareToWX. That method builds a fresh API
 * handle on each call, registers it, fills in the message, sends it and then unregisters it.
 * Errors are printed and never reach the caller.
 */
package com.jalletro.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalletro.R

class WeChatUtil @JvmOverloads constructor(
    private val context: Context,
    private val appId: String = "YOUR_WECHAT_APP_ID"
) {

    fun shareToWXSceneSession(text: String, summary: String, webUrl: String, bmp: Bitmap?) {
        shareToWX(text, summary, webUrl, bmp, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareToWXSceneTimeline(text: String, summary: String, webUrl: String, bmp: Bitmap?) {
        shareToWX(text, summary, webUrl, bmp, SendMessageToWX.Req.WXSceneTimeline)
    }

    /**
     * A non-null webUrl sends a web-page link; a null webUrl sends plain text instead.
     */
    fun shareToWX(text: String, summary: String, webUrl: String?, bmp: Bitmap?, scene: Int) {
        try {
            val iwxapi = WXAPIFactory.createWXAPI(context, appId)
            // A missing client or a failed registration throws, which skips the send and goes
            // straight to the catch below.
            if (!iwxapi.isWXAppInstalled) {
                throw Exception("微信未安装!")
            }

            if (!iwxapi.registerApp(appId)) {
                throw Exception("微信API注册失败!")
            }

            val msg = WXMediaMessage()
            val webpage: WXWebpageObject
            val textObj: WXTextObject

            if (webUrl != null) {
                webpage = WXWebpageObject(webUrl)
                msg.mediaObject = webpage
            } else {
                textObj = WXTextObject()
                textObj.text = text
                msg.mediaObject = textObj
            }

            msg.title = text
            // If the summary is empty, the title text is reused as the description, so the card
            // never shows a blank description.
            if (TextUtils.isEmpty(summary)) {
                msg.description = text
            } else {
                msg.description = summary
            }

            // The thumbnail is always the bundled share logo, whatever the caller passed in.
            val thumbBmp = BitmapFactory.decodeResource(context.resources, R.drawable.iv_share_logo)
            msg.thumbData = Utils.bmpToByteArray(thumbBmp, true)

            // 构造一个Req
            val req = SendMessageToWX.Req()
            // The tag is "web" followed by the current milliseconds, e.g. "web12345". This keeps
            // each request's transaction distinct.
            req.transaction = buildTransaction("web")
            req.message = msg
            req.scene = scene

            // 调用api接口发送数据到微信
            if (!iwxapi.sendReq(req)) println("短消息发送失败！")

            // The handle is unregistered after each share, so the next call must register again.
            iwxapi.unregisterApp()

        } catch (e: Exception) {
            // Any exception from the steps above ends up here, and the caller gets no result.
            e.printStackTrace()
        }
    }

    private fun buildTransaction(type: String?): String {
        // A null type gives the milliseconds alone, e.g. "12345".
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

}
