/*
 * Highlights a tapped choice card: the previously selected card, if any, gets back the adapter's
 * shared default background, and the tapped card takes its holder's outlined background and
 * becomes the selection.
 */
package app.winner.ui;

import android.view.View;

public class ChoiceClickListener implements View.OnClickListener {
    public final QuestionAdapter.ChoiceHolder holder;

    @Override
    public void onClick(View view) {
        if (holder.outer.selectedChoiceView != null) {
            holder.outer.selectedChoiceView.setBackground(holder.outer.defaultChoiceBackground);
        }
        holder.choiceCard.setBackground(holder.choiceBackground);
        holder.outer.selectedChoiceView = holder.choiceCard;

    }

    public ChoiceClickListener(QuestionAdapter.ChoiceHolder choiceHolder) {
        this.holder = choiceHolder;
    }
}
