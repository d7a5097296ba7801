/*
 * Switches the host screen's bottom navigation to the missions tab when tapped, reaching it
 * through the adapter's missionListener cast to MissionsHost; with no listener set, the tap does
 * nothing.
 */
package app.winner.ui;

import android.view.View;

import com.bellerio.winnerapp.R;

public class MissionsNavClickListener implements View.OnClickListener {
    public final QuestionAdapter.CheckAnswerHolder holder;

    @Override
    public void onClick(View view) {
        if (holder.outer.missionListener != null)
            ((MissionsHost) holder.outer.missionListener).outer.bottomNavigation.setSelectedItemId(R.id.navigation_missions);
    }

    public MissionsNavClickListener(QuestionAdapter.CheckAnswerHolder checkAnswerHolder) {
        this.holder = checkAnswerHolder;
    }
}
