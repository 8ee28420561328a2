// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (not served by any
// registry): only the completion callback the app uses.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** Playback reached the end on its own; objects are the title and the player. */
    void onAutoComplete(String url, Object... objects);
}
