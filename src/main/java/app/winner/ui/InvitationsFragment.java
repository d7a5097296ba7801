/*
 * Shows the user's share referral code on a button that copies it to the clipboard and shows a
 * toast. A share button sends the app's share message through a chooser to any app that accepts
 * plain text. The user comes from WinnerApplication the first time a view is created and stays in
 * the field after that.
 */
package app.winner.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

public class InvitationsFragment extends Fragment {
    public User user;
    /**
     * Fragments are recreated through a public no-argument constructor, so state comes from the
     * application rather than from constructor arguments.
     */
    public InvitationsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (user == null)
            user = ((WinnerApplication)getActivity().getApplication()).user;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invitations, container, false);
        Button shareButton = view.findViewById(R.id.share_btn);
        Button referralTextView = view.findViewById(R.id.referral_code);
        referralTextView.setText(user.getReferralCodeShare());
        referralTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = ContextCompat.getSystemService(getContext(), ClipboardManager.class);
                // The clip's label is "referralCode"; the copied text is read from the user again
                // at tap time, not from the button.
                clipboard.setPrimaryClip(ClipData.newPlainText("referralCode", user.getReferralCodeShare()));
                Toast.makeText(InvitationsFragment.this.getContext(),R.string.referral_code_copied,Toast.LENGTH_SHORT).show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_message));
                sendIntent.setType("text/plain");
                // The chooser is made with no title and lists every app that accepts a plain-text
                // send.
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                startActivity(shareIntent);
            }
        });
        return view;
    }



}
