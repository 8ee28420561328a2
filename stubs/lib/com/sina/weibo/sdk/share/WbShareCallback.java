// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareCallback (not served by any registry).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
