/*
 * Runs the home screen. It picks "ar" or "en" from the device language and stores it on
 * WinnerApplication. Under this app's own package name it logs the device in and wires the play,
 * tutorial and referral buttons; under any other it only shows a warning. The login result reaches
 * UserLoadCallback, which puts the user on WinnerApplication, and the play and referral buttons
 * read that shared field when tapped. While the screen is resumed it listens for the
 * "NOTIFICATION" and "NEW_TOKEN" broadcasts sent by MessagingService.
 */
package com.bellerio.winnerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.winner.ui.ApiClient;
import app.winner.ui.FacebookDialogClickListener;
import app.winner.ui.ReferralCodeCallback;
import app.winner.ui.UserResponseCallback;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * These three buttons are only looked up in the package-name branch of onCreate, so under
     * another package name they stay null.
     */
    public Button referralCodeButton;
    public Button tutorialButton;
    public Button startPlayingButton;
    public Button languageButton;
    public TextView languageTextView;
    public ImageView prizeImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        languageTextView = findViewById(R.id.app_language_text);

        languageButton = findViewById(R.id.lang_btn);
        prizeImageView = findViewById(R.id.winprize_img);
        final PopupMenu popup;
        // The popup is anchored to the language button, and its items, inflated from
        // R.layout.popup_menu, are handled by onMenuItemClick.
        popup = new PopupMenu(this, languageButton);

        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.layout.popup_menu, popup.getMenu());

        String lang;
        Locale current = Locale.getDefault();
        // The name is given in the default display locale, so an Arabic device yields the Arabic
        // word. Any other language falls back to "en".
        lang =  current.getDisplayLanguage();
        if(!lang.equals("العربية")) {
            ((WinnerApplication) getApplication()).lang = "en";
        }else {
            ((WinnerApplication) getApplication()).lang = "ar";
        }

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shows the language popup
                popup.show();
            }
        });

        // Under another package name only the warning appears: no login runs and the play,
        // tutorial and referral buttons get no listeners.
        if (!getPackageName().equals("com.bellerio.winnerapp")) {
            String noteTitle = getResources().getString(R.string.note_title);
            String message = getResources().getString(R.string.duplicate_app_warning);
            AlertDialog.Builder warning = new AlertDialog.Builder(this);
            warning.setMessage(message);
            warning.setTitle(noteTitle);
            warning.setNegativeButton(R.string.ok, null);
            warning.setPositiveButton(R.string.contact_us, new FacebookDialogClickListener(this, this));
            warning.show();
        } else {
            // Login is asynchronous, so the buttons wired below can be tapped before a user
            // exists. Each handler checks for that case itself.
            registerDevice();



        startPlayingButton = findViewById(R.id.start_playing_btn);
        startPlayingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final User mUser;
                mUser = ((WinnerApplication) getApplication()).user;
                ApiClient apiClient = ApiClient.getInstance();

                // A tap before login has finished, or a user with no status, does nothing.
                if (mUser != null && mUser.getStatus() != null) {

                    // Only the exact status "active" loads questions. Any other status shows the
                    // ban dialog with the user's share code appended after " : ".
                    if (mUser.getStatus().equals("active")) {
                        apiClient.fetchQuestions(mUser.getAuth_token(), MainActivity.this, new ApiClient.QuestionsCallback() {
                            @Override
                            public void onQuestionsLoaded(ArrayList<Question> questions) {
                                Intent intent = new Intent(MainActivity.this, NavigationItemSelectorActivity.class);
                                // The questions travel as a Parcelable list, and finish() takes
                                // this screen off the back stack so Back does not return to it.
                                intent.putParcelableArrayListExtra("questions", questions);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        String ban_message = getResources().getString(R.string.ban_message);
                        String message = new StringBuilder().append(ban_message).append(" : ").append(mUser.getReferralCodeShare()).toString();

                        AlertDialog.Builder error = new AlertDialog.Builder(MainActivity.this);
                        error.setMessage(message);
                        error.setTitle(R.string.login_problem_message);
                        error.setPositiveButton(R.string.contact_us, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // opens the first of the app link and the web link that can be handled
                                        for (String url : ("fb://page/100000000000000,https://www.facebook.com/100000000000000").split(",")) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            if (canHandleIntent(MainActivity.this, MainActivity.this, intent)) {
                                                MainActivity.this.startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });
                        error.setNegativeButton(R.string.later, null);
                        error.show();
                    }
                }
            }

        });


        tutorialButton = findViewById(R.id.tutorial_btn);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder instructions = new AlertDialog.Builder(MainActivity.this);
                instructions.setMessage(R.string.how_to_play_instructions);
                instructions.setTitle(R.string.how_to_play_btn_title);
                instructions.setPositiveButton(R.string.ok, null);
                instructions.show();
            }
        });

        // The save handler captures these preferences and hands them to ReferralCodeListener.
        SharedPreferences sharedPreferences = getSharedPreferences("WINNERAPP", MODE_PRIVATE);
        referralCodeButton = findViewById(R.id.referral_code_btn);
        referralCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle(R.string.referral_code);
                alert.setMessage(R.string.referral_code_message);

                final EditText text = new EditText(MainActivity.this);
                LinearLayout container = new LinearLayout(MainActivity.this);

                text.setInputType(InputType.TYPE_CLASS_TEXT);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // LayoutParams margins are in pixels, so the inset is 100 px on each side whatever
                // the screen density.
                lp.setMargins(100, 0, 100, 0);
                text.setLayoutParams(lp);
                container.addView(text);
                // uses the container as the dialog's custom view
                alert.setView(container);

                alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Saving with an empty field sends nothing and lets the dialog close.
                        if (text.getText().toString().length() != 0) {
                            final User user = ((WinnerApplication) getApplication()).user;
                            // Before a login has succeeded there is no user to add the code to.
                            if (user == null)
                                return;
                            ApiClient apiClient = ApiClient.getInstance();
                            String authToken = user.getAuth_token();
                            String code = text.getText().toString();
                            Context context = MainActivity.this;
                            ReferralCodeListener callback = new ReferralCodeListener(user, dialog, MainActivity.this, sharedPreferences);
                            // The loading dialog is shown before the request is queued. The
                            // request carries the auth token, the code and the language currently
                            // stored on WinnerApplication.
                            apiClient.showLoadingDialog(context);
                            WinnerApplication application = (WinnerApplication) context.getApplicationContext();
                            apiClient.service.submitReferral(authToken, code, application.lang)
                                    .enqueue(new ReferralCodeCallback(apiClient, callback, context));
                        }
                    }
                });

                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alert.show();

            }
        });
        }
        // Runs under either package name. After a menu choice has called Locale.setDefault, a
        // re-run of onCreate reads that locale back here, so the choice holds for the rest of the
        // process.
        String language = Locale.getDefault().getDisplayLanguage();
        if(!language.equals("العربية")) {
            setLanguage("en",getApplicationContext());
            languageButton.setText("English");
        }else {
            setLanguage("ar",getApplicationContext());
            languageButton.setText("العربية");
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every item other than R.id.ar selects English.
        if (item.getItemId() != R.id.ar) {
            setLanguage("en",this);
            ((WinnerApplication) getApplication()).lang = "en";
            languageButton.setText("English");
        } else {
            setLanguage("ar",this);
            ((WinnerApplication) getApplication()).lang = "ar";
            languageButton.setText("العربية");
        }
        // The language field is set before this call because registerDevice stores it, so the
        // server and preferences get the new choice.
        registerDevice();
        return true;
    }


    /**
     * Uses ANDROID_ID as the device id and the stored push token, which is empty until
     * MessagingService has saved one. The "lang" put is not committed here. It is only written
     * when UserLoadCallback commits this same editor after a user is returned.
     */
    public void registerDevice() {
        final SharedPreferences sharedPreferences = getSharedPreferences("WINNERAPP", MODE_PRIVATE);
        final String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final String fcmToken = sharedPreferences.getString("fcm", "");
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lang", ((WinnerApplication) getApplication()).lang);
        loginUser(deviceId, fcmToken, new UserLoadCallback(this, deviceId, editor, fcmToken, sharedPreferences));
    }



    /**
     * Returns true when at least one activity matches with MATCH_DEFAULT_ONLY, which is the set an
     * implicit startActivity would choose from. Callers use it to avoid starting an intent that
     * nothing can handle.
     */
    public static boolean canHandleIntent(MainActivity mainActivity, Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }


    /**
     * Shows the loading dialog, then sends the device id, the token, the fixed string "1.17" and
     * the current language. The listener is passed on to UserResponseCallback with the reply.
     */
    public final void loginUser(String deviceId, String token, final ApiClient.UserInfoCallback listener) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.showLoadingDialog(this);
        String lang = ((WinnerApplication) getApplicationContext()).lang;
        apiClient.service.login(deviceId, token, "1.17", lang)
                .enqueue(new UserResponseCallback(apiClient, this, listener));

    }


    /**
     * An empty code returns before anything changes. Otherwise the code becomes the JVM default
     * locale and the resource configuration, and the visible texts are set again because existing
     * views do not reload their strings.
     */
    public void setLanguage(String lang,Context context)
    {
        if( lang.equalsIgnoreCase(""))
            return;
        Locale locale = new Locale( lang );
        Locale.setDefault( locale );
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration( config, context.getResources().getDisplayMetrics() );

        // The buttons are only looked up under this app's own package name.
        if (referralCodeButton != null) {
            referralCodeButton.setText(R.string.referral_btn_title);
            tutorialButton.setText(R.string.how_to_play_btn_title);
            startPlayingButton.setText(R.string.start_playing_btn_title);
        }
        languageTextView.setText(R.string.app_language);
        // Only "ar" selects winnerapp2; any other code shows winnerappen.
        if(lang.equals("ar")) {
            prizeImageView.setImageResource(R.mipmap.winnerapp2);
        }else {
            prizeImageView.setImageResource(R.mipmap.winnerappen);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // One unregister removes the receiver under both filters it was registered with in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means alerts and re-registration happen
        // only while the screen is in front. Broadcasts sent while it is paused are dropped.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("NOTIFICATION"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("NEW_TOKEN"));
    }

    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "NOTIFICATION" shows the title and body MessagingService put in the intent.
            // "NEW_TOKEN" logs in again so the token it just saved is sent.
            if (intent.getAction().equals("NOTIFICATION")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(intent.getStringExtra("body"));
                builder.setTitle(intent.getStringExtra("title"));
                // "Ok" button that only closes the dialog
                builder.setPositiveButton("Ok", null);
                builder.show();
            } else if (intent.getAction().equals("NEW_TOKEN")) {
                registerDevice();
            }
        }

    };


    /**
     * A static form of loginUser for callers that hold the activity reference rather than calling
     * through it.
     */
    public static void loginUserFor(MainActivity mainActivity, String deviceId, String token, ApiClient.UserInfoCallback listener) {
        mainActivity.loginUser(deviceId, token, listener);
    }

    /**
     * What the referral "save" button hands on to ReferralCodeCallback: the user, the referral
     * dialog, this activity and its "WINNERAPP" preferences.
     */
    public static class ReferralCodeListener implements ApiClient.ReferralListener {
        public final User user;
        public final DialogInterface dialog;
        public final MainActivity mainActivity;
        public final SharedPreferences preferences;

        public ReferralCodeListener(User user, DialogInterface dialog, MainActivity mainActivity, SharedPreferences preferences) {
            this.user = user;
            this.dialog = dialog;
            this.mainActivity = mainActivity;
            this.preferences = preferences;
        }
    }
}
