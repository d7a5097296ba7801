/*
 * Hosts the question screens: it builds the home fragment from the "questions" intent extra and
 * hands bottom-navigation selections to a BottomNavigationListener, which swaps other tabs into
 * frame_container. Every touch-down is counted per position, and a seventh touch-down with the
 * same key shows a blocking error dialog. On each resume, the user's listed apps are looked up on
 * the device, and any installed ones are named in that same dialog. Either button of the dialog
 * closes the app's activities. Local "NOTIFICATION" broadcasts appear in a dialog while the
 * activity is in the foreground.
 */
package com.bellerio.winnerapp;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;

import app.winner.ui.HomeFragment;
import app.winner.ui.InvitationsFragment;
import app.winner.ui.MissionsFragment;
import app.winner.ui.ProfileFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationItemSelectorActivity extends AppCompatActivity {

    // One fragment for each tab of the bottom navigation
    public HomeFragment homeFragment;
    public InvitationsFragment invitationsFragment;
    public MissionsFragment missionsFragment;
    public ProfileFragment profileFragment;


    /**
     * Taken from WinnerApplication in onCreate; onResume reads its app list, so it must be set
     * before the first resume.
     */
    public User user;
    /**
     * Keyed by the string of x + y for each touch-down; only a list's length is used, as the count
     * of times that sum was seen.
     */
    public HashMap<String, ArrayList<Boolean>> clickCounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screens are built again from the intent, also when the activity is recreated: its
        // saved fragments are not restored, as HomeFragment is only made with its question list.
        savedInstanceState = null;
        super.onCreate(savedInstanceState);
        // Always true after the assignment above, so the whole setup runs on every creation.
        if (savedInstanceState == null) {
            isAccessibilityEnabled(getApplicationContext());

            clickCounts = new HashMap<>();
            getSupportActionBar().hide();

            setContentView(R.layout.activity_questions);
            if (user == null)
                this.user = ((WinnerApplication) getApplication()).user;

            // Null if the launching intent has no such extra; the list is passed unchanged to
            // HomeFragment.
            ArrayList questions = getIntent().getParcelableArrayListExtra("questions");
            bottomNavigation = findViewById(R.id.bottom_navigation);
            // navigationListener is a field initialised when the activity object is constructed,
            // so it already exists here.
            bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

            homeFragment = new HomeFragment(questions);
            homeFragment.bottomNavigation = bottomNavigation;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // add, not replace, since the container is still empty here; later tab switches
            // replace this fragment.
            transaction.add(R.id.frame_container, homeFragment);
            transaction.commit();

        }


    }
    /**
     * True when at least one accessibility service of any feedback type is enabled, as
     * FEEDBACK_ALL_MASK covers every feedback kind.
     */
    public boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager mAccessibilityManager=(AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> list = mAccessibilityManager.getEnabledAccessibilityServiceList( AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        return !list.isEmpty();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // Summing means different points share a key: (100.0, 50.0) and (50.0, 100.0) both
            // give "150.0".
            String positionKey = Float.toString(ev.getX() + ev.getY());

            if (!clickCounts.containsKey(positionKey)) {
                clickCounts.put(positionKey, new ArrayList<Boolean>());
            }

            clickCounts.get(positionKey).add(true);

            // A list longer than six means this is at least the seventh touch-down with this sum.
            if (clickCounts.get(positionKey).size() > 6) {
                showErrorDialog(this,getResources().getString(R.string.clicker_message));
            } else {
                // Cleanup outdated positions
                if (clickCounts.size() > 20) {
                    // Clearing drops every count, not just old ones: once a 21st distinct key
                    // appears, all counts restart from zero.
                    clickCounts.clear();
                }
            }
        }

        // The touch is always passed on, so counting never consumes input.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        isAccessibilityEnabled(getApplicationContext());
        // Registered here and unregistered in onPause, so notifications are shown only while the
        // activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION"));
        String installedApps = "";
        // The loop needs user.getApps() to be non-null and each entry to have string bundle_id and
        // app_name members.
        for(JsonObject app : user.getApps()){
            try {
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, so reaching the next line means the app is present; the empty catch
                // skips absent ones.
                getPackageManager().getApplicationInfo(app.get("bundle_id").getAsString(), 0);
                installedApps = installedApps + app.get("app_name").getAsString() + "\n";
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        // An empty string means no listed app was found, so no dialog appears; two found apps A
        // and B append "A\nB\n" to the note.
        if(installedApps.length()>0)
            showErrorDialog(this, getString(R.string.forbidden_apps_note) + installedApps);
    }
    /**
     * True when at least one activity resolves the intent as a default-category match.
     */
    public static boolean canHandleIntent(NavigationItemSelectorActivity activity,Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationListener(this);
    public BottomNavigationView bottomNavigation;
    /**
     * The dialog cannot be dismissed by back or outside taps; both buttons end with
     * finishAffinity, which finishes this activity and those below it in the task that share its
     * affinity.
     */
    public void showErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(R.string.error);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }
        });
        builder.setPositiveButton(R.string.contact_us, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String facebookUrl = "fb://page/100000000000001,https://www.facebook.com/100000000000001";
                // Tries the app link first and the web link second, starting only the first one
                // that some installed activity can handle; if neither resolves, nothing opens.
                for (String facebookIntentUrl : facebookUrl.split(",")) {

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookIntentUrl));
                    if (canHandleIntent(NavigationItemSelectorActivity.this,context, facebookIntent)) {
                        context.startActivity(facebookIntent);
                        break;
                    }
                }
                // Runs whether or not a link was opened, so the app also closes after the contact
                // attempt.
                finishAffinity();
            }
        });

        builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    // Shows incoming notifications in a dialog
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the activity, not the receiver's context, because an AlertDialog needs an
            // activity context to attach to a window.
            AlertDialog.Builder builder = new AlertDialog.Builder(NavigationItemSelectorActivity.this);
            builder.setMessage(intent.getStringExtra("body"));
            builder.setTitle(intent.getStringExtra("title"));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    };


}
