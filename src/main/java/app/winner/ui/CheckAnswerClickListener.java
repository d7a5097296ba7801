/*
 * Handles a press of the check button in one of three ways, chosen from the adapter's state. After
 * a correct answer it shows a non-cancelable loading dialog and posts a PendingActionRunner that
 * moves on through AdCloseCallback. With no card chosen it does nothing. Otherwise it counts the
 * check and sends the chosen text, and the reply returns through AnswerCallback to a
 * ChoiceResultHandler holding the adapter and the chosen view.
 */
package app.winner.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.WinnerApplication;

/**
 * The check button: after a right answer it moves on to the next question (through the next
 * interstitial, if one is loaded); otherwise it sends the chosen card's text to checkAnswer. Once
 * checkCount reaches checkLimit the captcha is shown instead.
 */
public class CheckAnswerClickListener implements View.OnClickListener {
    public final QuestionAdapter.CheckAnswerHolder holder;

    public CheckAnswerClickListener(QuestionAdapter.CheckAnswerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        QuestionAdapter adapter = holder.outer;
        Context context = view.getContext();
        if (adapter.answeredCorrectly) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setView(R.layout.layout_loading_dialog);
            AlertDialog dialog = builder.create();
            dialog.show();
            new Handler(Looper.getMainLooper()).post(new PendingActionRunner(new AdCloseCallback(adapter), dialog));
            return;
        }
        if (adapter.selectedChoiceView == null)
            return;
        // The limit is tested before counting: with checkLimit 15, presses at counts 0 to 14 send,
        // and the sixteenth press shows the captcha and sends nothing.
        if (adapter.checkCount >= adapter.checkLimit) {
            adapter.showCaptcha(context);
            return;
        }
        adapter.checkCount++;
        // The button stays disabled while the request is out; AnswerCallback enables it again on
        // failure.
        adapter.checkAnswerButton.setEnabled(false);
        adapter.checkProgressBar.setVisibility(View.VISIBLE);
        String answer = ((TextView) adapter.selectedChoiceView.findViewById(R.id.choice_textview)).getText().toString();
        ChoiceResultHandler handler = new ChoiceResultHandler((HomeFragment.ChoiceListener) adapter.rewardListener,
                adapter, adapter.selectedChoiceView);
        ApiClient apiClient = ApiClient.getInstance();
        WinnerApplication application = (WinnerApplication) context.getApplicationContext();
        apiClient.service.checkAnswer(adapter.user.getAuth_token(), adapter.question.getId(), answer, application.lang)
                .enqueue(new AnswerCallback(apiClient, handler, context));
    }
}
