/*
 * Shows the user's profile: coin and referral counts, five editable text fields, and a list of
 * gift requests. onCreate builds the map from status keys to display labels, which renderGifts
 * reads when it draws each request. onCreateView takes the user from the application unless one is
 * already set and fills the views. It then either asks the API for gift requests through
 * GiftsCallback and GiftsListener or, when giftsLoaded is true, draws the stored list. The save
 * button sends all five fields to the server through SaveInfoCallback, with a loading dialog shown
 * before each request.
 */
package app.winner.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.bellerio.winnerapp.GiftRequest;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ProfileFragment extends Fragment {

    public View profileViewContainer;
    public User user;
    public TextInputEditText emailEditText;
    public TextInputEditText paypalEditText;
    public TextInputEditText pubgIdEditText;
    public TextInputEditText freeFireIdEditText;
    public TextInputEditText nameEditText;
    public TextView totalCountTextView;
    public TextView referralCountTextView;
    public TextView referralPointsTextView;
    /**
     * When true, onCreateView draws the stored gifts list instead of sending a new request.
     */
    public boolean giftsLoaded;
    public ArrayList<GiftRequest> gifts;
    /**
     * Maps the server's status keys to display labels; filled in onCreate.
     */
    public HashMap<String, String> statusLabels;
    /**
     * Parent that renderGifts adds one row per gift request to.
     */
    public ConstraintLayout giftsContainer;
    public TextView giftStatusTextView;
    public LayoutInflater layoutInflater;
    public ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The five profile keys are seeded with empty strings only when "user_name" is missing, so
        // stored values are never overwritten; commit writes synchronously before the view is
        // built.
        SharedPreferences preferences = getContext().getSharedPreferences("WINNERAPP",
                Context.MODE_PRIVATE);

        if (!preferences.contains("user_name")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_name", "");
            editor.putString("email", "");
            editor.putString("paypal", "");
            editor.putString("pubgId", "");
            editor.putString("freefireId", "");
            editor.commit();
        }

        // The inflater and container are kept because renderGifts inflates its rows later,
        // possibly after the network reply has arrived.
        layoutInflater = inflater;
        this.container = container;

        // A user set before this call is kept; otherwise the one held by WinnerApplication is
        // used, and the code below dereferences it.
        if (user == null)
            user = ((WinnerApplication) (getActivity().getApplication())).user;
        profileViewContainer = inflater.inflate(R.layout.fragment_profile, container, false);
        giftsContainer = profileViewContainer.findViewById(R.id.profile_container);
        giftStatusTextView = profileViewContainer.findViewById(R.id.gifts_textview);

        Button btn = profileViewContainer.findViewById(R.id.save_info_btn);

        nameEditText = profileViewContainer.findViewById(R.id.name_edittext);
        emailEditText = profileViewContainer.findViewById(R.id.email_edittext);
        pubgIdEditText = profileViewContainer.findViewById(R.id.pubg_id_edittext);
        freeFireIdEditText = profileViewContainer.findViewById(R.id.freefire_id_edittext);
        paypalEditText = profileViewContainer.findViewById(R.id.email_paypal_edittext);

        // Below 1000 coins the PayPal field is hidden, and its height is set to 0 so it also takes
        // no space, which INVISIBLE alone would keep; requestLayout applies the new height. For
        // example, 999 coins hides it and 1000 shows it.
        if (user.getTotal_coins() < 1000) {
            View emailPaypalLayout = profileViewContainer.findViewById(R.id.email_paypal_edittext_layout);
            emailPaypalLayout.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams emailPaypalParams = emailPaypalLayout.getLayoutParams();
            emailPaypalParams.height = 0;
            emailPaypalLayout.requestLayout();
        }

        referralCountTextView = profileViewContainer.findViewById(R.id.referral_count_textview);
        referralPointsTextView = profileViewContainer.findViewById(R.id.referral_points_textview);
        totalCountTextView = profileViewContainer.findViewById(R.id.user_total_count_textview);

        // Appending "" turns the number into text, because setText with a bare int would treat it
        // as a string resource id.
        totalCountTextView.setText(user.getTotal_coins() + "");
        referralPointsTextView.setText(user.getReferral_code_share_points()+"");
        referralCountTextView.setText(user.getReferral_count()+"");

        nameEditText.setText(user.getName());
        emailEditText.setText(user.getEmail());
        pubgIdEditText.setText(user.getPubg_id());
        freeFireIdEditText.setText(user.getFreefire_id());
        paypalEditText.setText(user.getPaypal_email());

        if (!giftsLoaded) {
            ApiClient apiClient = ApiClient.getInstance();
            String authToken = user.getAuth_token();
            Context context = getContext();
            GiftsListener listener = new GiftsListener(this);
            // The loading dialog is shown before the request is enqueued, and GiftsCallback
            // receives the same ApiClient together with the listener that hands results to this
            // fragment.
            apiClient.showLoadingDialog(context);
            WinnerApplication application = (WinnerApplication) context.getApplicationContext();
            // The request carries the user's auth token and the app language.
            apiClient.service.getGiftRequests(authToken, application.lang)
                    .enqueue(new GiftsCallback(apiClient, listener, context));
        } else {
            renderGifts(gifts);
        }

        btn.setOnClickListener(new SaveButtonListener(this));

        return profileViewContainer;
    }

    /**
     * Adds one inflated row per gift to giftsContainer and constrains each row's top to the bottom
     * of the row before it, so the first row sits under giftStatusTextView. An empty list adds
     * nothing. It relies on statusLabels from onCreate and on layoutInflater and container from
     * onCreateView.
     */
    public final void renderGifts(ArrayList<GiftRequest> gifts) {

        // The app language is also used as the locale for the displayed date.
        String lang = ((WinnerApplication)getActivity().getApplication()).lang;

        // Start of the chain: the first row is anchored below the status text view.
        View previousView = giftStatusTextView;

        for (GiftRequest gift : gifts) {

            String date = gift.getCreated_at();

            // Expects milliseconds and a literal Z. The Z is matched as text, not read as a zone,
            // so the zone that it names, UTC, is set on the format.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'");
            // The parsed instant is then shown in the device's default zone, since sdf2 has no
            // zone set.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date input = null;
            try {
                input = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Weekday, month, day and 12-hour time, with names in that language.
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, MMM d, hh:mm a", new Locale(lang));
            String output = sdf2.format(input);

            // The row is inflated without attaching it, and is added to giftsContainer further
            // down.
            View requestedGift = layoutInflater.inflate(R.layout.item_requested_gifts, container, false);
            // Every row comes from the same layout, so each row gets a fresh id; ConstraintSet
            // addresses views by id, and shared ids would break the chaining.
            requestedGift.setId(View.generateViewId());

            TextView requestStatusTV = requestedGift.findViewById(R.id.request_status);
            TextView requestDateTV = requestedGift.findViewById(R.id.request_date);
            TextView requestDescriptionTV = requestedGift.findViewById(R.id.request_description);

            // The raw status picks its label, so "canceled" shows the rejected text and
            // "delivered" shows the sent text.
            requestStatusTV.setText(statusLabels.get(gift.getStatus()));
            requestDateTV.setText(output);

            // Delivered rows turn green and canceled rows turn red; any other status keeps the
            // layout's colors.
            if (gift.getStatus().equals("delivered")) {
                requestStatusTV.setTextColor(0xFF4AD44C);
                requestDateTV.setTextColor(0xFF4AD44C);
            }

            if (gift.getStatus().equals("canceled")) {
                requestStatusTV.setTextColor(Color.RED);
                requestDateTV.setTextColor(Color.RED);
            }

            // Pending and processing rows get a stock message, but a non-null description below
            // replaces it.
            if (gift.getStatus().equals("pending") || gift.getStatus().equals("processing")) {
                requestDescriptionTV.setText(R.string.request_received_message);
            }

            if (gift.getDescription() != null)
                requestDescriptionTV.setText(gift.getDescription());

            giftsContainer.addView(requestedGift);

            // stack each request below the previous one
            ConstraintSet set = new ConstraintSet();
            // Cloning after addView copies the constraints of every child, including the new row;
            // only the one top connection is added, and applyTo writes them all back. This is
            // repeated for each row.
            set.clone(giftsContainer);
            set.connect(requestedGift.getId(), ConstraintSet.TOP,
                    previousView.getId(),
                    ConstraintSet.BOTTOM, 0);
            set.applyTo(giftsContainer);

            previousView = requestedGift;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so the map is ready whenever renderGifts is called;
        // its keys are the server's status strings.
        statusLabels = new HashMap<>();
        statusLabels.put("pending", getResources().getString(R.string.pending));
        statusLabels.put("processing", getResources().getString(R.string.processing));
        statusLabels.put("canceled", getResources().getString(R.string.rejected));
        statusLabels.put("delivered", getResources().getString(R.string.sent));
    }

    /**
     * An inner class, so it reads the edit texts and the user through the enclosing fragment at
     * tap time.
     */
    public class SaveButtonListener implements View.OnClickListener {
        public final ProfileFragment fragment;

        public SaveButtonListener(ProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // The current text of all five fields is sent, with empty fields sent as empty
            // strings, alongside the auth token and the app language.
            ApiClient apiClient = ApiClient.getInstance();
            String authToken = user.getAuth_token();
            String name = nameEditText.getText().toString();
            String email = emailEditText.getText().toString();
            String paypal = paypalEditText.getText().toString();
            String pubgId = pubgIdEditText.getText().toString();
            String freeFireId = freeFireIdEditText.getText().toString();
            Context context = getContext();
            SaveResultListener listener = new SaveResultListener(this);
            // As with loading gifts, the dialog is shown before the update request is enqueued.
            apiClient.showLoadingDialog(context);
            WinnerApplication application = (WinnerApplication) context.getApplicationContext();
            apiClient.service.updateInfo(authToken, name, email, paypal, pubgId, freeFireId, application.lang)
                    .enqueue(new SaveInfoCallback(apiClient, listener, context));
        }

        // What SaveInfoCallback reports back to once the server has stored the fields
        public class SaveResultListener implements ApiClient.SaveInfoListener {
            public final SaveButtonListener saveButtonListener;

            public SaveResultListener(SaveButtonListener saveButtonListener) {
                this.saveButtonListener = saveButtonListener;
            }
        }
    }

    // What GiftsCallback hands the gift requests to
    public class GiftsListener implements ApiClient.GiftRequestsListener {
        public final ProfileFragment fragment;

        public GiftsListener(ProfileFragment fragment) {
            this.fragment = fragment;
        }
    }
}
