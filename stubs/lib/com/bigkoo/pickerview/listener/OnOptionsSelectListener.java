// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (not served
// by any registry). Generic so that `OnOptionsSelectListener<Any> { ... }` compiles; the untyped
// `OnOptionsSelectListener { ... }` resolves to the Kotlin factory in OnOptionsSelectListeners.kt.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener<T> {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
