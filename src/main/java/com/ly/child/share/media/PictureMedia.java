/*
 * Share payload holding one image reference for BaseShareAgent.sharePicture.
 */
package com.ly.child.share.media;

public class PictureMedia {
    public String image;

    public PictureMedia(String image) {
        this.image = image;
    }
}
