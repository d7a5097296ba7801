/*
 * Binds a list of MissionCategory items to grid tiles that show a Picasso-loaded logo and a title;
 * each holder installs a CategoryClickListener that reaches back into this adapter for the list
 * and for categoryListener.
 */
package app.winner.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.bellerio.winnerapp.MissionCategory;
import com.bellerio.winnerapp.R;

import java.util.ArrayList;

public class MissionCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnCategoryClickListener {

    }

    /**
     * Read directly by CategoryClickListener to map a tapped position to its category.
     */
    public ArrayList<MissionCategory> categories;
    /**
     * Null until CategoriesCallback sets it after attaching the adapter, and clicks before then do
     * nothing.
     */
    public OnCategoryClickListener categoryListener;

    public MissionCategoryAdapter(ArrayList<MissionCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View controller = layoutInflater.inflate(R.layout.item_mission_category, parent, false);
        return new CategoryViewHolder(controller);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
        MissionCategory category = categories.get(position);
        // Picasso loads the logo asynchronously; with no callback passed, load failures are not
        // reported here.
        Picasso.get().load(category.getLogoUrl()).into(categoryViewHolder.imageView, null);
        categoryViewHolder.titleView.setText(category.getTitle());
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mission_category_title);
            imageView = itemView.findViewById(R.id.mission_category_img);

            // The listener is attached once per holder at creation rather than on every bind,
            // which is why it looks the position up when clicked.
            itemView.setOnClickListener(new CategoryClickListener(this, MissionCategoryAdapter.this));
        }
    }

}
