/*
 * Drives the quiz screen against the server data. It covers checking answers, moving on through
 * interstitials to new batches, failed requests, recreation, the captcha, the bonus ad panel, the
 * options menu, the repeated-touch guard and forbidden apps found on resume. Helpers look up the
 * right answer in the server's question list, find a choice row by its text, click it and press
 * check. The tall screen qualifier keeps every row laid out so that row() can find it.
 */
package com.bellerio.winnerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.winner.ui.AdManager;
import app.winner.ui.HomeFragment;

// a tall screen, so that every row of the question list is laid out
@Config(qualifiers = "w400dp-h1000dp")
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestBase {
    private NavigationItemSelectorActivity activity;
    private HomeFragment home;

    private void onQuiz() throws Exception {
        // quiz() logs the known device in and starts the quiz activity; idling lets the fragment
        // finish what it posted.
        activity = quiz().get();
        home = activity.homeFragment;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rightAnswer() {
        // The answer is not part of Question, so it is looked up in the server's data by the id of
        // the question on screen.
        for (JsonElement question : server.data.getAsJsonArray("questions")) {
            if (question.getAsJsonObject().get("id").getAsInt() == home.adapter.question.getId())
                return question.getAsJsonObject().get("answer").getAsString();
        }
        throw new AssertionError("no such question");
    }

    private String wrongAnswer() {
        // Returns any choice other than the right answer, so the question needs at least two
        // choices.
        for (String choice : home.adapter.question.getChoices()) {
            if (!choice.equals(rightAnswer())) return choice;
        }
        throw new AssertionError("no wrong choice");
    }

    /** The choice row showing this text, on screen. */
    private View row(String choice) {
        RecyclerView list = home.rootView.findViewById(R.id.questions_recycler_view);
        // Only rows attached to the RecyclerView are searched, so a row off screen would not be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.choice_textview);
            if (text != null && text.getText().toString().equals(choice)) return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + choice);
    }

    private View choose(String choice) {
        View row = row(choice);
        row.performClick();
        return row;
    }

    private void check() {
        home.adapter.checkAnswerButton.performClick();
    }

    private int serverCoins() {
        // The server's count for the known user, which the display must match after a right
        // answer.
        return server.userByUuid("known-device-0001").get("total_coins").getAsInt();
    }

    private static int stroke(View card) {
        // The stroke colour of the card's GradientDrawable background is how right and wrong
        // answers are marked.
        return shadowOf((GradientDrawable) card.findViewById(R.id.choice_card).getBackground()).getStrokeColor();
    }

    @Test
    public void startPlayingShowsTheFirstQuestionWithItsChoicesAndTheCoins() throws Exception {
        onQuiz();
        String screen = texts(home.rootView);
        assertTrue(screen, screen.contains(home.adapter.question.getQuestion()));
        for (String choice : home.adapter.question.getChoices()) assertTrue(screen.contains(choice));
        assertEquals("1200", ((TextView) home.rootView.findViewById(R.id.user_points)).getText().toString());
    }

    @Test
    public void checkingMarksTheCardAndCountsTheServersCoins() throws Exception {
        onQuiz();
        // With no card chosen, check does nothing: the count stays 0 and the button stays enabled.
        check();
        assertEquals(0, home.adapter.checkCount);
        assertTrue(home.adapter.checkAnswerButton.isEnabled());

        View wrong = choose(wrongAnswer());
        check();
        // The button is disabled while the request is out, and the reply enables it again.
        assertFalse(home.adapter.checkAnswerButton.isEnabled());
        idleUntil(() -> home.adapter.checkAnswerButton.isEnabled());
        // A wrong answer gets a red stroke, a close icon and no coins.
        assertEquals(Color.parseColor("#FF0000"), stroke(wrong));
        assertEquals(R.drawable.ic_close_36dp, shadowOf(((ImageView) wrong.findViewById(R.id.check_img)).getDrawable()).getCreatedFromResId());
        assertEquals(1200, home.user.getTotal_coins());

        View right = choose(rightAnswer());
        check();
        idleUntil(() -> home.adapter.answeredCorrectly);
        assertEquals(Color.parseColor("#42f56f"), stroke(right));
        assertEquals(View.VISIBLE, right.findViewById(R.id.check_img).getVisibility());
        assertEquals(View.VISIBLE, right.findViewById(R.id.points_card).getVisibility());
        // The coins won are whatever the server added: 1200 before and 1225 after shows "+25" on
        // the card, and the total on screen matches the server's.
        int coins = serverCoins() - 1200;
        assertTrue(coins > 0);
        assertEquals("+" + coins, ((TextView) right.findViewById(R.id.choice_points_textview)).getText().toString());
        assertEquals(Integer.toString(serverCoins()), ((TextView) home.rootView.findViewById(R.id.user_points)).getText().toString());
        assertTrue(home.adapter.checkAnswerButton.isEnabled());
    }

    @Test
    public void aRightAnswerMovesOnThroughTheInterstitialsAndFetchesANewBatch() throws Exception {
        onQuiz();
        // Each of the three rounds answers right, checks again to move on and waits for the new
        // question to show; the final wait shows the app fetched questions until its list holds as
        // many as the server has.
        for (int round = 0; round < 3; round++) {
            Question before = home.adapter.question;
            choose(rightAnswer());
            check();
            idleUntil(() -> home.adapter.answeredCorrectly);
            // This second check, after a right answer, takes the loading dialog and interstitial
            // path and replaces the question.
            check();
            idleUntil(() -> home.adapter.question != before);
            assertFalse(home.adapter.answeredCorrectly);
            assertNull(home.adapter.selectedChoiceView);
            idleUntil(() -> texts(home.rootView).contains(home.adapter.question.getQuestion()));
        }
        idleUntil(() -> home.questions.size() == server.data.getAsJsonArray("questions").size());
    }

    private void moveOn() {
        check();
        idleUntil(() -> !home.adapter.answeredCorrectly);
        idleUntil(() -> texts(home.rootView).contains(home.adapter.question.getQuestion()));
    }

    private void answerRight() {
        choose(rightAnswer());
        check();
        idleUntil(() -> home.adapter.answeredCorrectly);
    }

    @Test
    public void afterFailedRequestsTheErrorIsShownAndTheQuizGoesOn() throws Exception {
        onQuiz();
        JsonElement questions = server.data.get("questions");
        String right = rightAnswer();
        server.data.add("questions", new JsonPrimitive(0)); // the server now answers 500
        choose(right);
        check();
        // The failed check shows the connection dialog; once it is dismissed, the check button is
        // usable again for a retry.
        assertTrue(dialogText().contains(app().getString(R.string.connection_problem)));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.adapter.checkAnswerButton.isEnabled());

        server.data.add("questions", questions);
        // Questions are answered until one remains in the app's list, so the next move-on must
        // fetch a new batch.
        while (home.questions.size() > 1) {
            answerRight();
            moveOn();
        }
        answerRight();
        // Failing the server just before the last move-on makes the batch fetch fail; the loading
        // dialog is still showing after the error, and back closes it.
        server.data.add("questions", new JsonPrimitive(0));
        moveOn();
        assertTrue(dialogText().contains(app().getString(R.string.connection_problem)));
        press(DialogInterface.BUTTON_NEGATIVE);
        Dialog loading = null;
        // The last dialog still showing is taken as the loading dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) loading = shown;
        loading.onBackPressed();
        assertFalse(loading.isShowing());

        server.data.add("questions", questions);
        // With the server restored, moving on from the last question keeps the same question until
        // the list is refilled; only the move-on after that changes it.
        Question last = home.adapter.question;
        answerRight();
        moveOn();
        assertEquals(last, home.adapter.question);
        idleUntil(() -> home.questions.size() == questions.getAsJsonArray().size());
        answerRight();
        moveOn();
        assertFalse(last == home.adapter.question);
    }

    @Test
    public void theQuizScreenIsBuiltAgainWhenTheActivityIsRecreated() throws Exception {
        ActivityController<NavigationItemSelectorActivity> screen = quiz();
        screen.recreate();
        activity = screen.get();
        home = activity.homeFragment;
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // After recreate, frame_container holds the new activity's homeFragment; a touch and a
        // right answer show the rebuilt screen still works.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        answerRight();
    }

    @Test
    public void theCaptchaComesOnceTheCountReachesTheLimitAndOnlyTheRightSumClosesIt() throws Exception {
        onQuiz();
        // Setting the count to the limit directly makes the next check show the captcha instead of
        // sending.
        home.adapter.checkCount = home.adapter.checkLimit;
        choose(rightAnswer());
        check();
        AlertDialog captcha = (AlertDialog) dialog();
        assertTrue(home.adapter.checkAnswerButton.isEnabled());
        String message = ((TextView) captcha.findViewById(android.R.id.message)).getText().toString();
        // The message ends with a sum such as "7+9", parsed after the last space; an empty or
        // wrong answer leaves the dialog open, and the right one closes it and resets the count to
        // 0.
        String[] sum = message.substring(message.lastIndexOf(' ') + 1).split("\\+");
        int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        EditText input = find(captcha.getWindow().getDecorView(), EditText.class);
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(captcha.isShowing());
        input.setText(Integer.toString(answer + 1));
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(captcha.isShowing());
        input.setText(Integer.toString(answer));
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(captcha.isShowing());
        assertEquals(0, home.adapter.checkCount);
        // Once the captcha is solved, the limit lies between 15 and 20 inclusive.
        assertTrue(home.adapter.checkLimit >= 15 && home.adapter.checkLimit <= 20);
    }

    @Test
    public void watchingTheBonusAdClaimsTheExtraPoints() throws Exception {
        onQuiz();
        View panel = home.bonusPointsView;
        panel.findViewById(R.id.watch_ad_btn).performClick();
        // The panel hides at once, then the reward claim brings both the server and the display to
        // 1250, 50 above the starting 1200.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        idleUntil(() -> home.user.getTotal_coins() == 1250);
        assertEquals(1250, serverCoins());
        assertEquals("1250", ((TextView) home.rootView.findViewById(R.id.user_points)).getText().toString());
        assertTrue(dialogText().contains(app().getString(R.string.result)));
    }

    @Test
    public void theBonusAdIsTakenFromAnEarlierSlotWhenTheLaterOnesAreEmpty() throws Exception {
        onQuiz();
        AdManager ads = AdManager.getInstance();
        // Waits until slot 0 holds state 1, then sets slots 1 and 2 to 0 and points nextIndex at
        // 2, so the ad must come from the earlier slot.
        idleUntil(() -> ads.rewardStates.get(0) == 1);
        ads.rewardStates.set(1, 0);
        ads.rewardStates.set(2, 0);
        ads.nextIndex = 2;
        home.bonusPointsView.findViewById(R.id.watch_ad_btn).performClick();
        idleUntil(() -> home.user.getTotal_coins() == 1250);
    }

    @Test
    public void cancelHidesTheBonusPanel() throws Exception {
        onQuiz();
        home.bonusPointsView.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.INVISIBLE, home.bonusPointsView.getVisibility());
        // Cancel only hides the panel, and the server's coins stay at 1200.
        assertEquals(1200, serverCoins());
    }

    private void option(int position) {
        home.rootView.findViewById(R.id.options_btn).performClick();
        // The position picks an item of the options popup's list; idling runs what the click
        // posted.
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Something on the device opens this page (in this app package, if one is given). */
    private static void handled(String page, String inPackage) {
        ResolveInfo handler = new ResolveInfo();
        // The ResolveInfo is registered for this exact intent, package included, so only that
        // intent resolves to it.
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = inPackage == null ? "com.example.browser" : inPackage;
        handler.activityInfo.name = "Viewer";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        view.setPackage(inPackage);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(view, handler);
    }

    private Intent opened() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theOptionsMenuSharesRatesAndOpensTheApps() throws Exception {
        onQuiz();
        option(0);
        Intent share = opened();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(app().getString(R.string.share_app_message),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // From here on, starting an intent that nothing resolves fails, so each option opens only
        // the page registered just before it.
        shadowOf(app()).checkActivities(true);
        handled("market://details?id=com.bellerio.winnerapp", null);
        option(1);
        assertEquals("market://details?id=com.bellerio.winnerapp", opened().getDataString());
        // With the app's package registered, the photo page opens inside that app.
        handled("https://www.instagram.com/example_app/", "com.instagram.android");
        option(4);
        assertEquals("com.instagram.android", opened().getPackage());
    }

    @Test
    public void theOptionsMenuFallsBackToTheWebPages() throws Exception {
        onQuiz();
        shadowOf(app()).checkActivities(true);
        // With no store app registered, the rate option falls back to the web store page.
        handled("https://play.google.com/store/apps/details?id=com.bellerio.winnerapp", null);
        option(1);
        assertEquals("https://play.google.com/store/apps/details?id=com.bellerio.winnerapp", opened().getDataString());
        option(2);
        // Nothing is registered for option 2, so no activity starts.
        assertNull(opened());
        handled("https://www.facebook.com/100000000000001", null);
        option(3);
        assertEquals("https://www.facebook.com/100000000000001", opened().getDataString());
        handled("https://www.instagram.com/example_app/", null);
        option(4);
        Intent instagram = opened();
        // With no app registered, the page opens with no package set, so any viewer can show it.
        assertNull(instagram.getPackage());
        assertEquals("https://www.instagram.com/example_app/", instagram.getDataString());
    }

    @Test
    public void sevenTouchesAtOneSpotOpenTheErrorDialogThatClosesTheApp() throws Exception {
        onQuiz();
        Dialog before = ShadowDialog.getLatestDialog();
        for (int touch = 0; touch < 7; touch++) {
            long now = SystemClock.uptimeMillis();
            // Seven down-touches at the same point: the first six change nothing, and the seventh
            // opens the clicker dialog, whose negative button finishes the activity.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
            if (touch < 6) assertEquals(before, ShadowDialog.getLatestDialog());
        }
        assertTrue(dialogText().contains(app().getString(R.string.clicker_message)));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aForbiddenAppInstalledMeanwhileIsNamedWhenTheQuizResumes() throws Exception {
        ActivityController<NavigationItemSelectorActivity> screen = quiz();
        PackageInfo clicker = new PackageInfo();
        clicker.packageName = "com.example.autoclicker";
        shadowOf(app().getPackageManager()).installPackage(clicker);
        // Pausing and resuming is enough for the screen to check installed packages again and name
        // the forbidden one.
        screen.pause().resume();
        String note = dialogText();
        assertTrue(note, note.contains(app().getString(R.string.forbidden_apps_note).trim()));
        assertTrue(note, note.contains("Auto Clicker"));
    }
}
