package app.winner.ui;

import com.bellerio.winnerapp.Mission;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

public class AdRewardCallback2 implements ApiClient.OnResultListener {

    public final MissionActionHandler handler;
    public final Mission mission;

    public AdRewardCallback2(MissionActionHandler handler, Mission mission) {
        this.handler = handler;
        this.mission = mission;
    }

    @Override
    public void onResult(String message, boolean success) {
        if (success) {
            User user = handler.fragment.user;
            user.setTotal_coins(user.getTotal_coins() + mission.getCost());
            handler.fragment.pointsView.setText(Integer.toString(handler.fragment.user.getTotal_coins()));
        }
        // The server message is shown in both outcomes.
        b.b.k.g_2.a_2 builder = new b.b.k.g_2.a_2(handler.fragment.k());
        builder.a.h = message;
        builder.b(R.string.result);
        builder.b(R.string.ok, null);
        builder.b();
    }

}
