package com.ly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torsavo.MainActivity;

import lygame.Engine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does (the Application, then the start activity) and reads what the
 * engine stand-in heard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // a process has one main thread; Robolectric gives each test its own
        com.ly.core.utils.ThreadUtil.init();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the first permission checks run 3 s after the first activity
        idleFor(3100);
        Engine.callbacks.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper (and waits for other threads) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idleFor(50);
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The callbacks of that name the engine heard, each as "name [args]". */
    protected static List<String> heard(String name) {
        List<String> found = new ArrayList<>();
        synchronized (Engine.callbacks) {
            for (String line : Engine.callbacks) {
                if (line.startsWith(name + " ")) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    protected static Activity current() {
        return com.ly.core.SdkManager.getCurrentActivity();
    }
}
