// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.api.WebpageObject (not served by any registry).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
