/*
 * Exercises the JSdk, JSystem and ISdkApi entry points against Robolectric shadows: toast,
 * more-game, splash, exit-game and market routes, anti-addiction and app-info queries, virtual
 * box, mini app and browser launches, APK downloads, vibration, clipboard, and the user-agreement
 * pages and flag. Each test makes a call, then checks the engine callbacks returned by heard, a
 * shadowed Android service, or a started activity or dialog. ScriptedDownloadActivity swaps in a
 * DownloadManager fed from a static queue, so download polling can be scripted. Because that queue
 * and its counter are static, rows left unread by one test stay for the next poll.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import com.ly.AppHarness;
import com.ly.child.PluginUtil;
import com.ly.core.base.BaseAgentWrapper;
import com.ly.core.bridge.ISdkApi;
import com.ly.core.bridge.POFactory;
import com.ly.core.jni.JSdk;
import com.ly.core.jni.JSystem;
import com.ly.core.ui.UserAgreementActivity;
import com.ly.core.utils.DownloadManagerUtil;
import com.torsavo.R;

import au.takingdata.facade.VCoreSDKApi;

import lygame.HostApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkFunctionsTest extends AppHarness {

    @Test
    public void toastMoreGameAndSplashScreen() {
        JSdk.showToast("hello");
        // ShadowToast records the text of the latest toast, so the toast is checked without a
        // window.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        final List<String> ran = new ArrayList<>();
        // isMoreGame stays false until a runnable is set with setOpenMoreGame. After that it is
        // true, and openMoreGame runs the runnable.
        assertFalse(JSdk.isMoreGame());
        SdkManager.setOpenMoreGame(() -> ran.add("moreGame"));
        assertTrue(JSdk.isMoreGame());
        JSdk.openMoreGame();
        // This removeSplashScreen runs before any action is set, so it must add nothing. Only the
        // call after setRemoveSplashScreenAction shows up in ran, giving "[moreGame,
        // removeSplash]".
        JSdk.removeSplashScreen();
        ActivityLoader.setRemoveSplashScreenAction(() -> ran.add("removeSplash"));
        JSdk.removeSplashScreen();
        assertEquals("[moreGame, removeSplash]", ran.toString());

        // setSplashScreen forwards its flag to the engine as nativeSetSplashScreen [true], and
        // onSplashScreenFinish fires nativeOnSplashScreenFinish exactly once.
        ActivityLoader.setSplashScreen(true);
        ActivityLoader.onSplashScreenFinish();
        assertEquals("[nativeSetSplashScreen [true]]", heard("nativeSetSplashScreen").toString());
        assertEquals(1, heard("nativeOnSplashScreenFinish").size());
    }

    @Test
    public void exitGameRoutes() {
        // The exit state is read through ISdkApi here and through JSdk below, so both must reflect
        // the same setting.
        ISdkApi api = POFactory.getInstance().getSdkApi();
        // no route set: straight exit
        assertFalse(api.isExitGame());
        JSdk.openExitGame();
        // With no route and no default dialog, openExitGame reports true to the engine at once and
        // shows nothing.
        assertEquals("[nativeOnExitGame [true]]", heard("nativeOnExitGame").toString());

        // the default dialog
        JSystem.nativeSetProperty("useDefaultExitGame", 1);
        // The useDefaultExitGame property set to 1 makes isExitGame true and sends openExitGame to
        // an AlertDialog whose message and positive label come from the app's strings.
        assertTrue(JSdk.isExitGame());
        JSdk.openExitGame();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ly_exit_game), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.ly_exit_yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button declines the exit: the second nativeOnExitGame entry must be false.
        // idle() runs before the check so work posted by the click has happened.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("nativeOnExitGame [false]", heard("nativeOnExitGame").get(1));
        JSdk.openExitGame();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button reports true as the third entry. The activity is only finishing
        // after idleFor(600), so the finish comes after a delay following the report.
        assertEquals("nativeOnExitGame [true]", heard("nativeOnExitGame").get(2));
        idleFor(600);
        assertTrue(activity.isFinishing());

        // a set runnable wins over the dialog
        final List<String> ran = new ArrayList<>();
        // A runnable set with setOpenExitGame takes precedence over the dialog. It runs, and no
        // fourth nativeOnExitGame appears, so the count stays 3.
        SdkManager.setOpenExitGame(() -> ran.add("exit"));
        JSdk.openExitGame();
        assertEquals("[exit]", ran.toString());
        assertEquals(3, heard("nativeOnExitGame").size());
        // setOpenExitGame is static state on SdkManager, so it is cleared here to keep the
        // runnable out of later calls.
        SdkManager.setOpenExitGame(null);
    }

    @Test
    public void antiAddictionInfoAndAppInfoDialog() throws Exception {
        JSdk.doGetAntiAddictionInfo();
        String result = heard("nativeGetAntiAddictionInfoResult").get(0);
        // Only the shape of the first result is fixed: status 1, an id starting "stub_", and 18
        // last. The middle of the id is not compared.
        assertTrue(result, result.startsWith("nativeGetAntiAddictionInfoResult [1, stub_") && result.endsWith(", 18]"));
        // a market that is not initialised has no account to ask
        Field status = BaseAgentWrapper.class.getDeclaredField("mInitStatus");
        status.setAccessible(true);
        status.setInt(HostApplication.market, 3);
        try {
            JSdk.doGetAntiAddictionInfo();
        } finally {
            status.setInt(HostApplication.market, 2);
        }
        // With that status the second result is 0, an empty string and -1.
        assertEquals("nativeGetAntiAddictionInfoResult [0, , -1]", heard("nativeGetAntiAddictionInfoResult").get(1));

        JSdk.showAppInfo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // System here resolves to the System class of this package, not java.lang.System, because
        // a class in the same package takes precedence over the implicit java.lang import; its
        // device id must appear in the dialog text.
        assertTrue(text, text.contains("PackageName : com.torsavo") && text.contains("AppName : LyGame")
                && text.contains("DeviceId : " + System.getDeviceId()));
    }

    @Test
    public void jumpMarketThroughTheMarketAgentAndBack() {
        assertTrue(JSdk.checkJumpMarket(1));
        assertTrue(JSdk.jumpMarket(1, "com.example.game", false));
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(SdkManager.isJumpingMarket());
        // Returning to the foreground while that mark is set reports nativeOnJumpMarketReturn
        // [true]. The report is delayed, which idleFor(150) covers.
        SdkManager.onBecameForeground();
        idleFor(150);
        assertEquals("[nativeOnJumpMarketReturn [true]]", heard("nativeOnJumpMarketReturn").toString());

        assertTrue(JSdk.jumpMarket(2, "com.example.game", false));
        assertEquals("market://gamecenter?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(JSdk.jumpMarket(3, "com.example.game", false));
    }

    @Test
    public void virtualBoxMiniAppAndBrowser() {
        // The VCoreSDKApi singleton records each call made to it. The last entry shows what the
        // latest jump passed.
        List<String> calls = VCoreSDKApi.getInstance().calls;
        assertTrue(JSdk.checkJumpVirtualBox());
        assertTrue(JSdk.jumpVirtualBox("com.example.game", "Game", "https://example.org/app", "https://example.org/app.apk"));
        // The four arguments arrive reordered: app URL, APK URL, package name, then display name.
        assertEquals("call [https://example.org/app, https://example.org/app.apk, com.example.game, Game]", calls.get(calls.size() - 1));
        // The package name "GameCenter" is handled apart: it calls openGameCenter instead of the
        // normal call.
        assertTrue(JSdk.jumpVirtualBox("GameCenter", "", "", ""));
        assertEquals("openGameCenter", calls.get(calls.size() - 1));

        // Only mini-app type 1 is accepted. Opening it also reports true to the engine through
        // nativeOnOpenMiniAppReturn.
        assertTrue(JSdk.isOpenMiniApp(1));
        assertFalse(JSdk.isOpenMiniApp(2));
        assertTrue(JSdk.openMiniApp(1, "gh_123/pages/index"));
        assertEquals("[nativeOnOpenMiniAppReturn [true]]", heard("nativeOnOpenMiniAppReturn").toString());

        assertTrue(JSystem.openSysWebBrowser("https://example.org"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // An empty URL opens nothing and returns false. A URL with a path and a query string
        // becomes the intent data unchanged.
        assertFalse(POFactory.getInstance().getSdkApi().openSysWebBrowser(""));
        assertTrue(POFactory.getInstance().getSdkApi().openSysWebBrowser("https://forum.example/t/42?page=3"));
        assertEquals("https://forum.example/t/42?page=3", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadEnqueuesTheApkWithAProgressDialogThatCancels() {
        // downApp enqueues one request for the URL on the shadowed DownloadManager. The file
        // argument "game" appears as game.apk under a path ending in /lywx/.
        assertTrue(SdkManager.downApp(activity, "Game", "a game", "game", "https://example.org/game.apk", true, true));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("https://example.org/game.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/lywx/game.apk"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog's negative button removes the pending request, leaving none.
        progress.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, shadowOf(dm).getRequestCount());
        // a cancel ends that download, so a new one can start (here the first download's id is 0)
        for (int i = 0; i < 2; i++) {
            assertTrue(SdkManager.downApp(activity, "Game", "a game", "game", "https://example.org/game.apk", true, true));
            ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
        // Two more start-and-cancel rounds also leave zero requests, so each cancel removed the
        // request it belonged to.
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    /** An activity whose DownloadManager answers each poll with the next row given, or with no row. */
    public static class ScriptedDownloadActivity extends Activity {
        /**
         * Rows handed out, one per query. The field is static so a test can fill it before the
         * activity exists; unread rows carry over to later polls.
         */
        static final Queue<Object[]> rows = new ConcurrentLinkedQueue<>();
        /**
         * Counts query calls so a test can tell how many polls happened.
         */
        static final AtomicInteger queries = new AtomicInteger();

        @Override
        public Object getSystemService(String name) {
            // Every other service comes from the normal Activity lookup.
            if (!Context.DOWNLOAD_SERVICE.equals(name)) {
                return super.getSystemService(name);
            }
            // A new DownloadManager is built on each lookup, but the script lives in the static
            // fields, so every lookup shares it.
            return new DownloadManager(this) {
                @Override
                public long enqueue(Request request) {
                    return 5;
                }

                @Override
                public Cursor query(Query query) {
                    queries.incrementAndGet();
                    // The columns are status, bytes so far and total bytes, in the order each
                    // queued row lists them. An empty queue returns a cursor with no row, which
                    // the download code sees as a removed download.
                    MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_STATUS, COLUMN_BYTES_DOWNLOADED_SO_FAR, COLUMN_TOTAL_SIZE_BYTES});
                    Object[] row = rows.poll();
                    if (row != null) {
                        cursor.addRow(row);
                    }
                    return cursor;
                }

                @Override
                public Uri getUriForDownloadedFile(long id) {
                    return Uri.parse("content://downloads/" + id);
                }
            };
        }
    }

    @Test
    public void aFinishedDownloadInstallsOnce() throws Exception {
        // the first poll comes before the total size is known
        ScriptedDownloadActivity.rows.add(new Object[]{DownloadManager.STATUS_RUNNING, 0, 0});
        // The second poll reports success with 100 of 100 bytes, after the first poll saw a total
        // size of 0.
        ScriptedDownloadActivity.rows.add(new Object[]{DownloadManager.STATUS_SUCCESSFUL, 100, 100});
        Activity downloading = Robolectric.buildActivity(ScriptedDownloadActivity.class).setup().get();
        assertTrue(SdkManager.downApp(downloading, "Game", "a game", "game", "https://example.org/game.apk", true, true));
        // Polling does not run on the test thread, so the test waits until an activity start has
        // been recorded.
        waitFor(() -> shadowOf(downloading).peekNextStartedActivity() != null);
        Intent install = shadowOf(downloading).getNextStartedActivity();
        // The install intent uses the APK MIME type, the URI from getUriForDownloadedFile, and a
        // read-permission grant for that URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://downloads/5", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // No second start is recorded, and the progress dialog is no longer showing, so success
        // installs once and ends the progress.
        assertNull(shadowOf(downloading).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedOrRemovedDownloadStopsPolling() throws Exception {
        Activity downloading = Robolectric.buildActivity(ScriptedDownloadActivity.class).setup().get();
        // The counter is reset because it is static and earlier polls in the same JVM also
        // counted.
        ScriptedDownloadActivity.queries.set(0);
        // Only one failed row is queued for two downloads. Whichever polls first gets the failure
        // and the other gets no row; if both stop, exactly two queries happen.
        ScriptedDownloadActivity.rows.add(new Object[]{DownloadManager.STATUS_FAILED, 0, 100});
        new DownloadManagerUtil(downloading, (percent, id) -> { }).download("Game", "a game", "game", "https://example.org/game.apk");
        // removed: no row
        new DownloadManagerUtil(downloading, (percent, id) -> { }).download("Game", "a game", "game", "https://example.org/game.apk");
        // The pause gives time for any further polls; a count above 2 would mean a download kept
        // polling.
        Thread.sleep(2500);
        assertEquals(2, ScriptedDownloadActivity.queries.get());
    }

    @Test
    public void vibrateClipboardAndUserAgreementPages() {
        Vibrator vibrator = (Vibrator) SdkManager.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow must claim a vibrator before hasVibrator reports one.
        shadowOf(vibrator).setHasVibrator(true);
        assertTrue(JSystem.hasVibrator());
        // vibrate(200, 100) gives a duration of 200 ms on the shadow. cancelVibrate through
        // ISdkApi then stops it.
        JSystem.vibrate(200, 100);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        POFactory.getInstance().getSdkApi().cancelVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());

        assertTrue(JSystem.copyToClipboard("copied"));
        ClipboardManager clipboard = (ClipboardManager) SdkManager.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The two URL properties feed openUI: type 1 opens UserAgreementActivity with the
        // agreement URL as the "url" extra, and type 2 opens it with the privacy URL.
        JSystem.nativeSetProperty("APP_userAgreementUrl", "https://example.org/agreement");
        JSystem.nativeSetProperty("APP_privacyPolicyUrl", "https://example.org/privacy");
        JSdk.openUI(1);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://example.org/agreement", agreement.getStringExtra("url"));
        // Building the page from that intent must show the agreement title in ly_webview_title.
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.ly_webview_title)).getText().toString());
        JSdk.openUI(2);
        assertEquals("https://example.org/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void userAgreementFlagAndListeners() {
        ISdkApi api = POFactory.getInstance().getSdkApi();
        // The flag set through ISdkApi is read back both there and through SdkManager, so both use
        // one value.
        api.setUserAgreement(true);
        assertTrue(api.isAgreeUserAgreement());
        api.setUserAgreement(false);
        assertFalse(SdkManager.isAgreeUserAgreement());

        final List<Boolean> results = new ArrayList<>();
        SdkManager.addUserAgreementListener(new PluginUtil.UserAgreementListener() {
            @Override
            public void onResult(Context context, boolean isAgree) {
                results.add(isAgree);
            }
        });
        // A change to false reaches no listener. Two changes to true produce a single result, so a
        // repeated true is not delivered again, and no dialog is shown along the way.
        JSdk.onUserAgreementChanged(false);
        assertTrue(results.isEmpty());
        JSdk.onUserAgreementChanged(true);
        JSdk.onUserAgreementChanged(true);
        assertEquals("[true]", results.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
