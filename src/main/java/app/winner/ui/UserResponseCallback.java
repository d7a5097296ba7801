/*
 * Turns a user-info reply into a User with its apps list attached, then checks the device for each
 * of those apps by package name. If any are installed, their names are shown in the owner's error
 * dialog and the listener is not called; otherwise the listener receives the user. A reply whose
 * success is not 1 hands the listener null, and a transport failure shows the connection-problem
 * message.
 */
package app.winner.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserResponseCallback implements Callback<JsonObject> {
    public UserResponseCallback(ApiClient owner, Context context, ApiClient.UserInfoCallback listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    public final Context context;
    public final ApiClient.UserInfoCallback listener;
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
        if (data.get("success").getAsInt() == 1) {
            // Reads apps from the first element of the data array; a missing apps key gives an
            // empty list instead of a Gson parse.
            JsonElement appsJson = data.get("data").getAsJsonArray().get(0).getAsJsonObject().get("apps");
            Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
            ArrayList<JsonObject> appList = appsJson == null ? new ArrayList<JsonObject>() : gson.fromJson(appsJson, type);
            User user = gson.fromJson(data.get("data").getAsJsonArray().get(0).toString(), User.class);
            user.setApps(appList);
            String list = "";
            // collect the names of forbidden apps that are installed on this device
            for (JsonObject app: appList){
                boolean isInstalled = true;
                try {
                    // getApplicationInfo throws NameNotFoundException when no package has that
                    // bundle_id, and that exception is how absence is detected; flag 0 asks for no
                    // extra info.
                    context.getPackageManager().getApplicationInfo(app.get("bundle_id").getAsString(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalled = false;
                }
                if (isInstalled){
                    // The names are joined one per line, so two installed apps A and B add
                    // "A\nB\n" after the note text.
                    list += app.get("app_name").getAsString() + "\n";
                }
            }
            if (list.length()> 0)
                owner.showErrorDialog(context, context.getResources().getString(R.string.forbidden_apps_note)+list);
            else {
                if (listener != null)
                    listener.onUserLoaded(user);
            }
        } else {
            // On this path the owner's dialog is not shown; the listener gets null instead of a
            // User.
            listener.onUserLoaded(null);
        }
    }
}
