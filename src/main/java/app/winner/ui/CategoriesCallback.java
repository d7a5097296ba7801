/*
 * Handles the reply to a mission-category request: it dismisses the shared loading dialog, then on
 * success fills the listener's fragment with a two-column grid of categories, and otherwise shows
 * the server's message or a connection error.
 */
package app.winner.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bellerio.winnerapp.MissionCategory;
import com.bellerio.winnerapp.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesCallback implements Callback<JsonObject> {
    public final ApiClient apiClient;
    public final ApiClient.MissionCategoryCallback listener;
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

            // On success data is an array that Gson maps straight onto MissionCategory objects.
            ArrayList<MissionCategory> categories = gson.fromJson(result.get("data").toString(), new TypeToken<ArrayList<MissionCategory>>(){}.getType());

            if (listener != null) {
                // The listener must be a FragmentCallback, since its fragment supplies the
                // recycler view and the adapter slot; any other MissionCategoryCallback throws
                // ClassCastException here.
                FragmentCallback callback = (FragmentCallback)listener;
                callback.fragment.categoryAdapter = new MissionCategoryAdapter(categories);
                callback.fragment.categoriesRecyclerView.setAdapter(callback.fragment.categoryAdapter);
                callback.fragment.categoriesRecyclerView.setLayoutManager(new GridLayoutManager(callback.fragment.getActivity(), 2));
                // Clicks go through a FragmentWrapper around this same callback, which
                // CategoryClickListener casts back to reach the fragment when a tile is tapped.
                callback.fragment.categoryAdapter.categoryListener = new FragmentWrapper(callback);
            }

        }
        else {
            apiClient.showErrorDialog(context, result.get("message").getAsString());
        }

    }

    public CategoriesCallback(ApiClient apiClient, ApiClient.MissionCategoryCallback listener, Context context) {
        this.apiClient = apiClient;
        this.listener = listener;
        this.context = context;
    }
}
