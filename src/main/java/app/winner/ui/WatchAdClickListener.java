/*
 * A click asks AdManager for a rewarded ad and passes a RewardedAdListener for its events. When
 * the user is rewarded, the listener shows a loading dialog and posts a claim-extra-points request
 * whose reply goes to AdRewardCallback. The ExtraPointsHandler passed along is how that callback
 * walks back to this click listener and its fragment. An unavailable ad shows the user's no-ads
 * message as a toast.
 */
package app.winner.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bellerio.winnerapp.WinnerApplication;

public class WatchAdClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final View adView;

    public WatchAdClickListener(HomeFragment fragment, View adView) {
        this.fragment = fragment;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
                AdManager.getInstance().showRewardAd(new RewardedAdListener(this));
            }

    public class RewardedAdListener implements AdManager.AdEventListener {
        public final WatchAdClickListener clickListener;

        public RewardedAdListener(WatchAdClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onAdClosed() { }

        @Override
        public void onRewarded(int amount) {
            ApiClient apiClient = ApiClient.getInstance();
            String authToken = clickListener.fragment.user.getAuth_token();
            Context context = clickListener.fragment.getContext();
            // Must be an ExtraPointsHandler, because AdRewardCallback casts its listener to that
            // type to reach the fragment.
            ApiClient.ExtraPointsListener extraPointsHandler = new ExtraPointsHandler(this);
            // Shown before the request is queued; AdRewardCallback dismisses it on both the
            // success and the failure paths.
            apiClient.showLoadingDialog(context);
            String jwt = apiClient.buildJwt();
            WinnerApplication application = (WinnerApplication) context.getApplicationContext();
            apiClient.service.claimExtraPoints(authToken, 5323154, jwt, application.lang)
                    .enqueue(new AdRewardCallback(apiClient, extraPointsHandler, context));
        }

        @Override
        public void onAdUnavailable() {
            Toast.makeText(clickListener.fragment.getContext(), clickListener.fragment.user.getNo_available_ads_message(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAdReady() {
            // When an ad is ready, the bonus panel is hidden and the next ad is shown.
            clickListener.adView.setVisibility(View.INVISIBLE);
            AdManager.getInstance().showNextAd(true);
        }
    }

    /**
     * Has no methods; it only carries the chain back to the fragment.
     */
    public class ExtraPointsHandler implements ApiClient.ExtraPointsListener {
        public final RewardedAdListener adListener;

        public ExtraPointsHandler(RewardedAdListener adListener){
            this.adListener = adListener;
        }

    }
}
