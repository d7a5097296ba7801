/*
 * Tests the login from MainActivity against the server data. A new device is registered and its
 * token and share code stored, a known device logs in without adding a user, and the referral
 * button follows the stored flag. Other tests cover the login stopped by a forbidden app, a
 * different package name or an unreachable server, plus the update prompt and the ban note.
 */
package com.bellerio.winnerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private static SharedPreferences preferences() {
        // The app's own preferences file: tests seed flags here before launching and read back
        // what the login stored.
        return app().getSharedPreferences("WINNERAPP", Context.MODE_PRIVATE);
    }

    @Test
    public void newDeviceRegistersThenLogsInWithItsUuid() throws Exception {
        MainActivity activity = loggedIn("new-device-0001");
        assertEquals("new-device-0001", app().user.getUUID());
        // The server now holds a user under this UUID, and the token the app stored is that
        // user's.
        assertNotNull(server.userByUuid("new-device-0001"));
        assertEquals(server.userByUuid("new-device-0001").get("auth_token").getAsString(), preferences().getString("auth_token", null));
        assertEquals(app().user.getReferralCodeShare(), preferences().getString("referral_code_share", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.referral_code_btn).getVisibility());
    }

    @Test
    public void aNewDeviceWhoseCodeWasAddedKeepsTheReferralButtonHidden() throws Exception {
        // commit() writes synchronously, so the flag is in place before the launch reads it.
        preferences().edit().putBoolean("referral_code_added", true).commit();
        MainActivity activity = loggedIn("new-device-0003");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.referral_code_btn).getVisibility());
    }

    @Test
    public void knownDeviceLogsInAtOnceAndHidesAnAddedReferralButton() throws Exception {
        preferences().edit().putBoolean("referral_code_added", true).commit();
        int users = server.data.getAsJsonArray("users").size();
        MainActivity activity = loggedIn("known-device-0001");
        // An unchanged user count shows the known device was not registered again.
        assertEquals(users, server.data.getAsJsonArray("users").size());
        assertEquals("known-token-0001", preferences().getString("auth_token", null));
        assertEquals("KNOWN1", preferences().getString("referral_code_share", null));
        // 1200 is the known user's coin total in the server data.
        assertEquals(1200, app().user.getTotal_coins());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.referral_code_btn).getVisibility());
    }

    @Test
    public void anInstalledForbiddenAppStopsTheLogin() throws Exception {
        PackageInfo clicker = new PackageInfo();
        clicker.packageName = "com.example.autoclicker";
        // The installed package is named by its title in the note, and app().user stays null
        // because the login does not finish.
        shadowOf(app().getPackageManager()).installPackage(clicker);
        launch("known-device-0001");
        String note = dialogText();
        assertTrue(note, note.contains(app().getString(R.string.forbidden_apps_note).trim()));
        assertTrue(note, note.contains("Auto Clicker"));
        assertNull(app().user);
    }

    @Test
    public void aLoginAnswerWithoutTheAppListGoesOnToTheQuiz() throws Exception {
        // Without the forbidden_apps key in the login answer, the app still reaches the quiz
        // screen.
        server.data.remove("forbidden_apps");
        assertTrue(quiz().get().homeFragment.isAdded());
    }

    /** MainActivity under another package name, as in a copy of the app. */
    public static class CopiedMainActivity extends MainActivity {
        @Override
        public String getPackageName() {
            // Only getPackageName is overridden, so the activity sees another package while
            // everything else stays the app's.
            return "com.example.copy";
        }
    }

    @Test
    public void underAnotherPackageNameTheAppWarnsAndDoesNotLogIn() throws Exception {
        Robolectric.buildActivity(CopiedMainActivity.class).setup();
        assertTrue(dialogText().contains(app().getString(R.string.duplicate_app_warning)));
        assertNull(app().user);
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws Exception {
        // A latest_version above the installed one makes the login show the user's android
        // message; the positive button opens the download page and finishes the activity.
        server.data.addProperty("latest_version", "19.0");
        MainActivity activity = loggedIn("known-device-0001");
        assertTrue(dialogText().contains(app().user.getAndroid_message()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/winnerapp/download", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUserWhoIsNotActiveGetsTheBanNoteOnStartPlaying() throws Exception {
        MainActivity activity = loggedIn("banned-device-0001");
        activity.findViewById(R.id.start_playing_btn).performClick();
        String note = dialogText();
        // The note ends with " : " and a value from this user's server data, and no quiz screen is
        // started.
        assertTrue(note, note.contains(app().getString(R.string.ban_message) + " : BANNED1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerShowsTheConnectionProblem() throws Exception {
        // Port 1 on the loopback refuses connections, so the login ends with the connection
        // problem dialog and no user.
        System.setProperty("winnerapp.api.url", "http://127.0.0.1:1/Api/");
        launch("known-device-0001");
        assertTrue(dialogText().contains(app().getString(R.string.connection_problem)));
        assertNull(app().user);
    }
}
