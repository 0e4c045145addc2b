/*
 * Mutable share payload for music: title, text, the music reference and a thumbnail, passed to
 * BaseShareAgent.shareMusic.
 */
package com.ly.child.share.media;

public class MusicMedia {
    public String title;
    public String text;
    public String music;
    public String thumbImage;

    public MusicMedia(String title, String text, String music, String thumbImage) {
        this.title = title;
        this.text = text;
        this.music = music;
        this.thumbImage = thumbImage;
    }
}
