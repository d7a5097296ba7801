/*
 * Fragment that shows the user's coin total and, when the user has Android gifts enabled, requests
 * offer categories from the server. The first onCreateView inflates the layout, finds the points
 * text and both recycler views, and caches the root. Later calls return that cached view and only
 * refresh the coin count. The category response goes to CategoriesCallback with a FragmentCallback
 * pointing back here.
 */
package app.winner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellerio.winnerapp.Mission;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

import java.util.ArrayList;

public class MissionsFragment extends Fragment {

  public View rootView;
  public View missionsView;

  public MissionAdapter adapter;
  public ArrayList<Mission> missions;
  public User user;

  public AlertDialog dialog;
  public TextView pointsView;

  public RecyclerView missionsRecyclerView;
  public RecyclerView categoriesRecyclerView;
  public MissionCategoryAdapter categoryAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Returning the same root on re-creation keeps the views and adapters built earlier;
    // pointsView is refreshed because coins may have changed in the meantime, for example after a
    // confirmed mission.
    if (rootView != null) {
      pointsView.setText(Integer.toString(user.getTotal_coins()));
      return rootView;
    }
    if (user == null) {
      user = ((WinnerApplication) getActivity().getApplication()).user;
    }
    View root = inflater.inflate(R.layout.fragment_missions, container, false);
    pointsView = root.findViewById(R.id.user_points);
    pointsView.setText(Integer.toString(user.getTotal_coins()));
    // missionsView is inflated with no parent, so it is not attached to the fragment's layout
    // here.
    missionsView = inflater.inflate(R.layout.adapter_missions, null);
    missionsRecyclerView = missionsView.findViewById(R.id.missions_recycler_view);
    categoriesRecyclerView = root.findViewById(R.id.mission_categories_recycler_view);
    if (user.isAndroid_gifts()) {
      ApiClient service = ApiClient.getInstance();
      String token = user.getAuth_token();
      Context ctx = getContext();
      FragmentCallback callback = new FragmentCallback(this);
      service.showLoadingDialog(ctx);
      WinnerApplication app = (WinnerApplication) ctx.getApplicationContext();
      service.service.getOfferCategories(token, app.lang)
              .enqueue(new CategoriesCallback(service, callback, ctx));
    }
    rootView = root;
    return root;
  }

}
