/*
 * Share payload that carries only the text, for BaseShareAgent.shareText.
 */
package com.ly.child.share.media;

public class TextMedia {
    public String text;

    public TextMedia(String text) {
        this.text = text;
    }
}
