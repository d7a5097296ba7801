/*
 * Holds one mission's data. The fields are a title and a description, each in a plain and an _en
 * variant, a status, a type and a package id, an image and an icon address, offer addresses and
 * type, an int cost, and a text to copy. Every field is public, and the getters and setters only
 * read or replace one field each, with no checks or choice between the two language variants. An
 * unset cost reads as 0 and unset strings as null.
 */
package com.bellerio.winnerapp;

public class Mission {
    public int id;
    public String title;
    public String title_en;
    public String description;
    public String description_en;
    public String status;
    public String type;
    public String package_id;
    public String image;
    public String offer_url;
    public String offer_type;
    public int cost;
    public String icon_url;
    public String offer_app_url;
    public String android_offer_app_url;
    /**
     * The field is named text_copy, but its accessors are getText_to_copy and setText_to_copy.
     * Code that reads or writes the field directly must use that name.
     */
    public String text_copy;

    public String getAndroid_offer_app_url() {
        return android_offer_app_url;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOffer_app_url() {
        return offer_app_url;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public String getOffer_url() {
        return offer_url;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns text_copy, the same field that setText_to_copy writes.
     */
    public String getText_to_copy() {
        return text_copy;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getType() {
        return type;
    }

    public void setAndroid_offer_app_url(String android_offer_app_url) {
        this.android_offer_app_url = android_offer_app_url;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription_en(String description_en) {
        this.description_en = description_en;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffer_app_url(String offer_app_url) {
        this.offer_app_url = offer_app_url;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public void setOffer_url(String offer_url) {
        this.offer_url = offer_url;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText_to_copy(String text_to_copy) {
        this.text_copy = text_to_copy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public void setType(String type) {
        this.type = type;
    }

}
