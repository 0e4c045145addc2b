/*
 * Turns a native share request into a typed media object and hands it to the ShareManager
 * singleton. The request is a platform name plus a loosely typed argument map. share() reads the
 * mediaType string and picks one of the private gen…Media builders, each of which pulls its fields
 * from the map by fixed string keys. It then calls the matching ShareManager method with the
 * current Activity.
 */
package com.ly.core.jni;

import android.app.Activity;

import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseMapParam;
import com.ly.core.share.ShareManager;

import java.util.Map;

public class JShare {

    /**
     * 原生方法，分享结果处理
     */
    public static native void nativeOnShareFinish(int ret, String cbId);

    public static void share(String platform, Map<String, Object> args) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Every field, mediaType included, is read as a string through this BaseMapParam wrapper.
        BaseMapParam bmps = new BaseMapParam(args);
        // mediaType is expected as a decimal string, e.g. "4" selects the webpage branch; a
        // non-numeric value makes parseInt throw NumberFormatException out of share().
        int mediaType = Integer.parseInt(bmps.getString("mediaType"));
        switch (mediaType) {
            case 0:
                ShareManager.getInstance().shareText(activity, platform, genTextMedia(bmps));
                break;
            case 1:
                ShareManager.getInstance().sharePicture(activity, platform, genPictureMedia(bmps));
                break;
            case 2:
                ShareManager.getInstance().shareMusic(activity, platform, genMusicMedia(bmps));
                break;
            case 3:
                ShareManager.getInstance().shareVideo(activity, platform, genVideoMedia(bmps));
                break;
            case 4:
                ShareManager.getInstance().shareWebpage(activity, platform, genWebpageMedia(bmps));
                break;
            case 5:
                ShareManager.getInstance().shareMiniApp(activity, platform, genMiniAppMedia(bmps));
                break;
            // Codes outside 0 to 5 are ignored: nothing is shared and no error is raised here.
            default:
                break;
        }
    }

    /**
     * 是否支持分享(默认渠道)
     */
    public static boolean isSupportShare() {
        return ShareManager.getInstance().isSupportShare();
    }

    /**
     * 是否支持分享(platform渠道)
     */
    public static boolean isSupportShare(String platform) {
        // The overload with a platform asks about that named channel; the no-argument form above
        // asks about the default one.
        return ShareManager.getInstance().isSupportShare(platform);
    }

    private static TextMedia genTextMedia(BaseMapParam bmps) {
        String text = bmps.getString("text");
        return new TextMedia(text);
    }

    private static PictureMedia genPictureMedia(BaseMapParam bmps) {
        String image = bmps.getString("image");
        return new PictureMedia(image);
    }

    /**
     * The music, video, webpage and mini-program builders all read the keys title, text and
     * thumbImage; only the media key changes (music, video, url).
     */
    private static MusicMedia genMusicMedia(BaseMapParam bmps) {
        String title        = bmps.getString("title");
        String text         = bmps.getString("text");
        String music        = bmps.getString("music");
        String thumb        = bmps.getString("thumbImage");
        return new MusicMedia(title, text, music, thumb);
    }

    private static VideoMedia genVideoMedia(BaseMapParam bmps) {
        String title        = bmps.getString("title");
        String text         = bmps.getString("text");
        String video        = bmps.getString("video");
        String thumb        = bmps.getString("thumbImage");
        return new VideoMedia(title, text, video, thumb);
    }

    private static WebpageMedia genWebpageMedia(BaseMapParam bmps) {
        String title        = bmps.getString("title");
        String text         = bmps.getString("text");
        String url          = bmps.getString("url");
        String thumb        = bmps.getString("thumbImage");
        return new WebpageMedia(title, text, url, thumb);
    }

    /**
     * The thumbnail is passed third here, before miniAppId and path, whereas the other multi-field
     * builders pass it last.
     */
    private static MiniAppMedia genMiniAppMedia(BaseMapParam bmps) {
        String title        = bmps.getString("title");
        String text         = bmps.getString("text");
        String thumb        = bmps.getString("thumbImage");
        String miniAppId    = bmps.getString("miniAppId");
        String path         = bmps.getString("path");
        return new MiniAppMedia(title, text, thumb, miniAppId, path);
    }
}
