/*
 * Clears the app's internal cache and, when external storage is mounted, its external cache,
 * deleting each directory's contents but keeping the directories themselves. Separately,
 * getCacheSize walks a file tree to total its bytes, then formats the total with 1024-based units
 * rounded half-up to two decimals.
 */
package com.jalletro.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 缓存清理：clears the app's cache directories and reports a directory's size.
 */
object DataCleanManager {

    /**
     * 清除内部与外部缓存目录中的所有文件
     */
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        // The external cache is touched only while storage is mounted; deleteContents also skips
        // it if externalCacheDir is null.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }

    /**
     * 目录大小，例如 "0K"、"12.34KB"、"1.50MB"
     */
    @Throws(Exception::class)
    fun getCacheSize(file: File): String {
        return getFormatSize(getFolderSize(file).toDouble())
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun getFolderSize(file: File): Long {
        // A plain file counts its length; a directory whose listFiles returns null adds nothing,
        // so it counts as 0.
        if (!file.isDirectory) return file.length()
        var size = 0L
        file.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // Anything under 1024 bytes reports "0K"; 1536 bytes gives 1.5 KB, which prints as
        // "1.50KB".
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
