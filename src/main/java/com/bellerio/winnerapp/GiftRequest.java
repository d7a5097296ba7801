/*
 * Holds one gift request: its own id, the id of the gift it is for, a status, a creation time and
 * a description. The constructor fills every field and each getter or setter reads or replaces
 * exactly one of them, with no checks, so null strings and any int pass through unchanged.
 */
package com.bellerio.winnerapp;

public class GiftRequest {
    public int id;
    public int gift_id;
    public String status;
    public String created_at;
    public String description;

    public GiftRequest(int id, int gift_id, String status, String created_at, String description) {
        this.id = id;
        this.gift_id = gift_id;
        this.status = status;
        this.created_at = created_at;
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
