/*
 * Mutable share payload for video: title, text, the video reference and a thumbnail, passed to
 * BaseShareAgent.shareVideo.
 */
package com.ly.child.share.media;

public class VideoMedia {
    public String title;
    public String text;
    public String video;
    public String thumbImage;

    public VideoMedia(String title, String text, String video, String thumbImage) {
        this.title = title;
        this.text = text;
        this.video = video;
        this.thumbImage = thumbImage;
    }
}
