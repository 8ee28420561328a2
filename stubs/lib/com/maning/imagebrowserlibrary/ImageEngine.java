// Stand-in for MNImageBrowser's image-engine interface (not served by any registry). The app's
// com.draleria.common.util.GlideImageEngine implements it.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
