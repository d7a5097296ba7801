/*
 * Handles the server's reply to a profile-save request. After dismissing ApiClient's loading
 * dialog, it checks the success flag in the JSON body. When the flag is 1, it copies the profile
 * fragment's text fields into the app's private shared preferences and shows a saved toast. Any
 * other value shows the server's message in an error dialog, and a network failure shows the
 * connection-problem string.
 */
package app.winner.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bellerio.winnerapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveInfoCallback implements Callback<JsonObject> {
    public final ApiClient service;
    public final ApiClient.SaveInfoListener listener;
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
            if (listener != null) {
                boolean saved = data.get("success").getAsInt() == 1;
                // The listener must be a ProfileFragment.SaveButtonListener.SaveResultListener;
                // its saveButtonListener field leads to the fragment whose edit texts are stored.
                ProfileFragment.SaveButtonListener.SaveResultListener resultListener =
                        (ProfileFragment.SaveButtonListener.SaveResultListener) listener;
                if (saved) {
                    ProfileFragment fragment = resultListener.saveButtonListener.fragment;
                    // Values are read from the edit texts when the response arrives, so text
                    // changed after pressing save is what gets stored.
                    SharedPreferences.Editor editor = fragment.getContext().getSharedPreferences("WINNERAPP", Context.MODE_PRIVATE).edit();
                    editor.putString("user_name", fragment.nameEditText.getText().toString());
                    editor.putString("email", fragment.emailEditText.getText().toString());
                    editor.putString("paypal", fragment.paypalEditText.getText().toString());
                    editor.putString("pubgId", fragment.pubgIdEditText.getText().toString());
                    editor.putString("freefireId", fragment.freeFireIdEditText.getText().toString());
                    // commit() writes the preferences synchronously before returning, unlike
                    // apply(), which writes in the background.
                    editor.commit();
                    Toast.makeText(fragment.getContext(), R.string.info_saved, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            service.showErrorDialog(context, data.get("message").getAsString());
        }
    }

    public SaveInfoCallback(ApiClient service, ApiClient.SaveInfoListener listener, Context context) {
        this.service = service;
        this.listener = listener;
        this.context = context;
    }
}
