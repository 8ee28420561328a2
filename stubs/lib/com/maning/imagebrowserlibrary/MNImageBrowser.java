// Stand-in for MNImageBrowser's com.maning.imagebrowserlibrary.MNImageBrowser (not served by any
// registry): collects the settings and starts MNImageBrowserActivity on show().
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.model.ImageBean;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

public class MNImageBrowser {
    private final Context context;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        config.position = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<ImageBean> list) {
        config.imageList = list;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        config.screenOrientationType = type;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener listener) {
        config.onLongClickListener = listener;
        return this;
    }

    /**
     * The view is ignored, so the browser opens without the transition from that view that the
     * real MNImageBrowser plays.
     */
    public void show(View view) {
        MNImageBrowserActivity.sConfig = config;
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
