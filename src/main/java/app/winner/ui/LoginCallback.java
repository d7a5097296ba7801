package app.winner.ui;

import android.content.Context;

import c.d.d.j;
import c.d.d.r;

import com.bellerio.winnerapp.MainActivity;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

/**
 * The listener must be a MainActivity.RegisterCallback. On success, "data" is parsed into a User
 * before the listener is checked.
 */
public class LoginCallback implements i.d_2<r> {
    public final ApiClient apiService;
    public final ApiClient.ApiExtraMarker listener;
    public final Context context;
    public LoginCallback(ApiClient apiClient, ApiClient.ApiExtraMarker object, Context context){
        this.apiService = apiClient;
        this.listener = object;
        this.context = context;
    }
    @Override
    public void a(i.b_2<r> call, Throwable t) {
        apiService.loadingDialog.dismiss();
        apiService.showErrorDialog(context,context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void a(i.b_2<r> call, i.d0<r> response) {
        apiService.loadingDialog.dismiss();
        String json = response.b.toString();
        j gson = new j();
        r jobject = gson.a(json, r.class);
        if(jobject.a("success").c()==1) {
            User user = gson.a(jobject.a("data").toString(),User.class);
            if (this.listener != null) {
                ((MainActivity.RegisterCallback)this.listener).outer.
                editor.putString("referral_code_share",user.getReferralCodeShare());
                ((MainActivity.RegisterCallback)this.listener).outer.
                editor.putString("auth_token", user.getAuth_token());
                // Login starts before the commit below, and the commit persists both the share
                // code and the auth token.
                MainActivity.loginUserFor(((MainActivity.RegisterCallback)this.listener).outer.mainActivity,user.getUUID(),
                        ((MainActivity.RegisterCallback)this.listener).outer.registrationId,
                        new UserInfoCallbackImpl((MainActivity.RegisterCallback)this.listener));
                ((MainActivity.RegisterCallback)this.listener).outer.
                        editor.commit();
            }
        } else{
            // On failure nothing is stored and the server message is shown.
            apiService.showErrorDialog(context,jobject.a("message").l());
        }
    }
}
