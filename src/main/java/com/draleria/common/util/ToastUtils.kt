package com.draleria.common.util

import android.content.Context
import android.widget.Toast

/**
 * One shared toast is reused, so new messages replace its text.
 */
private var toast:Toast? = null
fun showToast(context: Context, msg: String) {
    if (toast == null) {
        toast = Toast.makeText(context, msg,
            Toast.LENGTH_SHORT)
    } else if (toast != null) {
        toast!!.setText(msg)
    }
    toast?.show()
}
