/*
 * Wraps the UserLoadCallback that started device registration. It is passed to LoginCallback along
 * with the registerAndroid request.
 */
package com.bellerio.winnerapp;

import app.winner.ui.ApiClient;

public class RegisterCallback implements ApiClient.RegisterListener {

    public final UserLoadCallback userLoadCallback;

    public RegisterCallback(UserLoadCallback userLoadCallback) {
        this.userLoadCallback = userLoadCallback;
    }
}
