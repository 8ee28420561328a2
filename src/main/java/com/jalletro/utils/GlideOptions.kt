/*
 * Shared Glide request options, each built once when the file loads. placeholderOptions gives
 * every constant one drawable, used both while loading and when the load fails.
 */
package com.jalletro.utils

import com.bumptech.glide.request.RequestOptions
import com.jalletro.R

/**
 * Glide 默认选项：placeholder and error image. The numbered ones use a placeholder of that
 * width×height proportion (e.g. 179125 → 179×125).
 */
val GLIDE_OPTIONS_DEFAULT: RequestOptions = placeholderOptions(R.drawable.common_placeholder_default)

val GLIDE_OPTIONS_AVATAR: RequestOptions = placeholderOptions(R.drawable.common_placeholder_avatar)

val GLIDE_OPTIONS_DEFAULT179125: RequestOptions = placeholderOptions(R.drawable.common_placeholder_179125)

val GLIDE_OPTIONS_DEFAULT227160: RequestOptions = placeholderOptions(R.drawable.common_placeholder_227160)

val GLIDE_OPTIONS_DEFAULT290267: RequestOptions = placeholderOptions(R.drawable.common_placeholder_290267)

val GLIDE_OPTIONS_DEFAULT712520: RequestOptions = placeholderOptions(R.drawable.common_placeholder_712520)

val GLIDE_OPTIONS_DEFAULT713399: RequestOptions = placeholderOptions(R.drawable.common_placeholder_713399)

/**
 * Using the same id for placeholder and error means a failed load keeps showing the placeholder
 * image instead of an empty view.
 */
private fun placeholderOptions(drawableId: Int): RequestOptions {
    return RequestOptions().placeholder(drawableId).error(drawableId)
}
