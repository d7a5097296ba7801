/*
 * Robolectric tests for the signed-in screens, run against the API server from AppTestBase. Each
 * test starts either the quiz activity (quiz().get()) or a MainActivity at the end of login
 * (loggedIn or launch). It then switches bottom-navigation tabs, idles the main looper until
 * asynchronous loads have landed, and checks views, the clipboard, toasts, started intents, shared
 * preferences and the server's live user objects. Error paths are provoked by replacing one of the
 * server's data arrays with the number 0; reading it then fails, and the server answers 500. The
 * helpers press, dialogText, texts, find and idleUntil come from AppTestBase.
 */
package com.bellerio.winnerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.winner.ui.ApiClient;
import app.winner.ui.InvitationsFragment;
import app.winner.ui.MissionsFragment;
import app.winner.ui.ProfileFragment;

import java.util.TimeZone;

// a tall screen, so that every row of the lists is laid out
@Config(qualifiers = "w400dp-h1000dp")
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTestBase {
    /**
     * Set by each test that uses tab() or opened(). Tests that start from loggedIn leave it unset,
     * so they must not call those helpers.
     */
    private NavigationItemSelectorActivity activity;

    /**
     * Selecting the item starts a fragment transaction. Idling the main looper lets it commit
     * before the frame container is read. The result is whatever fragment the container then
     * holds, which is not always the tab's own fragment.
     */
    private Fragment tab(int item) {
        activity.bottomNavigation.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * The app's preferences file, read to check the user_name, paypal and referral_code_added
     * values it is expected to store.
     */
    private static SharedPreferences preferences() {
        return app().getSharedPreferences("WINNERAPP", Context.MODE_PRIVATE);
    }

    /**
     * Reads the server's live user object for the test device, so the value shows what the server
     * itself has credited, not what the app displays.
     */
    private int serverCoins() {
        return server.userByUuid("known-device-0001").get("total_coins").getAsInt();
    }

    /**
     * Also assigns activity, which the later opened() calls need.
     */
    private MissionsFragment missions() throws Exception {
        activity = quiz().get();
        return (MissionsFragment) tab(R.id.navigation_missions);
    }

    /** Taps the category at this place in the grid: its missions in the dialog list. */
    private static RecyclerView category(MissionsFragment missions, int place) {
        // Waits for exactly two category cells to be laid out, so place can only be 0 or 1.
        idleUntil(() -> missions.categoriesRecyclerView.getChildCount() == 2);
        missions.categoriesRecyclerView.getChildAt(place).performClick();
        // A category's missions are fetched after the tap, so the wait covers both the dialog
        // appearing and its list receiving at least one row.
        idleUntil(() -> missions.dialog != null && missions.dialog.isShowing() && missions.missionsRecyclerView.getChildCount() > 0);
        return missions.missionsRecyclerView;
    }

    /**
     * The title must be the row's first text followed by a line break. "Follow our page" therefore
     * matches a row whose texts begin "Follow our page\nFollow our page and paste…", but not a row
     * whose first text merely starts with those words. Only rows that are laid out are searched,
     * which is why the screen is tall.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(title + "\n")) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Idling first lets a start triggered by the last click or press be recorded.
     * getNextStartedActivity consumes the intent, so successive calls return successive starts, or
     * null when none is left.
     */
    private Intent opened() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsScreenAndTheGiftsItemOffersTheGiftsPage() throws Exception {
        activity = quiz().get();
        // Home is the fragment shown when the quiz activity opens.
        assertSame(activity.homeFragment, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        View morePoints = activity.homeFragment.rootView.findViewById(R.id.make_more_points_btn);
        // This home button switches to the missions tab and also moves the navigation selection to
        // it.
        morePoints.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment missions = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(missions instanceof MissionsFragment);
        assertEquals(R.id.navigation_missions, activity.bottomNavigation.getSelectedItemId());
        assertTrue(tab(R.id.navigation_invitations) instanceof InvitationsFragment);
        ProfileFragment profile = (ProfileFragment) tab(R.id.navigation_profile);
        idleUntil(() -> profile.giftsLoaded);
        // Coming back to a tab reuses the same fragment instance, rather than creating a new one.
        assertSame(activity.homeFragment, tab(R.id.navigation_home));
        assertSame(missions, tab(R.id.navigation_missions));
        // The gifts item shows a dialog instead of a fragment. Confirming it opens the gifts page
        // for the device's uuid, and the selection stays on the tab that was shown before,
        // missions.
        tab(R.id.navigation_gifts);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://gifts-site.example/Gifts/gifts/known-device-0001", opened().getDataString());
        assertEquals(R.id.navigation_missions, activity.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void aCategoryShowsItsMissionsWithThePointsColumnByShowCost() throws Exception {
        MissionsFragment missions = missions();
        assertTrue(texts(missions.categoriesRecyclerView).contains("Missions"));
        RecyclerView list = category(missions, 0);
        View plain = row(list, "Follow our page");
        // The row's texts run title, description, then the cost of 300.
        assertTrue(texts(plain).contains("Follow our page and paste the copied text in a comment.\n300\n"));
        // The expected points column width is 75dp converted with this test's display metrics. A
        // row that shows a cost gets this width, while the information row "How to win" gets a
        // column width of 0.
        int compact = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, app().getResources().getDisplayMetrics());
        assertEquals(compact, ((View) plain.findViewById(R.id.mission_points).getParent()).getLayoutParams().width);
        View info = row(list, "How to win");
        assertEquals(0, ((View) info.findViewById(R.id.mission_points).getParent()).getLayoutParams().width);
    }

    @Test
    public void aPlainMissionCopiesOpensTheOfferAndIsConfirmedOnce() throws Exception {
        MissionsFragment missions = missions();
        // Opens and dismisses the second category first, so the dialog has to be filled again with
        // category 0's missions.
        category(missions, 1);
        missions.dialog.dismiss();
        RecyclerView list = category(missions, 0);
        // Tapping the plain mission copies its text and shows a toast of the copied-prefix string
        // followed by that text.
        row(list, "Follow our page").performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("I love Winner App!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.copied) + "I love Winner App!", ShadowToast.getTextOfLatestToast());
        // The first positive press opens the offer's link. The second confirms the mission, and
        // the server adds its cost: 1200 + 300 = 1500.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/winnerapp/page", opened().getDataString());
        press(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> missions.user.getTotal_coins() == 1500);
        assertEquals(1500, serverCoins());
        assertEquals("1500", missions.pointsView.getText().toString());
        // Mission 101 is not sticky, so it must leave the adapter's list once it has been
        // confirmed.
        for (Mission left : missions.adapter.missions) assertFalse(left.getId() == 101);
    }

    /** The server answers 500 where a test has made its data unreadable. */
    private static void connectionProblemShown() {
        // The dialog text is included in the assertion message so that a failure shows what
        // appeared. The negative press dismisses the dialog, so the next step starts without it.
        String shown = dialogText();
        assertTrue(shown, shown.contains(app().getString(R.string.connection_problem)));
        press(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void anHttpErrorStatusForTheCategoriesOrTheGiftsShowsTheConnectionProblem() throws Exception {
        activity = quiz().get();
        // Breaking "categories" makes only the category list fail. Breaking the user's
        // gift_requests afterwards makes only the gift list fail.
        server.data.add("categories", new JsonPrimitive(0));
        tab(R.id.navigation_missions);
        connectionProblemShown();
        server.userByUuid("known-device-0001").add("gift_requests", new JsonPrimitive(0));
        tab(R.id.navigation_profile);
        connectionProblemShown();
    }

    @Test
    public void anHttpErrorStatusForAMissionOrItsCategoryShowsTheConnectionProblem() throws Exception {
        MissionsFragment missions = missions();
        RecyclerView list = category(missions, 0);
        // Offers are broken after the list has loaded, so both confirming the mission and
        // reopening the category fail. The coins stay at 1200.
        server.data.add("offers", new JsonPrimitive(0));
        row(list, "Follow our page").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        connectionProblemShown();
        missions.dialog.dismiss();
        missions.categoriesRecyclerView.getChildAt(0).performClick();
        connectionProblemShown();
        assertEquals(1200, serverCoins());
    }

    @Test
    public void aStickyMissionStaysAndItsAppLinkIsOpenedWhenSomethingHandlesIt() throws Exception {
        MissionsFragment missions = missions();
        ResolveInfo social = new ResolveInfo();
        social.activityInfo = new ActivityInfo();
        social.activityInfo.packageName = "com.example.social";
        social.activityInfo.name = "Page";
        // Registering a handler for the app link makes the app open that link instead of the
        // offer's web address.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("examplesocial://page/winnerapp")), social);
        RecyclerView list = category(missions, 0);
        row(list, "Follow our page").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the link was opened here; no second press confirms "Follow our page", so it earns
        // nothing.
        assertEquals("examplesocial://page/winnerapp", opened().getDataString());
        int before = missions.adapter.missions.size();
        // The Daily visit mission is sticky. Confirming it adds 25 (1200 → 1225), and the list
        // keeps its size because sticky missions are not removed.
        row(list, "Daily visit").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> missions.user.getTotal_coins() == 1225);
        assertEquals(before, missions.adapter.missions.size());
    }

    @Test
    public void infoOpensItsOfferAndAnAppRowOpensTheAppOrItsStorePage() throws Exception {
        MissionsFragment missions = missions();
        // The information row opens its offer straight away, with no confirmation dialog.
        row(category(missions, 0), "How to win").performClick();
        assertEquals("https://example.com/winnerapp/help", opened().getDataString());
        missions.dialog.dismiss();
        RecyclerView apps = category(missions, 1);
        row(apps, "Try Example Game").performClick();
        // With the game not installed, the app row opens the store page for its package.
        assertEquals("market://details?id=com.example.game", opened().getDataString());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Once the package is installed and has a launcher activity, the same row starts that
        // package's activity instead of the store page.
        shadowOf(app().getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(main, launcher);
        row(apps, "Try Example Game").performClick();
        assertEquals("com.example.game", opened().getComponent().getPackageName());
    }

    @Test
    public void aWatchAdMissionPlaysTheAdThenClaimsItsCost() throws Exception {
        MissionsFragment missions = missions();
        row(category(missions, 0), "Watch an ad").performClick();
        // Watching the ad and claiming it takes the coins from 1200 to 1220, and a result dialog
        // follows.
        idleUntil(() -> missions.user.getTotal_coins() == 1220);
        assertEquals(1220, serverCoins());
        assertTrue(dialogText().contains(app().getString(R.string.result)));
    }

    @Test
    public void invitationsShowCopyAndShareTheReferralCode() throws Exception {
        activity = quiz().get();
        View invitations = tab(R.id.navigation_invitations).getView();
        TextView code = invitations.findViewById(R.id.referral_code);
        assertEquals("KNOWN1", code.getText().toString());
        // Tapping the referral code copies it and shows a toast; the share button then opens a
        // chooser.
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KNOWN1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.referral_code_copied), ShadowToast.getTextOfLatestToast());
        invitations.findViewById(R.id.share_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, opened().getAction());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The gift request row whose description is this. */
    private static View gift(ViewGroup container, String description) {
        // Rows without a request_description view, such as the status text, are skipped by the
        // null check.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView text = container.getChildAt(i).findViewById(R.id.request_description);
            if (text != null && text.getText().toString().equals(description)) return container.getChildAt(i);
        }
        throw new AssertionError("no gift " + description);
    }

    @Test
    public void theProfileShowsTheUserSavesTheFieldsAndListsTheGifts() throws Exception {
        activity = quiz().get();
        ProfileFragment profile = (ProfileFragment) tab(R.id.navigation_profile);
        View screen = profile.getView();
        assertEquals("1200", text(screen, R.id.user_total_count_textview));
        assertEquals("2", text(screen, R.id.referral_count_textview));
        assertEquals("1800", text(screen, R.id.referral_points_textview));
        assertEquals("Sam Known", text(screen, R.id.name_edittext));
        assertEquals("sam@example.com", text(screen, R.id.email_edittext));
        assertEquals("sam.pay@example.com", text(screen, R.id.email_paypal_edittext));
        assertEquals("5551234", text(screen, R.id.pubg_id_edittext));
        assertEquals("7771234", text(screen, R.id.freefire_id_edittext));
        // The known device has 1200 coins, at or above the 1000 threshold, so the PayPal field is
        // visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_paypal_edittext_layout).getVisibility());

        idleUntil(() -> profile.giftsLoaded);
        View pending = gift(profile.giftsContainer, "PUBG 60 UC");
        // This gift is pending. The other one is shown as rejected and coloured opaque red
        // (0xFFFF0000).
        assertEquals(app().getString(R.string.pending), text(pending, R.id.request_status));
        assertEquals("Wed, May 1, 10:15 AM", text(pending, R.id.request_date));
        View canceled = gift(profile.giftsContainer, "PayPal 5 USD");
        assertEquals(app().getString(R.string.rejected), text(canceled, R.id.request_status));
        assertEquals(0xFFFF0000, ((TextView) canceled.findViewById(R.id.request_status)).getCurrentTextColor());
        // Counts the children after giftStatusTextView, which are the gift rows; four are
        // expected.
        assertEquals(4, profile.giftsContainer.getChildCount() - profile.giftsContainer.indexOfChild(profile.giftStatusTextView) - 1);

        ((EditText) screen.findViewById(R.id.name_edittext)).setText("Sam Winner");
        screen.findViewById(R.id.save_info_btn).performClick();
        idleUntil(() -> app().getString(R.string.info_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sam Winner", preferences().getString("user_name", null));
        assertEquals("sam.pay@example.com", preferences().getString("paypal", null));
        assertEquals("Sam Winner", server.userByUuid("known-device-0001").get("name").getAsString());
    }

    @Test
    public void giftTimesAreShownInTheDevicesTimeZone() throws Exception {
        // The default time zone is global to the JVM, so it is restored in finally to keep it from
        // leaking into other tests.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            activity = quiz().get();
            ProfileFragment profile = (ProfileFragment) tab(R.id.navigation_profile);
            idleUntil(() -> profile.giftsLoaded);
            // New York is UTC−4 in May, so the gift shows four hours earlier than the 10:15 seen
            // in the profile test.
            assertEquals("Wed, May 1, 06:15 AM", text(gift(profile.giftsContainer, "PUBG 60 UC"), R.id.request_date));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void thePaypalFieldIsHiddenBelowAThousandCoins() throws Exception {
        // The coins are set before the app logs in, so it reads 999. Below 1000 the PayPal field
        // is made INVISIBLE and collapsed to a height of 0.
        server.userByUuid("known-device-0001").addProperty("total_coins", 999);
        activity = quiz().get();
        View screen = tab(R.id.navigation_profile).getView();
        View paypal = screen.findViewById(R.id.email_paypal_edittext_layout);
        assertEquals(View.INVISIBLE, paypal.getVisibility());
        assertEquals(0, paypal.getLayoutParams().height);
    }

    private static void enterReferralCode(MainActivity main, String code) {
        // Taps the referral button, types into the first EditText of the dialog that opens, and
        // confirms.
        main.findViewById(R.id.referral_code_btn).performClick();
        find(dialog().getWindow().getDecorView(), EditText.class).setText(code);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aValidReferralCodeIsSavedOnceAndAnEmptyOneSendsNothing() throws Exception {
        MainActivity main = loggedIn("new-device-0002");
        // The test treats an unchanged loadingDialog object as the sign that an empty code sends
        // no request.
        Object loading = ApiClient.getInstance().loadingDialog;
        enterReferralCode(main, "");
        assertSame(loading, ApiClient.getInstance().loadingDialog);
        enterReferralCode(main, "KNOWN1");
        // The new device starts with no coins, and the referral adds 900. Success also hides the
        // button and records referral_code_added.
        idleUntil(() -> app().user.getTotal_coins() == 900);
        assertTrue(dialogText().contains(app().getString(R.string.referral_code_saved)));
        assertEquals(900, server.userByUuid("new-device-0002").get("total_coins").getAsInt());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.referral_code_btn).getVisibility());
        assertTrue(preferences().getBoolean("referral_code_added", false));
    }

    @Test
    public void aWrongReferralCodeShowsTheServersReason() throws Exception {
        MainActivity main = loggedIn("known-device-0001");
        enterReferralCode(main, "KNOWN1");
        // For one's own code, the server's message is shown as it stands, and nothing is credited
        // or stored.
        idleUntil(() -> dialogText().contains("You cannot use your own referral code"));
        assertEquals(1200, app().user.getTotal_coins());
        assertFalse(preferences().getBoolean("referral_code_added", false));
    }

    @Test
    public void aCodeAddedBeforeHidesTheButtonAndAnUnknownCodeIsWrong() throws Exception {
        MainActivity main = loggedIn("known-device-0001");
        // The server answers an unknown code with "code 3", which the app shows as its wrong-code
        // text while keeping the button visible.
        enterReferralCode(main, "NOSUCH");
        idleUntil(() -> dialogText().contains(app().getString(R.string.wrong_referral_code)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.referral_code_btn).getVisibility());
        // Marking the user as having used a code makes the server answer "code 2". The app treats
        // that as a code already added: it stores the flag, hides the button and credits nothing.
        server.userByUuid("known-device-0001").addProperty("used_referral_code", "BANNED1");
        enterReferralCode(main, "BANNED1");
        idleUntil(() -> dialogText().contains(app().getString(R.string.referral_code_added_before)));
        assertTrue(preferences().getBoolean("referral_code_added", false));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.referral_code_btn).getVisibility());
        assertEquals(1200, app().user.getTotal_coins());
    }

    @Test
    public void aFailedLoginShowsTheConnectionProblemAndAReferralCodeThenSendsNothing() throws Exception {
        // Breaking "users" makes login fail, so the test uses launch instead of loggedIn.
        // app().user then stays null, and a referral code sends nothing.
        server.data.add("users", new JsonPrimitive(0));
        MainActivity main = launch("known-device-0001");
        connectionProblemShown();
        Object loading = ApiClient.getInstance().loadingDialog;
        enterReferralCode(main, "KNOWN1");
        assertSame(loading, ApiClient.getInstance().loadingDialog);
        assertNull(app().user);
    }
}
