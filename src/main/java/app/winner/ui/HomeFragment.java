/*
 * Builds the home screen: a coin counter, a bonus panel with watch-ad and cancel buttons, an
 * options menu and a list of question cards driven by a QuestionAdapter. Questions are taken one
 * at a time from the front of the questions list, and a new batch is fetched when the list runs
 * low. The user object, the counter view and the adapter are public fields that the ad, answer and
 * menu listeners reach through the fragment to update coins. The inflated view is cached, so later
 * calls to onCreateView return it and only refresh the counter.
 */
package app.winner.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bellerio.winnerapp.Question;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

public class HomeFragment extends Fragment {
    /**
     * A ResultListener that overrides nothing; it is handed to the adapter as its resultListener.
     */
    public QuestionAdapter.ResultListener choiceListener;
    public BottomNavigationView bottomNavigation;
    /**
     * Taken from WinnerApplication on the first view creation and given to the adapter, so coin
     * changes made through the fragment and through the adapter land on one object.
     */
    public User user;
    public Question question;
    public QuestionAdapter adapter;
    public TextView pointsTextView;
    /**
     * Queue of questions still to show; it is consumed from index 0 and replaced as a whole when a
     * fetched batch arrives.
     */
    public ArrayList<Question> questions;
    public View bonusPointsView;
    public View rootView;

   /**
    * The list must hold at least one question, because the first view creation removes index 0
    * without checking.
    */
   public HomeFragment(ArrayList<Question> questions){
        choiceListener = new QuestionAdapter.ResultListener() {};
        this.questions = questions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A second call reuses the cached view, adapter and current question; only the counter is
        // rewritten, since coins may have changed while the view was detached.
        if(rootView!=null){
            pointsTextView.setText(Integer.toString(user.getTotal_coins()));
            return rootView;
        }

        if (user == null)
            user = ((WinnerApplication)getActivity().getApplication()).user;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Holds the bonus panel; with 50 extra points its text reads the you_have_won string, then
        // 50, then the points string, joined by single spaces.
        bonusPointsView = view.findViewById(R.id.bonus_points_view);
        ((TextView)bonusPointsView.findViewById(R.id.points_gift_textview)).setText(getResources().getString(R.string.you_have_won)+" "+Integer.toString(user.getExtra_points())+" "+getResources().getString(R.string.points));
        // WatchAdClickListener keeps the fragment so the reward callback can later reach user and
        // pointsTextView through it.
        bonusPointsView.findViewById(R.id.watch_ad_btn).
                setOnClickListener(new WatchAdClickListener(this,bonusPointsView));
        bonusPointsView.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this,bonusPointsView));

        ImageButton optionsButton = view.findViewById(R.id.options_btn);
        // Must be set before any answer or ad result arrives, since those handlers write the new
        // total here.
        pointsTextView = view.findViewById(R.id.user_points);
        pointsTextView.setText(Integer.toString(user.getTotal_coins()));

        //Options button set-up
        optionsButton.setOnClickListener(new OptionsClickListener(this,view));

        //RecyclerView set-up
        question = questions.remove(0);
        // The first question was just removed, so questions now holds only the ones after the
        // question on screen.
        adapter = new QuestionAdapter(question);
        adapter.user=user;
        adapter.resultListener = choiceListener;
        // Called by the adapter for the next card; it returns the new head of the list, or the
        // current question again when the list is empty.
        adapter.nextQuestionListener = new QuestionAdapter.NextQuestionListener() {
            @Override
            public Question nextQuestion(QuestionAdapter adapter) {

                // A new batch is requested when one question is left, or none. The request is
                // asynchronous, so the remove(0) below still takes the last question from the
                // current list.
                if(questions.size()<=1){
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                    alertBuilder.setCancelable(true);
                    alertBuilder.setView(R.layout.layout_loading_dialog);
                    final AlertDialog dialog = alertBuilder.create();
                    // Each call made while one or no question is left shows its own dialog and
                    // starts its own fetch, so several quick calls before a batch arrives start
                    // several requests.
                    dialog.show();
                    // Only onQuestionsLoaded is handled here, so the loading dialog closes only
                    // when a batch arrives, or when the user cancels it after a failed request.
                    ApiClient.getInstance().fetchQuestions(user.getAuth_token(), getContext(),
                            new ApiClient.QuestionsCallback() {
                        @Override
                        public void onQuestionsLoaded(ArrayList<Question> newQuestions) {
                            dialog.dismiss();
                            // The field is replaced rather than appended to; the listener reads
                            // the field on each call, so the next call takes from the new batch.
                            questions = newQuestions;
                        }
                    });
                }
                // None is left after a request that failed; the current question then stays on
                // screen while the new batch is requested.
                if (!questions.isEmpty())
                    question = questions.remove(0);
                return question;
            }
        };
        // One drawable is kept by ChoiceListener; ChoiceResultHandler recolours its stroke green
        // or red before setting it on a card.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(30.0f);
        background.setStroke(5, Color.parseColor("#42f56f"));
        adapter.rewardListener = new ChoiceListener(this, background);
        adapter.missionListener = new MissionsHost(this);
        RecyclerView mRecyclerView = view.findViewById(R.id.questions_recycler_view);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rootView = view;
        return view;
    }

    /**
     * True when queryIntentActivities finds at least one activity for the intent with
     * MATCH_DEFAULT_ONLY.
     */
    public static boolean canResolveIntent(HomeFragment homeFragment, Context context,
                                           Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    // Keeps the fragment and the card background used when an answer result is shown
    public class ChoiceListener implements QuestionAdapter.RewardListener {
        public final HomeFragment fragment;
        public final GradientDrawable background;

        public ChoiceListener(HomeFragment fragment, GradientDrawable background) {
            this.fragment = fragment;
            this.background = background;
        }
    }

    public class OptionsClickListener implements View.OnClickListener{
        public final HomeFragment fragmentOuter;
        /**
         * The root view of the screen; its context supplies the package name and starts the link
         * intents.
         */
        public final View outerView;

        public OptionsClickListener(HomeFragment fragmentOuter, View outerView){
            this.fragmentOuter = fragmentOuter;
            this.outerView = outerView;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onClick(View view) {
            PopupMenu popup = new PopupMenu(fragmentOuter.getActivity(), view);
            popup.getMenuInflater().inflate(R.layout.menu_options, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(new OptionsMenuListener(this));
        }

        public class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
            public final OptionsClickListener optionsClickListener;

            public OptionsMenuListener(OptionsClickListener optionsClickListener) {
                this.optionsClickListener = optionsClickListener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every branch returns false, so no item click is reported as consumed.
                switch (item.getItemId()) {
                    case R.id.share_app_btn:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, fragmentOuter.getResources().getString(R.string.share_app_message));
                        sendIntent.setType("text/plain");
                        Intent shareIntent = Intent.createChooser(sendIntent, null);
                        fragmentOuter.startActivity(shareIntent);
                        return false;

                    case R.id.app_rating_btn:
                        String packageName = optionsClickListener.outerView.getContext().getPackageName();
                        // The store app's market link is tried first; when no activity handles it,
                        // ActivityNotFoundException switches to the web page of the same listing.
                        try {
                            fragmentOuter.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            fragmentOuter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        return false;

                    case R.id.about_us_btn:
                    // Both items fall through to the same Facebook link code, which tries the app
                    // link and then the web address, as FacebookDialogClickListener does.
                    case R.id.fb_follow_btn:
                        final String facebookId = "100000000000001";
                        final String buttonURI = "fb://page/"+facebookId+","+"https://www.facebook.com/"+facebookId;
                        for(String uri : buttonURI.split(",")){
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            if(canResolveIntent(fragmentOuter, optionsClickListener.outerView.getContext(), browserIntent)) {
                                optionsClickListener.outerView.getContext().startActivity(browserIntent);
                                break;
                            }
                        }
                        return false;

                    case R.id.instagram_btn:
                        Intent instagramIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_app/"));
                        // setPackage limits the intent to the Instagram app; if that cannot
                        // resolve, a new intent without a package lets any handler, such as a
                        // browser, open the page.
                        instagramIntent.setPackage("com.instagram.android");
                        if(!canResolveIntent(fragmentOuter, optionsClickListener.outerView.getContext(), instagramIntent))
                            instagramIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.instagram.com/example_app/"));
                        fragmentOuter.startActivity(instagramIntent);
                        return false;

                    default:
                        return false;

                }
            }
        }
    }
}
