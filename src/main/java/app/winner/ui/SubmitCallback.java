package app.winner.ui;

import android.content.Context;

import c.d.d.j;
import c.d.d.r;

import com.bellerio.winnerapp.R;

/**
 * Closes the loading dialog first. When "success" is 1, the server "message" is passed to the
 * listener; otherwise that message is shown as an error.
 */
public class SubmitCallback implements i.d_2<r>  {
    public final ApiClient apiService;
    public final ApiClient.OnResultListener listener;
    public final Context context;
    public SubmitCallback(ApiClient apiClient, ApiClient.OnResultListener object,Context context){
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
                // The flag passed here is always true, because this line is reached only after the
                // same "success" check.
                this.listener.onResult(jobject.a("message").l(), jobject.a("success").c()==1?true:false);
            }
        } else{
            apiService.showErrorDialog(context,jobject.a("message").l());
        }
    }
}
