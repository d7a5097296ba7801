/*
 * Maps each bottom-navigation selection to a screen shown in the activity's frame_container. The
 * missions, invitations and profile choices create their fragment only on first use and store it
 * in the activity's public fields, so later selections reuse the same instance. Any other item id
 * falls back to the activity's home fragment. The gifts choice opens a dialog and returns early,
 * so it never swaps the screen.
 */
package com.bellerio.winnerapp;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.winner.ui.GiftsLinkClickListener;
import app.winner.ui.InvitationsFragment;
import app.winner.ui.MissionsFragment;
import app.winner.ui.ProfileFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Switches frame_container between the activity's tabs, each made on first use and kept; the gifts
 * item offers the gifts page in a dialog instead.
 */
public class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * The activity holds the cached fragments and is also the dialog's context; this listener
     * writes new fragments back into its fields.
     */
    public final NavigationItemSelectorActivity activity;

    public BottomNavigationListener(NavigationItemSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.navigation_missions:
                if (activity.missionsFragment == null)
                    activity.missionsFragment = new MissionsFragment();
                fragment = activity.missionsFragment;
                break;
            case R.id.navigation_invitations:
                if (activity.invitationsFragment == null)
                    activity.invitationsFragment = new InvitationsFragment();
                fragment = activity.invitationsFragment;
                break;
            case R.id.navigation_profile:
                if (activity.profileFragment == null)
                    activity.profileFragment = new ProfileFragment();
                fragment = activity.profileFragment;
                break;
            case R.id.navigation_gifts:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.gifts);
                builder.setMessage(R.string.gifts_message);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.open_gifts, new GiftsLinkClickListener(this));
                builder.show();
                // Returning false leaves the previously selected tab marked and skips the fragment
                // swap below.
                return false;
            default:
                // Any item id not matched above shows the home fragment that the activity creates
                // in its onCreate.
                fragment = activity.homeFragment;
        }
        // replace removes whatever fragment is in the container before adding this one; commit is
        // asynchronous, so the swap happens on a later main-thread pass.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        return true;

    }
}
