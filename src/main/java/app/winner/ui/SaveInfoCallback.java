package app.winner.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bellerio.winnerapp.R;

/**
 * On "success" == 1, stores the profile fields locally. Any other value shows the server
 * "message". The loading dialog is dismissed in every case.
 */
public class SaveInfoCallback implements i.d_2<c.d.d.r> {
    public final ApiClient service;
    public final ApiClient.ApiResultMarker listener;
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
            if (listener != null) {
                boolean saved = data.a("success").c() == 1;
                // listener must be this SaveResultListener type or the cast throws.
                ProfileFragment.SaveButtonListener.SaveResultListener resultListener =
                        (ProfileFragment.SaveButtonListener.SaveResultListener) listener;
                if (saved) {
                    ProfileFragment fragment = resultListener.saveButtonListener.fragment;
                    // Saves what the input fields hold now, not values echoed by the server, under
                    // the "WINNERAPP" preferences.
                    SharedPreferences.Editor editor = fragment.k().getSharedPreferences("WINNERAPP", Context.MODE_PRIVATE).edit();
                    editor.putString("user_name", fragment.userNameInput.getText().toString());
                    editor.putString("email", fragment.emailInput.getText().toString());
                    editor.putString("paypal", fragment.paypalInput.getText().toString());
                    editor.putString("pubgId", fragment.pubgIdInput.getText().toString());
                    editor.putString("freefireId", fragment.freefireIdInput.getText().toString());
                    // commit writes synchronously on the calling thread, unlike apply.
                    editor.commit();
                    Toast.makeText(fragment.k(), R.string.info_saved, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            service.showErrorDialog(context, data.a("message").l());
        }
    }

    public SaveInfoCallback(ApiClient service, ApiClient.ApiResultMarker listener, Context context) {
        this.service = service;
        this.listener = listener;
        this.context = context;
    }
}
