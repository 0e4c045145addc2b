/*
 * Mutable share payload for a web page: title, text, the url and a thumbnail, passed to
 * BaseShareAgent.shareWebpage.
 */
package com.ly.child.share.media;

public class WebpageMedia {
    public String title;
    public String text;
    public String url;
    public String thumbImage;

    public WebpageMedia(String title, String text, String url, String thumbImage) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.thumbImage = thumbImage;
    }
}
