/*
 * Category click listener that only stores the FragmentCallback it receives.
 */
package app.winner.ui;

public class FragmentWrapper implements MissionCategoryAdapter.OnCategoryClickListener {
  public final FragmentCallback callback;
  public FragmentWrapper(FragmentCallback callback) {
    this.callback = callback;
  }
}
