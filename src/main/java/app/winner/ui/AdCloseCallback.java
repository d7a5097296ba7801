/*
 * Resets the question list's answer state and asks the next-question listener for the following
 * question. It runs either when the interstitial closes or on a direct call to proceed, and both
 * paths share one reset.
 */
package app.winner.ui;

import android.view.View;

/**
 * Moves the question list on once the interstitial closes, or at once when none was shown: the
 * next question, with no card chosen.
 */
public class AdCloseCallback implements AdManager.AdCloseListener {
    public final QuestionAdapter adapter;

    public AdCloseCallback(QuestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialClosed() {
        proceed();
    }

    /**
     * Restores the chosen card's background before dropping the reference, so nextQuestion gets an
     * adapter already reset; notifyDataSetChanged then redraws every row for the new question.
     */
    public void proceed() {
        View chosen = adapter.selectedChoiceView;
        if (chosen != null) {
            chosen.setBackground(adapter.defaultChoiceBackground);
        }
        adapter.selectedChoiceView = null;
        adapter.answeredCorrectly = false;
        adapter.question = adapter.nextQuestionListener.nextQuestion(adapter);
        adapter.notifyDataSetChanged();
    }
}
