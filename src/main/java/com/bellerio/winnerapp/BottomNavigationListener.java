package com.bellerio.winnerapp;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Selecting a tab here never switches the fragment.
 */
public class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final NavigationItemSelectorActivity activity;

    public BottomNavigationListener(NavigationItemSelectorActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true lets the bar show the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;

    }
}
