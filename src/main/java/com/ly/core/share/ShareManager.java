/*
 * Picks a share agent plugin for a platform name, runs the share on the UI thread and reports
 * results to native code through JShare. Each share method takes the first agent whose supported
 * platforms contain the name and calls its media-specific method only when that agent's init
 * status is 2; otherwise onShareFinish sends result 1 with a message. openMiniApp keeps the
 * caller's callback in one shared field, and onOpenMiniAppFinish later hands the agent's outcome
 * to it on the UI thread.
 */
package com.ly.core.share;

import android.app.Activity;

import com.ly.child.BaseShareAgent;
import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;
import com.ly.core.base.BaseManager;
import com.ly.core.jni.JShare;
import com.ly.core.utils.ThreadUtil;

import java.util.List;

public class ShareManager extends BaseManager {
    private static final String TAG = "ShareManager";

    private static ShareManager mInstance;

    /**
     * Receives the agent's mini-app result; onOpenMiniAppFinish calls it on the UI thread.
     */
    public interface OnOpenMiniAppCallback{
        void openFinish(boolean isSuccess);
    }

    /**
     * One slot shared by all callers: each openMiniApp that finds its agent replaces it, and it is
     * not cleared after use, so a later finish reaches the newest callback.
     */
    private OnOpenMiniAppCallback mOpenMiniAppCallback = null;

    /**
     * Lazy singleton; init runs once, on the first call.
     */
    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseShareAgent.class;
    }

    // init status 2: initialized successfully
    public boolean isSupportShare() {
        // True if any agent reports status 2, whatever platforms it supports.
        for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
            if (agent.getInitStatus() == 2)
                return true;
        }
        return false;
    }

    public boolean isSupportShare(String sharePlatform) {
        for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
            // Uninitialized agents are skipped and the search goes on, so a later initialized
            // agent listing the platform can still make this true.
            if (agent.getInitStatus() == 2) {
                if (agent.getSupportSharePlatform().contains(sharePlatform)) {
                    return true;
                }
            }
        }
        return false;
    }

    //region share

    public void shareText(final Activity activity, final String sharePlatform, final TextMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first agent listing the platform is tried; if it is not initialized the
                // share ends with the init message even when a later agent lists the same
                // platform.
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.getSupportSharePlatform().contains(sharePlatform)){
                        if(agent.getInitStatus() == 2){
                            agent.shareText(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(agent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        // Returning after the first match means the manager acts once per call and
                        // never reaches the unsupported message.
                        return;
                    }
                }
                // Reached only when no agent lists the platform, so agent is null here.
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void sharePicture(final Activity activity, final String sharePlatform, final PictureMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Same first-match selection as shareText; only the agent method called differs.
                for(BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList){
                    if(agent.getSupportSharePlatform().contains(sharePlatform)){
                        if(agent.getInitStatus() == 2){
                            agent.sharePicture(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(agent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareMusic(final Activity activity, final String sharePlatform, final MusicMedia shareMedia){
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Music follows the same first-match rule; an uninitialized first match blocks any
                // later agent.
                for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
                    if (agent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (agent.getInitStatus() == 2) {
                            agent.shareMusic(activity, sharePlatform, shareMedia);
                        } else {
                            onShareFinish(agent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareVideo(final Activity activity, final String sharePlatform, final VideoMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Video uses the same selection, so a platform listed by no agent reaches the
                // unsupported message below.
                for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
                    if (agent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (agent.getInitStatus() == 2) {
                            agent.shareVideo(activity, sharePlatform, shareMedia);
                        } else {
                            onShareFinish(agent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareWebpage(final Activity activity, final String sharePlatform, final WebpageMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Webpage shares pick their agent by platform name only, not by media type, like
                // every other share method here.
                for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
                    if (agent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (agent.getInitStatus() == 2) {
                            agent.shareWebpage(activity, sharePlatform, shareMedia);
                        } else {
                            onShareFinish(agent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareMiniApp(final Activity activity, final String sharePlatform, final MiniAppMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mini-app shares also go through the first listing agent; opening a mini app
                // instead uses the agent found by name in openMiniApp.
                for (BaseShareAgent agent : (List<BaseShareAgent>) (List) mAgentList) {
                    if (agent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (agent.getInitStatus() == 2) {
                            agent.shareMiniApp(activity, sharePlatform, shareMedia);
                        } else {
                            onShareFinish(agent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public boolean isOpenMiniApp(String shareName){
        // A null lookup result yields false.
        BaseShareAgent shareAgent = (BaseShareAgent) getAgentByName(shareName);
        if (shareAgent != null)
        {
            return shareAgent.isOpenMiniApp();
        }
        return false;
    }

    public boolean openMiniApp(Activity activity, String shareName, String openInfo, String params, ShareManager.OnOpenMiniAppCallback callBack){
        BaseShareAgent shareAgent = (BaseShareAgent) getAgentByName(shareName);
        // When the lookup gives null, the stored callback stays as it was and false is returned.
        if (shareAgent != null)
        {
            // Stored before the agent call, so a result reported while openMiniApp is still
            // running already has a callback.
            mOpenMiniAppCallback = callBack;
            // The return value is the agent's own answer; any later outcome goes through
            // onOpenMiniAppFinish to the stored callback.
            return shareAgent.openMiniApp(activity, openInfo, params);
        }
        return false;
    }

    public void onOpenMiniAppFinish(BaseShareAgent agent, final boolean isSuccess){
        // With no stored callback the result is dropped; the callback comes from the shared field,
        // not from agent.
        if (mOpenMiniAppCallback != null){
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs, so an openMiniApp call in between
                    // sends this result to the newer callback.
                    mOpenMiniAppCallback.openFinish(isSuccess);
                }
            });
        }
    }

    public void onShareFinish(BaseShareAgent agent, int result, String message) {
        // Sent to native code at once, unlike PayManager's delayed results; the agent is not
        // passed along.
        JShare.nativeOnShareFinish(result, message);
    }

    //endregion


    @Override
    protected String getPluginsPackagePath() {
        return "share";
    }
}
