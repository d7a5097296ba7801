package app.winner.ui;

import android.content.Context;

import c.d.d.j;
import c.d.d.r;

import com.bellerio.winnerapp.R;

/**
 * Unlike the other callbacks, no loading dialog is dismissed here. The listener must be a
 * ChoiceResultHandler. Any "success" other than 1 reports a wrong answer with 0 coins.
 */
public class BonusCallback implements i.d_2<r>  {
    public final ApiClient apiService;
    public final ApiClient.ApiCallback listener;
    public final Context context;
    public BonusCallback(ApiClient apiClient, ApiClient.ApiCallback object, Context context){
        this.apiService = apiClient;
        this.listener = object;
        this.context = context;
    }
    @Override
    public void a(i.b_2<r> call, Throwable t) {
        // On a network failure only the error is shown, and the result handler is never called.
        apiService.showErrorDialog(context,context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void a(i.b_2<r> call, i.d0<r> response) {
        String json = response.b.toString();
        r jobject = new j().a(json,r.class);
        if(this.listener!=null) {
            if(jobject.a("success").c()==1)
                ((ChoiceResultHandler) listener).onChoiceResult(true,jobject.a("coins").c());
                else ((ChoiceResultHandler) listener).onChoiceResult(false,0);
        }
    }
}
