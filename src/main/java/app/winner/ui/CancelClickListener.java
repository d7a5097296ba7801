/*
 * Hides the given view when clicked; INVISIBLE keeps the space it takes in the layout.
 */
package app.winner.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final View view;

    public CancelClickListener(HomeFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.INVISIBLE);
    }
}
