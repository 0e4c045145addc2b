/*
 * Mutable share payload for a mini-app card: title, text, thumbnail, and the target mini app's id
 * and path, used by BaseShareAgent.shareMiniApp.
 */
package com.ly.child.share.media;

public class MiniAppMedia {
    public String title;
    public String text;
    public String thumbImage;
    public String miniAppId;
    public String path;

    public MiniAppMedia(String title, String text, String thumbImage, String miniAppId, String path) {
        this.title = title;
        this.text = text;
        this.thumbImage = thumbImage;
        this.miniAppId = miniAppId;
        this.path = path;
    }
}
