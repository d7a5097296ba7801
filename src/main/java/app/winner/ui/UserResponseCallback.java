package app.winner.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import c.d.d.c0.a0.e_2;
import c.d.d.d0.a_2;
import c.d.d.j;
import c.d.d.o;
import c.d.d.r;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserResponseCallback implements Callback<r> {
    public UserResponseCallback(ApiClient owner, Context context, ApiClient.UserInfoCallback listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    public final Context context;
    public final ApiClient.UserInfoCallback listener;
    public final ApiClient owner;

    @Override
    public void onFailure(Call<r> call, Throwable t) {
        owner.loadingDialog.dismiss();
        owner.showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
    }

    /**
     * Any success value other than 1 hands null to the listener. On success 1, the first element
     * of the data array becomes the User.
     */
    @Override
    public void onResponse(Call<r> call, Response<r> response) {
        owner.loadingDialog.dismiss();
        String resJson = response.body().toString();
        j gson = new j();
        r data = gson.a(resJson, r.class);
        if (data.a("success").c() == 1) {
            o applist = data.a("data").f().c.get(0).g().a("apps");
            Type type = new a_2<ArrayList<r>>() {}.b;
            ArrayList<r> appList = (ArrayList<r>) (applist == null ? null : gson.a(new e_2(applist), type));
            User user = gson.a(data.a("data").f().c.get(0).toString(), User.class);
            user.setApps(appList);
            String list = "";
            // collect the names of forbidden apps that are installed on this device
            for (r app: appList){
                boolean isInstalled = true;
                try {
                    // getApplicationInfo throws NameNotFoundException when the package is absent,
                    // and that is how an app counts as not installed.
                    context.getPackageManager().getApplicationInfo(app.a("bundle_id").l(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalled = false;
                }
                if (isInstalled){
                    list += app.a("app_name") + "\n";
                }
            }
            // If any listed app is installed, the note is shown and the listener is never called.
            // For two installed apps, the note is followed by both names, one per line.
            if (list.length()> 0)
                owner.showErrorDialog(context, context.getResources().getString(R.string.forbidden_apps_note)+list);
            else {
                if (listener != null)
                    listener.onUserLoaded(user);
            }
        } else {
            listener.onUserLoaded(null);
        }
    }
}
