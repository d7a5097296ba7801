/*
 * Data holder for a mission category (id, title, logo link and whether its cost is shown), read
 * through getters.
 */
package com.bellerio.winnerapp;

public class MissionCategory {
    public int id;
    public String title;
    public String logo_url;
    public boolean show_cost;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logo_url;
    }

    public boolean shouldShowCost() {
        return show_cost;
    }
}
