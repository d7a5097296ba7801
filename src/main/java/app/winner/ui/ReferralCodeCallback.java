package app.winner.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import b.b.k.g_2;
import c.d.d.c0.s.e_2;
import c.d.d.j;
import c.d.d.o;
import c.d.d.r;

import com.bellerio.winnerapp.MainActivity;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

/**
 * The listener must be a MainActivity.ReferralCodeListener; it is cast without a check.
 */
public class ReferralCodeCallback implements i.d_2<r> {
    public final ApiClient apiService;
    public final ApiClient.ApiEmptyMarker listener;
    public final Context context;
    public ReferralCodeCallback(ApiClient apiClient, ApiClient.ApiEmptyMarker object, Context context){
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
        r jobject = new j().a(json,r.class);
        if(jobject.a("success").c()==1) {
            if (this.listener != null) {
                e_2<String, o> dataEntry = jobject.a.a("data");
                // A missing "data" becomes an empty string, which matches neither of the codes
                // checked below.
                String data = dataEntry != null ? jobject.a("data").l() : "";
                boolean success = jobject.a("success").c()==1?true:false;
                MainActivity.ReferralCodeListener referralListener = (MainActivity.ReferralCodeListener) this.listener;
                g_2.a_2 builder = new g_2.a_2(referralListener.outer.outer.mainActivity);
                builder.b(R.string.result);
                builder.b(R.string.ok, null);
                if (success || data.equals("code 2")) {
                    if (success) {
                        builder.a(R.string.referral_code_saved);
                        User user = referralListener.user;
                        // A saved code adds 900 coins to the local total.
                        user.setTotal_coins(user.getTotal_coins() + 900);
                    } else {
                        builder.a(R.string.referral_code_added_before);
                    }
                    // The code is stored on the server, so the entry point is hidden for good
                    SharedPreferences.Editor editor = referralListener.outer.outer.preferences.edit();
                    editor.putBoolean("referral_code_added", true);
                    // commit() writes synchronously, so the flag is stored before the entry point
                    // is hidden.
                    editor.commit();
                    referralListener.dialog.dismiss();
                    referralListener.outer.outer.mainActivity.referralCodeView.setVisibility(View.INVISIBLE);
                } else {
                    builder.a(data.equals("code 3") ? R.string.wrong_referral_code : R.string.referral_code_not_saved);
                }
                builder.b();
            }
        } else{
            // On failure the error text is read from "data", while the other callbacks read
            // "message".
            apiService.showErrorDialog(context,jobject.a("data").l());
        }
    }
}
