/*
 * Plain data holder for one user: profile and balance values, app settings, tokens, and a list of
 * app entries held as Gson JsonObject items. Every field is public, and each field read elsewhere
 * in this code also has a getter, so callers may use either. Some fields also have setters.
 * Nothing here validates or copies values, and unset fields keep Java defaults of 0, false or
 * null.
 */
package com.bellerio.winnerapp;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class User{
    public int id;
    public String status;
    public String name;
    public String email;
    public String android_admob_inter;
    public String android_admob_reward;
    public int android_na;
    public String android_version;
    public String android_message;
    public String android_url;
    public boolean android_en;
    public int extra_points;
    public int extra_ad_after_count;
    public boolean android_gifts;
    public String referral_code_share;
    public int referral_code_share_points;
    public String no_available_ads_message;
    public int referral_count;
    public int total_coins;
    public String auth_token;
    public String gm;
    public String jwtk;
    public String uuid;
    public String paypal_email;
    public int mp;
    public String pubg_id;
    public String freefire_id;
    /**
     * The activity's onResume reads each entry's string members bundle_id and app_name.
     */
    public ArrayList<JsonObject> apps;


    public int getId(){
        return id;
    }

    public String getGm() {
        return gm;
    }

    public String getJwtk() {
        return jwtk;
    }

    public String getAndroid_admob_inter() {
        return android_admob_inter;
    }

    public String getAndroid_admob_reward() {
        return android_admob_reward;
    }

    public String getStatus() {
        return status;
    }

    public int getAndroid_na() {
        return android_na;
    }

    public String getAndroid_message() {
        return android_message;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public int getReferral_code_share_points() {
        return referral_code_share_points;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public boolean isAndroid_gifts() {
        return android_gifts;
    }

    public boolean isAndroid_en(){
        return  android_en;
    }

    public String getEmail(){
        return  email;
    }

    public String getName(){
        return  name;
    }

    public ArrayList<JsonObject> getApps() {
        // Returns the stored list itself, so changes made through it reach this user.
        return apps;
    }

    public String getNo_available_ads_message() {
        return no_available_ads_message;
    }

    public String getPubg_id() {
        return pubg_id;
    }

    public int getTotal_coins() {
        return total_coins;
    }

    public int getReferral_count(){
        return referral_count;
    }

    public String getAuth_token(){
        return auth_token;
    }

    /**
     * The getter and setter are named getUUID and setUUID rather than after the uuid field.
     */
    public String getUUID() {
        return uuid;
    }

    public String getFreefire_id() {
        return freefire_id;
    }

    /**
     * The getter and setter use ReferralCodeShare rather than the field name referral_code_share.
     */
    public String getReferralCodeShare() {
        return referral_code_share;
    }

    public int getExtra_ad_after_count() {
        return extra_ad_after_count;
    }

    public int getExtra_points() {
        return extra_points;
    }

    public void setNo_available_ads_message(String no_available_ads_message) {
        this.no_available_ads_message = no_available_ads_message;
    }

    public void setApps(ArrayList<JsonObject> apps) {
        // Stores the given list itself, so later edits by the caller show up here.
        this.apps = apps;
    }

    public void setAndroid_admob_inter(String android_admob_inter) {
        this.android_admob_inter = android_admob_inter;
    }

    public void setAndroid_admob_reward(String android_admob_reward) {
        this.android_admob_reward = android_admob_reward;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReferral_count(int referral_count) {
        this.referral_count = referral_count;
    }

    public void setTotal_coins(int total_coins) {
        this.total_coins = total_coins;
    }

    public void setReferral_code_share_points(int referral_code_share_points) {
        this.referral_code_share_points = referral_code_share_points;
    }

    public void setReferralCodeShare(String referral_code_share) {
        this.referral_code_share = referral_code_share;
    }

    public void setExtra_ad_after_count(int extra_ad_after_count) {
        this.extra_ad_after_count = extra_ad_after_count;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setExtra_points(int extra_points) {
        this.extra_points = extra_points;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setJwtk(String jwtk) {
        this.jwtk = jwtk;
    }
    /**
     * paypal_email and mp have getters but no setters, so they change only through their public
     * fields.
     */
    public String getPaypal_email() {
        return paypal_email;
    }

    public int getMp() {
        return mp;
    }

}
