// Stand-in for MNImageBrowser's long-click listener (not served by any registry).
package com.maning.imagebrowserlibrary.listeners;

import android.app.Activity;
import android.widget.ImageView;

public interface OnLongClickListener {
    void onLongClick(Activity activity, ImageView imageView, int position, String url);
}
