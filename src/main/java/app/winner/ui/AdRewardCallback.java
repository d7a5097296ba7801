/*
 * Handles the server reply to an extra-points claim. Both outcomes first dismiss the client's
 * loading dialog. A reply with success 1 credits the user's extra points to the local coin total,
 * refreshes the fragment's counter and shows the server message in a result dialog. Any other
 * reply, or a network failure, shows an error dialog instead.
 */
package app.winner.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The listener must be a WatchAdClickListener.ExtraPointsHandler; the fragment is reached through
 * its chain.
 */
public class AdRewardCallback implements Callback<JsonObject>  {
    public final ApiClient apiService;
    public final ApiClient.ExtraPointsListener listener;
    public final Context context;
    public AdRewardCallback(ApiClient apiClient, ApiClient.ExtraPointsListener object, Context context){
        this.apiService = apiClient;
        this.listener = object;
        this.context = context;
    }
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The loading dialog must exist when the callback runs, because it is dismissed before
        // anything else.
        apiService.loadingDialog.dismiss();
        apiService.showErrorDialog(context,context.getResources().getString(R.string.connection_problem));
    }
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        apiService.loadingDialog.dismiss();
        // The body is turned back into text and parsed into a fresh JsonObject before any field is
        // read.
        String json = response.body().toString();
        JsonObject jobject = new Gson().fromJson(json,JsonObject.class);
        if(jobject.get("success").getAsInt()==1) {
            if (this.listener != null) {
                String message = jobject.get("message").getAsString();
                boolean success = jobject.get("success").getAsInt()==1;
                HomeFragment fragment = ((WatchAdClickListener.ExtraPointsHandler)this.listener)
                        .adListener.clickListener.fragment;
                if (success) {
                    User user = fragment.user;
                    int totalCoins = user.getTotal_coins();
                    // The credit comes from the user's stored extra points, not from the reply;
                    // with 120 coins and 50 extra points the total becomes 170.
                    user.setTotal_coins(fragment.user.getExtra_points() + totalCoins);
                    fragment.pointsTextView.setText(Integer.toString(fragment.user.getTotal_coins()));
                }
                // The dialog is built on the fragment's context, not on the context passed to the
                // constructor.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setMessage(message);
                builder.setTitle(R.string.result);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            }
        } else{
            apiService.showErrorDialog(context,jobject.get("message").getAsString());
        }
    }

}
