/*
 * Abstract share plugin: it lists the platforms it supports, shares one of six media kinds to a
 * named platform, and can open a mini app. Each share method takes the platform string, so one
 * agent can serve several share targets.
 */
package com.ly.child;

import android.app.Activity;

import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;

import java.util.List;

/**
 * 分享插件基类，结果通过 ShareManager.onShareFinish / onOpenMiniAppFinish 返回
 */
public abstract class BaseShareAgent extends BaseAgent {

    /**
     * The names returned here are the values callers pass as sharePlatform to the share methods
     * below.
     */
    public abstract List<String> getSupportSharePlatform();

    public abstract void shareText(Activity activity, String sharePlatform, TextMedia media);

    public abstract void sharePicture(Activity activity, String sharePlatform, PictureMedia media);

    public abstract void shareMusic(Activity activity, String sharePlatform, MusicMedia media);

    public abstract void shareVideo(Activity activity, String sharePlatform, VideoMedia media);

    public abstract void shareWebpage(Activity activity, String sharePlatform, WebpageMedia media);

    public abstract void shareMiniApp(Activity activity, String sharePlatform, MiniAppMedia media);

    public abstract boolean isOpenMiniApp();

    public abstract boolean openMiniApp(Activity activity, String openInfo, String params);
}
