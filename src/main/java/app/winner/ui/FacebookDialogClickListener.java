/*
 * Dialog button handler that opens a Facebook page. It tries the app link first and then the web
 * address, and starts the first intent that MainActivity.canHandleIntent accepts.
 */
package app.winner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bellerio.winnerapp.MainActivity;

public class FacebookDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Context context;
    public FacebookDialogClickListener(MainActivity activity,Context context){
        this.activity = activity;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String facebookId = "100000000000001";
        final String buttonURI = "fb://page/"+facebookId+","+"https://www.facebook.com/"+facebookId;
        // The comma split yields the two candidates in order; break stops after the first start,
        // and if neither resolves nothing is opened.
        for(String uri : buttonURI.split(",")){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if(MainActivity.canHandleIntent(activity, context, browserIntent)) {
                context.startActivity(browserIntent);
                break;
            }
        }
    }
}
