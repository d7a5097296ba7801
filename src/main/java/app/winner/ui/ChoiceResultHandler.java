/*
 * Shows the outcome of a checked answer on a choice card. A correct answer gets a check icon and a
 * green border, shows the points card and adds the won coins to the fragment's user and counter. A
 * wrong answer gets a cross and a red border. In both cases the adapter's progress bar is hidden
 * and its check button is enabled again.
 */
package app.winner.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bellerio.winnerapp.R;

public class ChoiceResultHandler implements ApiClient.AnswerListener {
    public final HomeFragment.ChoiceListener choiceListener;
    public final QuestionAdapter adapter;
    public final View itemView;

    public ChoiceResultHandler(HomeFragment.ChoiceListener choiceListener, QuestionAdapter adapter,
                               View itemView){
        this.choiceListener = choiceListener;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public void onChoiceResult(boolean correct, int coinsWon) {
        adapter.checkProgressBar.setVisibility(View.INVISIBLE);
        CardView cardView = itemView.findViewById(R.id.choice_card);
        ImageView imageView = itemView.findViewById(R.id.check_img);
        // The points card is looked up in the choice's parent view, not in the choice itself.
        CardView pointsLayout = ((View)itemView.getParent()).findViewById(R.id.points_card);
        if(correct){
            imageView.setImageResource(R.drawable.ic_done_36dp);
            choiceListener.background.setStroke(5, Color.parseColor("#42f56f"));
            cardView.setBackground(choiceListener.background);
            // The if covers only the visibility call; the "+N" text and the coin update run for
            // every correct answer, so coinsWon 0 writes "+0" and leaves the total unchanged.
            if(coinsWon>0)
                pointsLayout.setVisibility(View.VISIBLE);
            ((TextView)pointsLayout.findViewById(R.id.choice_points_textview)).setText("+"+Integer.toString(coinsWon));
            choiceListener.fragment.user.setTotal_coins(choiceListener.fragment.user.getTotal_coins()+coinsWon);
            choiceListener.fragment.pointsTextView.setText(Integer.toString(choiceListener.fragment.user.getTotal_coins()));
        }
        else{
            imageView.setImageResource(R.drawable.ic_close_36dp);
            choiceListener.background.setStroke(5, Color.parseColor("#FF0000"));
            cardView.setBackground(choiceListener.background);
        }
        imageView.setVisibility(View.VISIBLE);
        // The check button is re-enabled after either result, and answeredCorrectly records whether
        // the answer was correct.
        choiceListener.fragment.adapter.answeredCorrectly = correct;
        choiceListener.fragment.adapter.checkAnswerButton.setEnabled(true);
    }
}
