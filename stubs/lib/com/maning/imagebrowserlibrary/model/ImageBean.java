// Stand-in for MNImageBrowser's com.maning.imagebrowserlibrary.model.ImageBean (not served by any registry).
package com.maning.imagebrowserlibrary.model;

public class ImageBean {
    private final String url;
    private final String title;

    public ImageBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
