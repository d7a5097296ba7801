/*
 * Holds the fragment wrapper and the chosen mission category for an ApiClient mission callback;
 * only the constructor sets them.
 */
package app.winner.ui;

import com.bellerio.winnerapp.MissionCategory;

public class CategorySelectHandler implements ApiClient.MissionCallback {
  public final FragmentWrapper parent;
  public final MissionCategory category;

  public CategorySelectHandler(FragmentWrapper parent, MissionCategory category) {
    this.parent = parent;
    this.category = category;
  }
}
