/*
 * Loads each image the browser asks for by URL into its ImageView with Glide, tied to the given
 * context.
 */
package com.draleria.common.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.maning.imagebrowserlibrary.ImageEngine

/**
 * 图片浏览器的图片加载引擎（Glide）
 */
class GlideImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
