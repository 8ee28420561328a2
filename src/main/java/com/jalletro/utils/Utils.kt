/*
 * Stateless helpers that format prices, times and order status, convert dp to pixels, read asset
 * text and encode bitmaps as PNG. The two time helpers delegate to the toLifeTime and toTime
 * string and long extensions.
 */
package com.jalletro.utils

import android.content.Context
import android.graphics.Bitmap
import com.draleria.common.util.toLifeTime
import com.draleria.common.util.toTime
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * 工具方法
 */
object Utils {

    /**
     * 价格保留两位小数，例如 12.5 → "12.50"
     */
    fun getTwoPrice(price: Double): String {
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, "%.2f", price)
    }

    /**
     * 人性化时间（刚刚 / n分钟前 / n小时前 / MM-dd HH:mm / yyyy-MM-dd），time 为 yyyy-MM-dd HH:mm:ss
     */
    fun getHumanizationTime(time: String): String {
        return time.toLifeTime()
    }

    /**
     * 屏幕宽度（px）
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    fun getCurrentTime(): String {
        return System.currentTimeMillis().toTime()
    }

    fun dip2px(context: Context, dpValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 订单状态："1" 待付款，"3" 待收货，"5" 已完成
     */
    fun getOrderStatusText(status: String): String {
        // Any other code, such as "2" or "4", yields an empty string.
        return when (status) {
            "1" -> "待付款"
            "3" -> "待收货"
            "5" -> "已完成"
            else -> ""
        }
    }

    /**
     * assets 中文件的文本（UTF-8）
     */
    fun getAssetsFileText(context: Context, fileName: String): String {
        // use closes the asset stream even if reading fails; a missing file makes open throw.
        return context.assets.open(fileName).use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Bitmap 转 PNG 字节（微信分享缩略图）
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // Compression finishes before the optional recycle, so the returned bytes are complete
        // even when the bitmap is recycled.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }
}
