/*
 * Handles the JSON reply of an ApiClient request. It closes the owner's loading dialog, then
 * either passes a successful reply's message to the listener or shows the reply's message in the
 * owner's error dialog. A transport failure shows the connection-problem string instead.
 */
package app.winner.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bellerio.winnerapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionCallback implements Callback<JsonObject> {
    public ActionCallback(ApiClient owner, ApiClient.OnResultListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    public final Context context;
    public final ApiClient.OnResultListener listener;
    public final ApiClient owner;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        owner.loadingDialog.dismiss();
        owner.showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        owner.loadingDialog.dismiss();
        String resJson = response.body().toString();
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(resJson, JsonObject.class);
        // Only a success value of exactly 1 counts; the listener's boolean argument repeats that
        // test, so it is always true here, and a null listener just skips the notice.
        if (data.get("success").getAsInt() == 1) {
            if (listener != null)
                listener.onResult(data.get("message").getAsString(), data.get("success").getAsInt() == 1);
        } else {
            owner.showErrorDialog(context, data.get("message").getAsString());
        }
    }
}
