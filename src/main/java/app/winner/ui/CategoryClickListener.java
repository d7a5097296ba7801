/*
 * Starts the mission request for a tapped category tile: it reads the adapter's listener at click
 * time, resolves the category from the holder's current position and enqueues getOffers with a
 * MissionsCallback.
 */
package app.winner.ui;

import android.content.Context;
import android.view.View;

import com.bellerio.winnerapp.MissionCategory;
import com.bellerio.winnerapp.WinnerApplication;

public class CategoryClickListener implements View.OnClickListener {
    public final MissionCategoryAdapter.CategoryViewHolder holder;
    // Adapter that owns the holder
    private final MissionCategoryAdapter adapter;

    public CategoryClickListener(MissionCategoryAdapter.CategoryViewHolder holder, MissionCategoryAdapter missionCategoryAdapter) {
        this.holder = holder;
        this.adapter = missionCategoryAdapter;
    }

    @Override
    public void onClick(View view) {
        MissionCategoryAdapter.OnCategoryClickListener listener = adapter.categoryListener;
        // Taps are ignored until CategoriesCallback has installed the listener.
        if (listener != null) {
            // The position is read at click time, so a recycled holder maps to the category it
            // currently shows.
            MissionCategory category = adapter.categories.get(holder.getAdapterPosition());
            FragmentWrapper wrapper = (FragmentWrapper) listener;
            ApiClient apiClient = ApiClient.getInstance();
            String authToken = wrapper.callback.fragment.user.getAuth_token();
            int id = category.getId();
            Context context = wrapper.callback.fragment.getContext();
            // MissionsCallback later reads this handler's parent to reach the fragment and its
            // category to set compact mode.
            CategorySelectHandler handler = new CategorySelectHandler(wrapper, category);
            // Shown before enqueueing because MissionsCallback dismisses it through the shared
            // ApiClient in both outcomes.
            apiClient.showLoadingDialog(context);
            WinnerApplication application = (WinnerApplication) context.getApplicationContext();
            apiClient.service.getOffers(authToken, id, application.lang)
                    .enqueue(new MissionsCallback(apiClient, handler, context));
        }
    }
}
