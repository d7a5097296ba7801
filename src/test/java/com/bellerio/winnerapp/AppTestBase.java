/*
 * Base for the Robolectric tests. Before each test it fixes Retrofit's platform to Android's,
 * creates the manifest's content providers, starts an ApiServer on the data file and sets the
 * app's API URL property to it, then clears the ApiClient and AdManager singletons; after each
 * test the server stops. Helpers launch the app as the launcher would, log in, open the quiz
 * screen, run the main looper until a condition holds, and read dialogs and view texts.
 */
package com.bellerio.winnerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.winner.ui.AdManager;
import app.winner.ui.ApiClient;

/**
 * Each test gets a fresh API server stand-in (stubs/apiserver) that ApiClient's base-URL setting
 * points at, and fresh app singletons.
 */
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Comes first, so that nothing later in the setup loads Retrofit's platform under the
        // JVM's own name.
        onAndroidsMainThread();
        // Android creates the manifest's content providers (Picasso's) as the app starts;
        // Robolectric only once something asks for one.
        for (ProviderInfo provider : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Acquiring a client is what makes Robolectric create the provider; the client is
            // closed at once since only the creation matters.
            app().getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        server = new ApiServer(Paths.get("stubs/apiserver/data.json"));
        // start() returns the base URL put in the property; clearing the singletons keeps an
        // ApiClient or AdManager from an earlier test from being reused.
        System.setProperty("winnerapp.api.url", server.start());
        ApiClient.instance = null;
        AdManager.instance = null;
    }

    /**
     * Retrofit picks its platform once, by java.vm.name: as on a device, its callbacks are to run
     * on the main looper, not on OkHttp's threads.
     */
    private static void onAndroidsMainThread() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // The true argument initializes the class now, while the name reads Dalvik; finally
            // restores the real name even if loading fails.
            Class.forName("retrofit2.Platform", true, ApiClient.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static WinnerApplication app() {
        return (WinnerApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, where the server's answers and the ads' events arrive, until cond holds;
     * its clock moves on too, for what is posted with a delay.
     */
    protected static void idleUntil(BooleanSupplier cond) {
        // The limit is wall-clock time because the server answers on real threads; each round
        // moves the looper's clock by 50 ms and runs what is due.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The sleep gives the other threads real time to answer before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as the launcher does, on a device with this ANDROID_ID. */
    protected static MainActivity launch(String androidId) throws Exception {
        // The app takes this id as the user's UUID, so the id chooses which server user (known,
        // new or banned) the test plays.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher activity is read from the manifest's launch intent, and setup() takes it
        // through create, start and resume; the cast fails if it is not a MainActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Launches the app and waits until the login has put the user in WinnerApplication. */
    protected static MainActivity loggedIn(String androidId) throws Exception {
        MainActivity activity = launch(androidId);
        idleUntil(() -> app().user != null);
        return activity;
    }

    /** Logs the known device in and presses start playing: the quiz screen the app then starts. */
    protected static ActivityController<NavigationItemSelectorActivity> quiz() throws Exception {
        MainActivity main = loggedIn("known-device-0001");
        main.findViewById(R.id.start_playing_btn).performClick();
        // MainActivity finishes once start playing is handled; Robolectric does not start the next
        // activity itself, so its intent is replayed into a new quiz activity.
        idleUntil(() -> main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NavigationItemSelectorActivity.class, started).setup();
    }

    /** The dialog shown last, once it is showing and is not the loading dialog (it has no message). */
    protected static Dialog dialog() {
        // Only the latest dialog is checked, so a dialog shown earlier and still open is never
        // returned.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).length() > 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog; its listener runs from the main looper. */
    protected static void press(int whichButton) {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** The first view of this type under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, root included; the result is null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the visible text views under root, one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree, so an invisible panel adds nothing; empty texts
        // add no line.
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
