/*
 * Reuses one file-level Toast: the first call creates it with that call's context, and later calls
 * ignore their context and only change its text before showing it.
 */
package com.draleria.common.util

import android.content.Context
import android.widget.Toast

private var toast:Toast? = null
fun showToast(context: Context, text: String) {
    if (toast == null) {
        toast = Toast.makeText(context, text,
            Toast.LENGTH_SHORT)
    } else if (toast != null) {
        toast!!.setText(text)
    }
    toast?.show()
}

/**
 * showToast(context, text) on this Context.
 */
@JvmName("showToastOn")
fun Context.showToast(text: String) {
    showToast(this, text)
}
