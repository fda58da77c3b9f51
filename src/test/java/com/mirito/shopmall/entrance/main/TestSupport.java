/*
 * Gives the tests shared helpers: starting a file-backed backend and pointing the app at it,
 * seeding preferences with a signed-in user, and driving the paused main looper. It also starts
 * MainActivity from the launcher intent and collects the visible texts under a view. The helpers
 * keep no state of their own. backend() must run before the app makes requests, because it sets
 * the base URL system property. startMain() returns only once the pager has pages.
 */
package com.mirito.shopmall.entrance.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.vellalix.standin.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests and the launcher: seed state, start the backend stand-in, run the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The backend stand-in on a copy of stubs/data, with the given path/JSON pairs replacing its files. */
    public static BackendServer backend(String... pathAndJson) throws IOException {
        // Each call copies the stub tree into its own temp directory, so replacements never touch
        // stubs/data or another test's server.
        final Path dir = Files.createTempDirectory("backend");
        final Path data = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(data.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Arguments come in pairs, so an odd count fails on the last path. For example,
        // ("purchase/columnList", json) writes purchase/columnList.json.
        for (int i = 0; i < pathAndJson.length; i += 2) {
            Path to = dir.resolve(pathAndJson[i] + ".json");
            Files.createDirectories(to.getParent());
            Files.write(to, pathAndJson[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        BackendServer server = BackendServer.start(dir.toFile());
        // The app reads yjp.api.baseUrl, so requests made after this call go to the new server.
        System.setProperty("yjp.api.baseUrl", server.getBaseUrl());
        return server;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("yjp_sp", 0);
    }

    /** What the login bundle stores for a signed-in user. */
    public static SharedPreferences.Editor loggedIn() {
        // Returns the editor uncommitted; callers must call commit(), as the tests do, before the
        // app reads the values.
        return prefs().edit().putInt("login_type", 1).putString("user_id", "u1")
                .putString("token", "tk1").putString("user_name", "abcdefghijk");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The deadline is wall-clock time, because background work such as HTTP calls does not
        // follow the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        main.idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            // Waits up to 50 ms for messages posted from other threads, then runs what arrived
            // before the next check.
            main.poll(50);
            main.idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity from the manifest's launcher intent, run until its pages and tab bar are built. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pages are built after an asynchronous step, so setup() alone can return with an
                // empty adapter.
                return controller.get().activityMain.viewPager.getAdapter().getCount() > 0;
            }
        });
        return controller;
    }

    /** The texts of the visible TextViews under the view. */
    public static void texts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree; only the start view's own
        // visibility is checked, not its parents'.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the walk goes depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
