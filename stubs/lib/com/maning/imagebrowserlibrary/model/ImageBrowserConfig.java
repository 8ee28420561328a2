// Stand-in for MNImageBrowser's com.maning.imagebrowserlibrary.model.ImageBrowserConfig (not served by
// any registry): what MNImageBrowser hands to MNImageBrowserActivity.
package com.maning.imagebrowserlibrary.model;

import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;

import java.util.ArrayList;

public class ImageBrowserConfig {
    public enum ScreenOrientationType {
        ScreenOrientation_Portrait
    }

    public int position;
    public ImageEngine imageEngine;
    public ArrayList<ImageBean> imageList = new ArrayList<>();
    public ScreenOrientationType screenOrientationType;
    public OnLongClickListener onLongClickListener;
}
