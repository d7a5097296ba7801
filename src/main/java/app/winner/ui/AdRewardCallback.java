package app.winner.ui;

import android.content.Context;

import b.b.k.g_2;
import c.d.d.j;
import c.d.d.r;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

/**
 * The listener must be a WatchAdClickListener.RewardTagMarker; the fragment is reached through its
 * chain.
 */
public class AdRewardCallback implements i.d_2<r>  {
    public final ApiClient apiService;
    public final ApiClient.ApiTagMarker listener;
    public final Context context;
    public AdRewardCallback(ApiClient apiClient, ApiClient.ApiTagMarker object, Context context){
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
                String message = jobject.a("message").l();
                boolean success = jobject.a("success").c()==1?true:false;
                HomeFragment fragment = ((WatchAdClickListener.RewardTagMarker)this.listener)
                        .adListener.clickListener.fragment;
                if (success) {
                    User user = fragment.user;
                    int totalCoins = user.getTotal_coins();
                    // The amount added is the user's extra points, the same value shown in the
                    // bonus text, not a value from the response. For example, 400 + 50 gives 450.
                    user.setTotal_coins(fragment.user.getExtra_points() + totalCoins);
                    fragment.pointsTextView.setText(Integer.toString(fragment.user.getTotal_coins()));
                }
                g_2.a_2 builder = new g_2.a_2(fragment.getContext());
                // The server message is shown whether or not points were added.
                builder.a.h = message;
                builder.b(R.string.result);
                builder.b(R.string.ok, null);
                builder.b();
            }
        } else{
            apiService.showErrorDialog(context,jobject.a("message").l());
        }
    }

}
