/*
 * Passes the message of a successful submission reply to the listener. A reply without success 1
 * shows its message in an error dialog, and a network failure shows a connection error; neither
 * calls the listener.
 */
package app.winner.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bellerio.winnerapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitCallback implements Callback<JsonObject>  {
    public final ApiClient apiService;
    public final ApiClient.OnResultListener listener;
    public final Context context;
    public SubmitCallback(ApiClient apiClient, ApiClient.OnResultListener object,Context context){
        this.apiService = apiClient;
        this.listener = object;
        this.context = context;
    }
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        apiService.loadingDialog.dismiss();
        apiService.showErrorDialog(context,context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The loading dialog is closed first on both paths, so it must exist when the reply
        // arrives.
        apiService.loadingDialog.dismiss();
        String json = response.body().toString();
        JsonObject jobject = new Gson().fromJson(json,JsonObject.class);
        if(jobject.get("success").getAsInt()==1) {
            if (this.listener != null) {
                // This call is only reached when success is 1, so the listener always receives
                // true.
                this.listener.onResult(jobject.get("message").getAsString(), jobject.get("success").getAsInt()==1);
            }
        } else{
            apiService.showErrorDialog(context,jobject.get("message").getAsString());
        }
    }
}
