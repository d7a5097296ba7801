/*
 * Handles the server's reply to a mission claim. On success it adds the mission's cost to the
 * fragment's user and refreshes the points text, then shows the message in a result dialog with a
 * plain OK button.
 */
package app.winner.ui;

import androidx.appcompat.app.AlertDialog;

import com.bellerio.winnerapp.Mission;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

public class AdMissionCallback implements ApiClient.OnResultListener {

    public final MissionActionHandler handler;
    public final Mission mission;

    public AdMissionCallback(MissionActionHandler handler, Mission mission) {
        this.handler = handler;
        this.mission = mission;
    }

    @Override
    public void onResult(String message, boolean success) {
        if (success) {
            User user = handler.fragment.user;
            // The total is raised locally by mission.getCost() rather than read back from the
            // server: with 1200 coins and a cost of 50, the screen shows 1250.
            user.setTotal_coins(user.getTotal_coins() + mission.getCost());
            handler.fragment.pointsView.setText(Integer.toString(handler.fragment.user.getTotal_coins()));
        }
        // The server message is shown in both outcomes.
        AlertDialog.Builder builder = new AlertDialog.Builder(handler.fragment.getContext());
        builder.setMessage(message);
        builder.setTitle(R.string.result);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

}
