/*
 * Handles the Retrofit reply to a gift-request list call. It first dismisses ApiClient's shared
 * loading dialog, then reads the success flag from the JSON body. When the flag is 1, it parses
 * the data array into GiftRequest objects and passes them to the ProfileFragment reached through
 * the listener. Any other value shows the server's message in an error dialog. A network failure
 * shows the connection-problem string instead.
 */
package app.winner.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bellerio.winnerapp.GiftRequest;
import com.bellerio.winnerapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftsCallback implements Callback<JsonObject> {
    public final ApiClient service;
    public final ApiClient.GiftRequestsListener listener;
    public final Context context;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        service.loadingDialog.dismiss();
        service.showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        service.loadingDialog.dismiss();
        String json = response.body().toString();
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(json, JsonObject.class);
        int result = data.get("success").getAsInt();
        if (result == 1 ) {
            // The anonymous TypeToken subclass keeps the ArrayList<GiftRequest> element type, so
            // Gson builds GiftRequest objects rather than generic maps.
            Type type = new TypeToken<ArrayList<GiftRequest>>() {}.getType();
            ArrayList<GiftRequest> gifts = gson.fromJson(data.get("data").toString(), type);
            if (listener != null) {
                // The listener must be a ProfileFragment.GiftsListener, whose fragment field
                // receives the list.
                ProfileFragment callback = ((ProfileFragment.GiftsListener) listener).fragment;
                // Both fields are set before renderGifts runs, so the fragment already holds the
                // list while it draws.
                callback.giftsLoaded = true;
                callback.gifts = gifts;
                callback.renderGifts(gifts);
            }
        } else {
            service.showErrorDialog(context, data.get("message").getAsString());
        }
    }

    public GiftsCallback(ApiClient service, ApiClient.GiftRequestsListener listener, Context context) {
        this.service = service;
        this.listener = listener;
        this.context = context;
    }
  }
