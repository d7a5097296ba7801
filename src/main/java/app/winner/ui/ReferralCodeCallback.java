/*
 * Handles the reply to a referral-code submission. A success, or a data value starting with "code
 * ", is answered in a result dialog. Success credits 900 coins to the local user, and both success
 * and "code 2" mark the code as added in preferences, close the entry dialog and hide the referral
 * button. Other codes get an error message in the dialog. Any other reply shows the data text in
 * an error dialog.
 */
package app.winner.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.bellerio.winnerapp.MainActivity;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralCodeCallback implements Callback<JsonObject> {
    public final ApiClient apiService;
    public final ApiClient.ReferralListener listener;
    public final Context context;
    public ReferralCodeCallback(ApiClient apiClient, ApiClient.ReferralListener object, Context context){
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
        apiService.loadingDialog.dismiss();
        String json = response.body().toString();
        JsonObject jobject = new Gson().fromJson(json,JsonObject.class);
        // A code added before ("code 2") or a wrong code ("code 3") comes back as a failure.
        if(jobject.get("success").getAsInt()==1 || jobject.get("data").getAsString().startsWith("code ")) {
            if (this.listener != null) {
                JsonElement dataEntry = jobject.get("data");
                // When success is 1 the condition above stops before reading data, so data may be
                // absent; it then matches neither code.
                String data = dataEntry != null ? dataEntry.getAsString() : "";
                boolean success = jobject.get("success").getAsInt()==1;
                MainActivity.ReferralCodeListener referralListener = (MainActivity.ReferralCodeListener) this.listener;
                AlertDialog.Builder builder = new AlertDialog.Builder(referralListener.mainActivity);
                builder.setTitle(R.string.result);
                builder.setPositiveButton(R.string.ok, null);
                if (success || data.equals("code 2")) {
                    if (success) {
                        builder.setMessage(R.string.referral_code_saved);
                        User user = referralListener.user;
                        // The 900 coins are added only to the local user object; with 1000 coins
                        // the total becomes 1900.
                        user.setTotal_coins(user.getTotal_coins() + 900);
                    } else {
                        builder.setMessage(R.string.referral_code_added_before);
                    }
                    // The code is stored on the server, so the entry point is hidden for good
                    SharedPreferences.Editor editor = referralListener.preferences.edit();
                    editor.putBoolean("referral_code_added", true);
                    editor.commit();
                    referralListener.dialog.dismiss();
                    referralListener.mainActivity.referralCodeButton.setVisibility(View.INVISIBLE);
                } else {
                    // The entry dialog is not dismissed on this path; "code 3" gets the wrong-code
                    // text and any other code gets the generic not-saved text.
                    builder.setMessage(data.equals("code 3") ? R.string.wrong_referral_code : R.string.referral_code_not_saved);
                }
                builder.show();
            }
        } else{
            // Unlike the other callbacks, the error text here is read from "data", not from
            // "message".
            apiService.showErrorDialog(context,jobject.get("data").getAsString());
        }
    }
}
