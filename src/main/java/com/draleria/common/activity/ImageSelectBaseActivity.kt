/*
 * Turns the user's choice of image source into one compressed JPEG file for the subclass. A choice
 * in showImageSelectDialog starts the camera or the gallery with a request code. onActivityResult
 * matches that code, resolves a Uri, runs compress and passes the file on. On the camera path,
 * takePhoto stores the target in cameraFile before launching, and onActivityResult reads it back
 * on return.
 */
package com.draleria.common.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import com.draleria.common.util.C_FILE_PROVIDER_AUTHORITIES
import java.io.File
import java.io.FileOutputStream

/**
 * 选择图片（拍照或相册）的界面基类。
 * onCreate calls initViews() and initData() after the content view is set. showImageSelectDialog()
 * offers the camera (the photo is written to a cache file shared through the FileProvider
 * C_FILE_PROVIDER_AUTHORITIES) or the gallery; the picked image is scaled down, compressed to JPEG
 * and handed to handleCompressedImageFile().
 */
abstract class ImageSelectBaseActivity : BaseActivity() {

    /**
     * The two request codes tell returning results apart. MAX_SIDE is the long-side limit in
     * pixels and JPEG_QUALITY is the 0–100 compress quality.
     */
    companion object {
        private const val REQUEST_CAMERA = 0x101
        private const val REQUEST_GALLERY = 0x102
        private const val MAX_SIDE = 1280
        private const val JPEG_QUALITY = 80
    }

    /**
     * Set by the latest takePhoto and read when REQUEST_CAMERA returns, so a new photo replaces
     * the previous target.
     */
    private var cameraFile: File? = null

    abstract fun getMLayoutResId(): Int

    abstract fun initViews()

    abstract fun initData()

    /**
     * 图片压缩完成
     */
    abstract fun handleCompressedImageFile(file: File)

    /**
     * super.onCreate runs BaseActivity's setContentView and init(), so views already exist here
     * and initViews() comes after init().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initData()
    }

    fun showImageSelectDialog() {
        AlertDialog.Builder(this)
            .setItems(arrayOf("拍照", "从相册选择")) { _, which ->
                if (which == 0) takePhoto() else pickFromGallery()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun takePhoto() {
        val file = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        cameraFile = file
        val uri = FileProvider.getUriForFile(this, C_FILE_PROVIDER_AUTHORITIES, file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The camera app writes through the content Uri, so it needs these grants for this call.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val uri: Uri? = when (requestCode) {
            REQUEST_CAMERA -> cameraFile?.let { Uri.fromFile(it) }
            REQUEST_GALLERY -> data?.data
            else -> null
        }
        // Unknown request codes and gallery replies without data give no Uri and stop here; an
        // image that cannot be decoded stops at compress.
        uri ?: return
        val compressed = compress(uri) ?: return
        handleCompressedImageFile(compressed)
    }

    /**
     * 压缩：长边不超过 MAX_SIDE，JPEG 质量 JPEG_QUALITY，写入缓存目录
     */
    private fun compress(uri: Uri): File? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        // The first decode reads only the size; a stream that is not an image leaves the size at
        // zero or below, and null is returned.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        var sampleSize = 1
        // Doubles the sample size until the long side fits. For a 4000×3000 photo, 4000 and then
        // 2000 exceed 1280, and 1000 fits, so sampleSize is 4 and the bitmap is about 1000×750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: return null

        val out = File(cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        bitmap.recycle()
        return out
    }
}
