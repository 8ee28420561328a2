// Stand-in for Android-PickerView (not served by any registry): lets Kotlin callers write
// `OnOptionsSelectListener { o1, o2, o3, v -> }` without a type argument for the generic Java interface.
package com.bigkoo.pickerview.listener

import android.view.View

fun OnOptionsSelectListener(f: (Int, Int, Int, View?) -> Unit): OnOptionsSelectListener<Any?> =
        OnOptionsSelectListener<Any?> { a, b, c, v -> f(a, b, c, v) }
