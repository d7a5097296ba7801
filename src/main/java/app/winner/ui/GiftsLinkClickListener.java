/*
 * Dialog button handler that builds the user's gifts web page address from a fixed base plus the
 * user's UUID. It opens that address with an ACTION_VIEW intent started from the owner's activity.
 */
package app.winner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bellerio.winnerapp.BottomNavigationListener;

public class GiftsLinkClickListener implements DialogInterface.OnClickListener {
  public final BottomNavigationListener owner;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String giftlink = "https://gifts-site.example/Gifts/gifts/" + owner.activity.user.getUUID();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(giftlink));
    owner.activity.startActivity(intent);
  }
  public GiftsLinkClickListener(BottomNavigationListener owner) {
    this.owner = owner;
  }
}
