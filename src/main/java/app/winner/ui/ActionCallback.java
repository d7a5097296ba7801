package app.winner.ui;

import android.content.Context;

import c.d.d.j;
import c.d.d.r;

import com.bellerio.winnerapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionCallback implements Callback<r> {
    public ActionCallback(ApiClient owner, ApiClient.OnResultListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    public final Context context;
    public final ApiClient.OnResultListener listener;
    public final ApiClient owner;

    @Override
    public void onFailure(Call<r> call, Throwable t) {
        owner.loadingDialog.dismiss();
        owner.showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
    }

    /**
     * The loading dialog is dismissed first on every path. On success 1 the listener gets the
     * message with true. Otherwise the message is shown as an error and the listener is not
     * called.
     */
    @Override
    public void onResponse(Call<r> call, Response<r> response) {
        owner.loadingDialog.dismiss();
        String resJson = response.body().toString();
        j gson = new j();
        r data = gson.a(resJson, r.class);
        if (data.a("success").c() == 1) {
            if (listener != null)
                listener.onResult(data.a("message").l(), data.a("success").c() == 1);
        } else {
            owner.showErrorDialog(context, data.a("message").l());
        }
    }
}
