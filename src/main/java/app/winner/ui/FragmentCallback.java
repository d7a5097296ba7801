/*
 * Keeps the missions fragment for an ApiClient category callback to reach.
 */
package app.winner.ui;

public class FragmentCallback implements ApiClient.MissionCategoryCallback {

    public final MissionsFragment fragment;

    public FragmentCallback(MissionsFragment fragment) {
        this.fragment = fragment;
    }
}
