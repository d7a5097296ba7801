/*
 * Handles the login reply. On success the "data" object becomes a User, and the user's share
 * referral code and auth token are put into the listener's preference editor.
 * MainActivity.loginUserFor is then called with the user's UUID, the stored FCM token and a
 * UserInfoCallbackImpl, and the editor is committed last. A failed reply shows the server message,
 * and a network failure shows a connection error.
 */
package app.winner.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bellerio.winnerapp.MainActivity;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.RegisterCallback;
import com.bellerio.winnerapp.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The listener must be a RegisterCallback. On success, "data" is parsed into a User
 * before the listener is checked.
 */
public class LoginCallback implements Callback<JsonObject> {
    public final ApiClient apiService;
    public final ApiClient.RegisterListener listener;
    public final Context context;
    public LoginCallback(ApiClient apiClient, ApiClient.RegisterListener object, Context context){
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
        Gson gson = new Gson();
        JsonObject jobject = gson.fromJson(json, JsonObject.class);
        if(jobject.get("success").getAsInt()==1) {
            User user = gson.fromJson(jobject.get("data").toString(),User.class);
            if (this.listener != null) {
                ((RegisterCallback)this.listener).userLoadCallback.
                editor.putString("referral_code_share",user.getReferralCodeShare());
                ((RegisterCallback)this.listener).userLoadCallback.
                editor.putString("auth_token", user.getAuth_token());
                // The editor is committed only after this call, so anything reading the
                // preferences during the call still sees the old values.
                MainActivity.loginUserFor(((RegisterCallback)this.listener).userLoadCallback.activity,user.getUUID(),
                        ((RegisterCallback)this.listener).userLoadCallback.fcmToken,
                        new UserInfoCallbackImpl((RegisterCallback)this.listener));
                ((RegisterCallback)this.listener).userLoadCallback.
                        editor.commit();
            }
        } else{
            // Here the error text is taken from "message".
            apiService.showErrorDialog(context,jobject.get("message").getAsString());
        }
    }
}
