// Stand-in for MNImageBrowser's browser screen (not served by any registry): a ViewPager of
// ImageViews loaded through the configured ImageEngine, opened at the configured position.
// A tap closes it; a long press calls the configured listener.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

public class MNImageBrowserActivity extends Activity {
    static ImageBrowserConfig sConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageBrowserConfig config = sConfig != null ? sConfig : new ImageBrowserConfig();
        // Only the portrait type exists in this stub, so any other setting leaves the orientation
        // to the activity's defaults.
        if (config.screenOrientationType == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a plain ImageView with no pinch zoom, where the real browser pages
                // zoomable photo views.
                final ImageView iv = new ImageView(MNImageBrowserActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final String url = config.imageList.get(position).getUrl();
                if (config.imageEngine != null) config.imageEngine.loadImage(MNImageBrowserActivity.this, url, iv);
                iv.setOnClickListener(v -> finish());
                iv.setOnLongClickListener(v -> {
                    if (config.onLongClickListener != null) {
                        config.onLongClickListener.onLongClick(MNImageBrowserActivity.this, iv, position, url);
                    }
                    return true;
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(config.position);
        setContentView(pager);
    }
}
