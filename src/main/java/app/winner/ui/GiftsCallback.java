package app.winner.ui;

import android.content.Context;

import com.bellerio.winnerapp.GiftRequest;
import com.bellerio.winnerapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The loading dialog is dismissed on both failure and response. Only "success" == 1 parses "data"
 * as GiftRequest items; any other value shows the server "message".
 */
public class GiftsCallback implements i.d_2<c.d.d.r> {
    public final ApiClient service;
    public final ApiClient.ApiStateMarker listener;
    public final Context context;

    @Override
    public void a(i.b_2<c.d.d.r> call, Throwable t) {
        service.loadingDialog.dismiss();
        service.showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void a(i.b_2<c.d.d.r> call, i.d0<c.d.d.r> response) {
        service.loadingDialog.dismiss();
        String json = response.b.toString();
        c.d.d.j gson = new c.d.d.j();
        c.d.d.r data = gson.a(json, c.d.d.r.class);
        int result = data.a("success").c();
        if (result == 1 ) {
            // The anonymous subclass keeps the GiftRequest element type that erasure would drop.
            Type type = new c.d.d.d0.a_2<ArrayList<GiftRequest>>() {}.b;
            ArrayList<GiftRequest> gifts = gson.a(data.a("data").toString(), type);
            if (listener != null) {
                // listener must be a ProfileFragment.GiftsListener.
                ProfileFragment callback = ((ProfileFragment.GiftsListener) listener).fragment;
                callback.giftsLoaded = true;
                callback.gifts = gifts;
                callback.renderGifts(gifts);
            }
        } else {
            service.showErrorDialog(context, data.a("message").l());
        }
    }

    public GiftsCallback(ApiClient service, ApiClient.ApiStateMarker listener, Context context) {
        this.service = service;
        this.listener = listener;
        this.context = context;
    }
  }
