/*
 * RecyclerView adapter that shows Mission objects as two kinds of rows and starts each mission's
 * action on a tap. getItemViewType sends "use_app" missions to app rows, which launch the
 * mission's package or its store page. Every other type goes to mission rows, which branch on
 * type. "watch_ad" plays a reward ad and reports the points, "info" opens an offer URL, and the
 * rest show a warning dialog, open the offer, then show a confirm dialog that reports completion.
 * Server results reach MissionCompleteCallback or AdMissionCallback through the listener, which is
 * cast to MissionActionHandler.
 */
package app.winner.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.bellerio.winnerapp.Mission;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

public class MissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only for the message shown in onAdUnavailable.
     */
    public User user;
    /**
     * Read in onBindViewHolder: when true, every mission row except type "info" gives the parent
     * of pointsView a fixed 75dp width; when false, or for "info", that width is set to 0.
     */
    public boolean compactMode = false;
    /**
     * Rows and click handlers read this list by position, both at bind time and at tap time, so
     * every removal must be followed by a notify call to keep positions in step.
     */
    public ArrayList<Mission> missions;
    public FragmentActivity host;
    /**
     * Cast to MissionActionHandler on the confirm and reward paths, which reach the fragment and
     * its user through it; when null, those paths send no request.
     */
    public MissionAdapter.MissionListener listener;

    /**
     * Fills row i from missions.get(i); which branch runs depends on the holder class that
     * onCreateViewHolder created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof MissionViewHolder) {
            MissionViewHolder missionViewHolder = (MissionViewHolder) holder;
            final Mission mission = this.missions.get(i);
            ViewGroup.LayoutParams layoutParams;
            // Both branches write the width into the same LayoutParams object, because rows are
            // recycled and each bind must overwrite the last value. Example: a compact "watch_ad"
            // row at density 2.0 gets 75 × 2.0 = 150 px, while an "info" row gets 0.
            if (!mission.getType().equals("info") && compactMode) {
                layoutParams = ((View) missionViewHolder.pointsView.getParent()).getLayoutParams();
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, missionViewHolder.itemView.getContext().getResources().getDisplayMetrics());
            } else {
                layoutParams = ((View) missionViewHolder.pointsView.getParent()).getLayoutParams();
                layoutParams.width = 0;
            }
            // Picasso loads in the background; a new load into the same ImageView cancels the
            // earlier one, so a recycled row does not end up showing an older mission's icon.
            Picasso.get().load(mission.getIcon_url()).into(missionViewHolder.iconView, null);
            // Language "ar" uses the untagged title and description; every other language uses the
            // _en fields.
            if (((WinnerApplication) missionViewHolder.titleView.getContext().getApplicationContext()).lang.equals("ar")) {
                missionViewHolder.titleView.setText(mission.getTitle());
                missionViewHolder.descriptionView.setText(mission.getDescription());
            } else {
                missionViewHolder.titleView.setText(mission.getTitle_en());
                missionViewHolder.descriptionView.setText(mission.getDescription_en());
            }

            // Shows the same cost that MissionCompleteCallback adds to the user's coins once the
            // mission is confirmed.
            missionViewHolder.pointsView.setText(Integer.toString(mission.getCost()));
            return;
        }
        if (holder instanceof AppViewHolder) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            final Mission mission = this.missions.get(i);
            // App rows load getImage rather than getIcon_url and have no points text or width
            // adjustment.
            Picasso.get().load(mission.getImage()).into(appViewHolder.imageView, null);

            if (((WinnerApplication) appViewHolder.imageView.getContext().getApplicationContext()).lang.equals("ar")) {
                appViewHolder.titleView.setText(mission.getTitle());
                appViewHolder.descriptionView.setText(mission.getDescription());
            } else {
                appViewHolder.titleView.setText(mission.getTitle_en());
                appViewHolder.descriptionView.setText(mission.getDescription_en());
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.missions.size();
    }

    /**
     * Must agree with onCreateViewHolder: 1 builds a mission row, anything else an app row.
     */
    @Override
    public int getItemViewType(int position) {
        Mission mission = this.missions.get(position);
        // Example: a "use_app" mission returns 2 and becomes an AppViewHolder; "watch_ad", "info"
        // or any other type returns 1 and becomes a MissionViewHolder.
        if (mission.getType().equals("use_app")) {
            return 2;
        }
        return 1;
    }

    /**
     * Row for "use_app" missions: a tap starts the app named by the mission's package_id, or opens
     * its store page.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;

        public AppViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.app_title);
            descriptionView = itemView.findViewById(R.id.app_description);
            imageView = itemView.findViewById(R.id.app_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mission is looked up through getAdapterPosition() when the tap happens,
                    // not captured at bind time.
                    Mission selected = getAdapter().missions.get(getAdapterPosition());
                    WinnerApplication application = ((WinnerApplication) titleView.getContext().getApplicationContext());
                    // A null result also comes back for an installed package that has no launcher
                    // activity, which likewise takes the store branch.
                    Intent intent = application.getPackageManager().getLaunchIntentForPackage(selected.getPackage_id());
                    if (intent != null) {
                        // NEW_TASK makes the launched app start in its own task rather than on top
                        // of this app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        // Not installed: open the store page instead
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + selected.getPackage_id()));
                    }
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Lets the listeners inside the holder reach the enclosing adapter's current missions
         * list.
         */
        final MissionAdapter getAdapter() {
            return MissionAdapter.this;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 1) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only so the layout's params resolve against it.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);
            return new MissionViewHolder(root);
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new AppViewHolder(root);
    }

    /**
     * Has no methods; the adapter casts its listener to MissionActionHandler to reach the fragment
     * and the list.
     */
    public interface MissionListener {
    }

    /**
     * Row for every mission type except "use_app". Its two dialog builders are made once per
     * holder and read the mission by adapter position when clicked, so they follow whatever
     * mission the row currently shows.
     */
    public class MissionViewHolder extends RecyclerView.ViewHolder {

        /**
         * First step for missions that are neither "watch_ad" nor "info": its OK button opens the
         * offer and then shows doneDialog.
         */
        public AlertDialog.Builder warningDialog;
        /**
         * Second step: its confirm button reports completion to the server through
         * getAchievedOffer.
         */
        public AlertDialog.Builder doneDialog;

        public TextView titleView;
        public TextView descriptionView;
        public TextView pointsView;
        public ImageView iconView;

        public MissionViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.mission_title);
            descriptionView = itemView.findViewById(R.id.mission_description);
            pointsView = itemView.findViewById(R.id.mission_points);
            iconView = itemView.findViewById(R.id.mission_img);


            // The builders are kept rather than built dialogs, so each show() call creates a new
            // AlertDialog from the stored settings.
            warningDialog = new AlertDialog.Builder(itemView.getContext());
            warningDialog.setMessage(R.string.mission_warning_message);
            warningDialog.setTitle(R.string.start_mission);
            warningDialog.setNegativeButton(R.string.cancel, null);
            warningDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Mission selected = getAdapter().missions.get(getAdapterPosition());
                    boolean opened = false;
                    String offer_urls = selected.getAndroid_offer_app_url();
                    if (offer_urls != null) {
                        for (String offer_url : selected.getAndroid_offer_app_url().split(",")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer_url));
                            if (canHandleIntent(itemView.getContext(), intent)) {
                                itemView.getContext().startActivity(intent);
                                opened = true;
                                break;
                            }
                        }
                    }
                    // getOffer_url is the fallback when the field is null or none of its URIs
                    // resolves.
                    if (!opened) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selected.getOffer_url()));
                        itemView.getContext().startActivity(intent);
                    }
                    dialog.dismiss();
                    // doneDialog is shown right after the offer is launched, so it is already
                    // waiting when the user comes back.
                    doneDialog.show();
                }
            });

            doneDialog = new AlertDialog.Builder(itemView.getContext());
            doneDialog.setMessage(R.string.mission_done_warning);
            doneDialog.setTitle(R.string.mission_confirm);
            doneDialog.setNegativeButton(R.string.cancel, null);
            doneDialog.setPositiveButton(R.string.mission_confirmed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MissionAdapter adapter = getAdapter();
                    if (adapter.listener != null) {
                        // The mission is read by position when the user confirms, not when the
                        // warning was accepted.
                        Mission selected = adapter.missions.get(getAdapterPosition());
                        MissionActionHandler handler = (MissionActionHandler) adapter.listener;
                        ApiClient service = ApiClient.getInstance();
                        String token = handler.fragment.user.getAuth_token();
                        int id = selected.getId();
                        Context ctx = handler.fragment.getContext();
                        MissionCompleteCallback callback = new MissionCompleteCallback(handler, selected);
                        // ApiClient keeps this loading dialog; response callbacks such as
                        // GiftsCallback and SaveInfoCallback dismiss it first, on failure too.
                        service.showLoadingDialog(ctx);
                        WinnerApplication app = (WinnerApplication) ctx.getApplicationContext();
                        // Sends the mission id, auth token and app language;
                        // MissionCompleteCallback applies the outcome.
                        service.service.getAchievedOffer(token, id, app.lang)
                                .enqueue(new ActionCallback(service, callback, ctx));
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declared final so the ad listener below can still use this mission when the
                    // reward arrives later.
                    final Mission selected = getAdapter().missions.get(getAdapterPosition());
                    if (selected.getType().equals("watch_ad")) {
                        // AdManager is a shared instance; showRewardAd reports back through the
                        // four listener methods below.
                        AdManager ads = AdManager.getInstance();
                        ads.showRewardAd(new AdManager.AdEventListener() {
                            @Override
                            public void onRewarded(int points) {
                                // With a null listener the reward is dropped and no request is
                                // made.
                                if (listener != null) {
                                    MissionActionHandler handler = (MissionActionHandler) listener;
                                    ApiClient service = ApiClient.getInstance();
                                    String token = handler.fragment.user.getAuth_token();
                                    Context ctx = handler.fragment.getContext();
                                    AdMissionCallback callback = new AdMissionCallback(handler, selected);
                                    service.showLoadingDialog(ctx);
                                    // A fresh JWT from ApiClient is built for each reward request
                                    // and sent along with the auth token.
                                    String jwt = service.buildJwt();
                                    WinnerApplication app = (WinnerApplication) ctx.getApplicationContext();
                                    // The server receives the ad's points value; AdMissionCallback
                                    // adds mission.getCost() locally.
                                    service.service.getStickyAchievedOffer(token, points, jwt, app.lang)
                                            .enqueue(new SubmitCallback(service, callback, ctx));
                                }
                            }

                            @Override
                            public void onAdUnavailable() {
                                Toast.makeText(itemView.getContext(), user.getNo_available_ads_message(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdReady() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                                // Not cancelable, so back presses and outside taps cannot close it
                                // before the delayed runnable does.
                                builder.setCancelable(false);
                                builder.setView(R.layout.layout_loading_dialog);

                                final AlertDialog dialog = builder.create();
                                dialog.show();
                                // The no-argument Handler binds to the looper of the thread
                                // running this callback, so the runnable runs on that same thread.
                                android.os.Handler handler = new android.os.Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        dialog.dismiss();
                                        AdManager ads = AdManager.getInstance();
                                        ads.showNextAd(false);
                                    }
                                }, 1000);
                            }
                        });
                    } else if (selected.getType().equals("info")) {
                        // "info" missions open their offer exactly as the warning dialog's OK
                        // button does, but with no dialogs and no server report.
                        boolean opened = false;
                        String offer_urls = selected.getAndroid_offer_app_url();
                        if (offer_urls != null) {
                            for (String offer_url : selected.getAndroid_offer_app_url().split(",")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer_url));
                                if (canHandleIntent(itemView.getContext(), intent)) {
                                    itemView.getContext().startActivity(intent);
                                    opened = true;
                                    break;
                                }
                            }
                        }
                        if (!opened) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selected.getOffer_url()));
                            itemView.getContext().startActivity(intent);
                        }
                    } else {
                        // Copies text_to_copy only when it is non-null and non-empty; the warning
                        // dialog is shown either way.
                        if (selected.getText_to_copy() != null && selected.getText_to_copy().length() > 0) {
                            ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", selected.getText_to_copy()));
                            // The toast text is the copied string resource with the copied text
                            // appended directly, with no separator added in code.
                            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.copied) + selected.getText_to_copy(), Toast.LENGTH_LONG).show();
                        }
                        warningDialog.show();
                    }
                }
            });
        }

        final MissionAdapter getAdapter() {
            return MissionAdapter.this;
        }
    }

    /**
     * Stores the given list reference rather than a copy, so changes made through that reference
     * change what the adapter shows.
     */
    public MissionAdapter(ArrayList<Mission> missions) {
        this.missions = missions;
    }

    // True if at least one activity can handle the intent
    private static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
        // startActivity can pick for an implicit intent.
        List<ResolveInfo> listApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return listApps.size() > 0;
    }

}
