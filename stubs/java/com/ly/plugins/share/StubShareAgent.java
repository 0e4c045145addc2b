// Stand-in for a share SDK (registered as "WeChatShare", the name SdkManager.openMiniApp looks
// up): a sign-in/share service, not rebuilt. It reports each share of a listed platform done
// and each mini-app open as opened.
package com.ly.plugins.share;

import android.app.Activity;

import com.ly.child.BaseShareAgent;
import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;
import com.ly.core.share.ShareManager;

import java.util.Arrays;
import java.util.List;

public class StubShareAgent extends BaseShareAgent {
    public static final List<String> PLATFORMS = Arrays.asList("wechat", "moments");

    @Override
    public String getAgentName() {
        return "WeChatShare";
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public List<String> getNecessaryPermissionList() {
        return null;
    }

    @Override
    public List<String> getOptionalPermissionList() {
        return null;
    }

    @Override
    public List<String> getSupportSharePlatform() {
        return PLATFORMS;
    }

    private void shared(String what) {
        ShareManager.getInstance().onShareFinish(this, 0, what);
    }

    @Override
    public void shareText(Activity activity, String sharePlatform, TextMedia media) {
        shared(media.text);
    }

    @Override
    public void sharePicture(Activity activity, String sharePlatform, PictureMedia media) {
        shared(media.image);
    }

    @Override
    public void shareMusic(Activity activity, String sharePlatform, MusicMedia media) {
        shared(media.music);
    }

    @Override
    public void shareVideo(Activity activity, String sharePlatform, VideoMedia media) {
        shared(media.video);
    }

    @Override
    public void shareWebpage(Activity activity, String sharePlatform, WebpageMedia media) {
        shared(media.url);
    }

    @Override
    public void shareMiniApp(Activity activity, String sharePlatform, MiniAppMedia media) {
        shared(media.miniAppId + media.path);
    }

    @Override
    public boolean isOpenMiniApp() {
        return true;
    }

    @Override
    public boolean openMiniApp(Activity activity, String openInfo, String params) {
        ShareManager.getInstance().onOpenMiniAppFinish(this, openInfo != null && !openInfo.isEmpty());
        return true;
    }
}
