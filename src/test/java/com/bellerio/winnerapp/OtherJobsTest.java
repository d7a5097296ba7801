/*
 * Tests the jobs around the quiz. These are the language popup, which switches to Arabic and logs
 * in again, and the how-to-play dialog. Push messages show as dialogs on both screens, and a new
 * push token is stored and sent with a fresh login. The connector activity returns stored values
 * to the app that asked, and the navigation graph's two fragments reach each other.
 */
package com.bellerio.winnerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest extends AppTestBase {

    private static SharedPreferences preferences() {
        return app().getSharedPreferences("WINNERAPP", Context.MODE_PRIVATE);
    }

    @Test
    public void theLanguagePopupSwitchesToArabicAndLogsInAgain() throws Exception {
        // The default locale is saved and restored in finally, so a language switch made here
        // cannot carry into later tests.
        Locale before = Locale.getDefault();
        try {
            MainActivity activity = loggedIn("known-device-0001");
            User first = app().user;
            activity.findViewById(R.id.lang_btn).performClick();
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            ListView items = find(popup.getContentView(), ListView.class);
            // Position 1 of the popup's list selects Arabic; performItemClick with a null view
            // still runs the list's item listener.
            items.performItemClick(null, 1, 0);
            // The second login replaces app().user with a new object, so waiting for a different
            // reference waits for that login to finish.
            idleUntil(() -> app().user != first);
            assertEquals("ar", app().lang);
            assertEquals("ar", preferences().getString("lang", null));
            assertEquals("العربية", ((Button) activity.findViewById(R.id.lang_btn)).getText().toString());
            assertEquals(app().getString(R.string.start_playing_btn_title), ((Button) activity.findViewById(R.id.start_playing_btn)).getText().toString());
            ImageView prize = activity.findViewById(R.id.winprize_img);
            // The prize image follows the language too: Arabic shows the winnerapp2 mipmap.
            assertEquals(R.mipmap.winnerapp2, shadowOf(prize.getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void howToPlayShowsTheInstructions() throws Exception {
        MainActivity activity = launch("known-device-0001");
        idleUntil(() -> app().user != null);
        activity.findViewById(R.id.tutorial_btn).performClick();
        assertTrue(dialogText().contains(app().getString(R.string.how_to_play_instructions)));
    }

    /** A received message with a notification, under the keys RemoteMessage.getNotification() reads. */
    private static RemoteMessage notification(String title, String body) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        return new RemoteMessage(data);
    }

    @Test
    public void aPushMessageShowsOnTheMainScreenAndOnTheQuizScreen() throws Exception {
        // The service is created before login so that one instance delivers both messages; each
        // shows as a dialog with its title and body on separate lines, on whichever screen is in
        // front.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        loggedIn("known-device-0001");
        service.onMessageReceived(notification("Prize day", "Double coins today"));
        assertTrue(dialogText().contains("Prize day\nDouble coins today"));
        quiz();
        service.onMessageReceived(notification("Last call", "Ends tonight"));
        assertTrue(dialogText().contains("Last call\nEnds tonight"));
    }

    @Test
    public void aNewPushTokenIsStoredAndSentWithAnotherLogin() throws Exception {
        ServiceController<MessagingService> service = Robolectric.buildService(MessagingService.class).create();
        loggedIn("known-device-0001");
        User first = app().user;
        // onNewToken stores the token under fcm at once and starts another login, which sends it
        // to the server for this user.
        service.get().onNewToken("push-token-42");
        assertEquals("push-token-42", preferences().getString("fcm", null));
        idleUntil(() -> app().user != first);
        assertEquals("push-token-42", server.userByUuid("known-device-0001").get("fcm").getAsString());
    }

    @Test
    public void theConnectorHandsTheStoredValuesToTheAppThatAsked() {
        // commit() puts the values in place before the connector reads them during create.
        preferences().edit().putString("fcm", "f1").putString("auth_token", "t1").putString("lang", "en").commit();
        Intent ask = new Intent("com.bellerio.winnerapp.CONNECT");
        // The CONNECT action resolves to ConnectorActivity, which finishes during create with
        // RESULT_OK and the three values joined as a query string in the order fcm, auth_token,
        // lang.
        assertEquals(ConnectorActivity.class.getName(), app().getPackageManager().resolveActivity(ask, 0).activityInfo.name);
        ConnectorActivity connector = Robolectric.buildActivity(ConnectorActivity.class, ask).create().get();
        assertTrue(connector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(connector).getResultCode());
        assertEquals("fcm=f1&auth_token=t1&lang=en", shadowOf(connector).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theTwoFragmentsMoveToEachOtherThroughTheGraph() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NavHostFragment nav = NavHostFragment.create(R.xml.nav_graph);
        // The graph is hosted in a bare activity, outside the app's own screens; commitNow creates
        // the first fragment's view at once.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).commitNow();
        nav.getView().findViewById(R.id.button_first).performClick();
        // Navigation runs its transaction on the main looper, so the looper is idled before
        // reading the destination.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.SecondFragment, nav.getNavController().getCurrentDestination().getId());
        // Running pending transactions makes the view found next belong to the second fragment,
        // with its button.
        nav.getChildFragmentManager().executePendingTransactions();
        nav.getView().findViewById(R.id.button_second).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.FirstFragment, nav.getNavController().getCurrentDestination().getId());
    }
}
