/*
 * Handles the reply to a missions request for one category: after dismissing the shared loading
 * dialog it parses the mission list and shows it in the fragment's dialog, or reports the server's
 * message or a connection problem. The first reply builds the dialog, adapter and layout manager;
 * later replies reuse them and only swap the data and compact mode.
 */
package app.winner.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bellerio.winnerapp.Mission;
import com.bellerio.winnerapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MissionsCallback implements Callback<JsonObject> {
    public final ApiClient apiClient;
    public final ApiClient.MissionCallback listener;
    public final Context context;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        apiClient.loadingDialog.dismiss();
        apiClient.showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        apiClient.loadingDialog.dismiss();
        Gson gson = new Gson();

        JsonObject result;
        String res = response.body().toString();
        result = gson.fromJson(res, JsonObject.class);
        if (result.get("success").getAsInt() == 1) {
            ArrayList<Mission> missions = gson.fromJson(result.get("data").toString(),
                    new TypeToken<ArrayList<Mission>>() {}.getType());

            if (listener != null) {
                // The listener must be a CategorySelectHandler; its parent leads back to the
                // fragment and its category decides compactMode.
                CategorySelectHandler handler = (CategorySelectHandler)listener;
                MissionsFragment missionsFragment =
                        handler.parent.callback.fragment;
                boolean compactMode = handler.category.shouldShowCost();
                // A null adapter marks the first reply, and the dialog is created only in this
                // branch, so dialog and adapter are either both set or both absent.
                if (missionsFragment.adapter == null) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(missionsFragment.getContext());
                    // The dialog wraps the fragment's existing missionsView, and since an Android
                    // view can have only one parent, later replies reuse this dialog instead of
                    // building another.
                    dialogBuilder.setView(missionsFragment.missionsView);
                    missionsFragment.dialog = dialogBuilder.create();
                    missionsFragment.dialog.setCancelable(true);
                    missionsFragment.adapter = new MissionAdapter(missions);
                    missionsFragment.adapter.user = missionsFragment.user;
                    missionsFragment.adapter.compactMode = compactMode;
                    missionsFragment.adapter.host = missionsFragment.getActivity();
                    missionsFragment.missionsRecyclerView.setAdapter(missionsFragment.adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(missionsFragment.getContext());
                    missionsFragment.missionsRecyclerView.setLayoutManager(linearLayoutManager);
                    // Each reply installs a fresh MissionActionHandler holding the same list the
                    // adapter shows, so actions refer to the missions on screen.
                    missionsFragment.adapter.listener = new MissionActionHandler(missionsFragment, missions);
                }
                else {
                    missionsFragment.adapter.compactMode = compactMode;
                    missionsFragment.adapter.missions = missions;
                    missionsFragment.adapter.listener = new MissionActionHandler(missionsFragment, missions);
                    // Without this the recycler view would keep drawing the previous category's
                    // rows.
                    missionsFragment.adapter.notifyDataSetChanged();
                }
                missionsFragment.dialog.show();
                // Keeps the fragment's copy in step with the list the adapter now shows.
                handler.parent.callback.fragment.missions = missions;
            }
        }
        else {
            apiClient.showErrorDialog(context, result.get("message").getAsString());
        }
    }

    public MissionsCallback(ApiClient apiClient, ApiClient.MissionCallback listener, Context context) {
        this.apiClient = apiClient;
        this.listener = listener;
        this.context = context;
    }
}
