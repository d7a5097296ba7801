/*
 * Shows one quiz question in a RecyclerView: row 0 holds the question text, the following rows
 * hold its choices, and the last row holds the check-answer button and a button that opens the
 * missions tab. Row types are chosen by position. The holders write shared views into the adapter
 * itself: the first choice card's background becomes the default that ChoiceClickListener
 * restores, and the check row supplies the check button and progress bar. selectedChoiceView
 * tracks the one highlighted choice. showCaptcha resets the check count and picks a new limit once
 * a simple sum is answered correctly.
 */
package app.winner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellerio.winnerapp.Question;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;

import java.util.Random;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CheckAnswerListener checkAnswerListener;
    public RewardListener rewardListener;
    /**
     * MissionsNavClickListener casts this to MissionsHost to reach the bottom navigation.
     */
    public MissionListener missionListener;
    public ResultListener resultListener;
    public NextQuestionListener nextQuestionListener;

    /**
     * Null until a choice is tapped; ChoiceClickListener swaps the highlight between cards through
     * it.
     */
    public View selectedChoiceView;
    /**
     * Starts at 15; after each solved captcha it is set to a value from 15 to 20.
     */
    public int checkLimit = 15;
    public Question question;
    public ProgressBar checkProgressBar;
    /**
     * Taken from the first ChoiceHolder created, before any highlight is applied.
     */
    public Drawable defaultChoiceBackground;
    /**
     * Assigned by the CheckAnswerHolder constructor; if several check holders are created, the
     * last one is kept.
     */
    public Button checkAnswerButton;


    /**
     * Set back to 0 when the captcha is solved.
     */
    public int checkCount;
    public boolean answeredCorrectly;
    public User user;
    public int typeChoice;
    public int typeQuestion;

    public QuestionAdapter(Question question) {

        // The check row has no field and uses the literal 2, which onCreateViewHolder handles
        // through its fallthrough.
        this.typeQuestion = 0;
        this.typeChoice = 1;

        this.question = question;
    }

    @Override
    public int getItemCount()
    {
        // One row for the question, one per choice and one for the check button; for example, four
        // choices give six rows at positions 0 to 5.
        return question.getChoices().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return typeQuestion;

        // Positions 1 to 3 are always choices, whether there are three or four choices.
        if (position <= 3)
            return typeChoice;

        // position 4 is a fourth choice, or the check button when there are only three choices
        if (position == 4) {
            if (question.getChoices().size() == 3)
                return 2;
            return typeChoice;
        }

        // Every position past 4 is the check row; with three or four choices this is the last row.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == typeQuestion) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
            return new QuestionHolder(view);
        }

        if (viewType == typeChoice) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice, parent, false);
            return new ChoiceHolder(view);
        }

        // Any type other than question or choice, including 2, gets the check-answer row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_answer, parent, false);
        return new CheckAnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof QuestionAdapter.QuestionHolder) {
            QuestionAdapter.QuestionHolder questionHolder = (QuestionAdapter.QuestionHolder) holder;
            String questionText = question.getQuestion();
            questionHolder.questionTextView.setText(questionText);
        } else if (holder instanceof QuestionAdapter.ChoiceHolder) {
            QuestionAdapter.ChoiceHolder choiceHolder = (QuestionAdapter.ChoiceHolder) holder;

            // Row 0 is the question, so position 3, for example, shows the choice at index 2.
            String choiceDescription = question.getChoices().get(position - 1);
            choiceHolder.choiceTextView.setText(choiceDescription);
            // Holders are recycled, so the check image and points card are hidden again on every
            // bind.
            choiceHolder.checkImage.setVisibility(View.INVISIBLE);
            choiceHolder.pointsCard.setVisibility(View.INVISIBLE);

            choiceHolder.itemView.setOnClickListener(new ChoiceClickListener(choiceHolder));
        } else if (holder instanceof QuestionAdapter.CheckAnswerHolder) {
            QuestionAdapter.CheckAnswerHolder checkAnswerHolder = (QuestionAdapter.CheckAnswerHolder) holder;
            // Styles the adapter's check button with a green rounded outline over the white fill
            // that the holder constructor set.
            checkAnswerHolder.outer.checkAnswerButton.setTextColor(0xff42f56f);
            checkAnswerHolder.buttonBackground.setCornerRadius(30.0F);
            checkAnswerHolder.buttonBackground.setStroke(5, Color.parseColor("#42f56f"));

            checkAnswerHolder.outer.checkAnswerButton.setText(R.string.check_answer);
            checkAnswerHolder.outer.checkAnswerButton.setBackground(checkAnswerHolder.buttonBackground);

            checkAnswerHolder.outer.checkAnswerButton.setOnClickListener(new CheckAnswerClickListener(checkAnswerHolder));

            checkAnswerHolder.makeMorePointsButton.setOnClickListener(new MissionsNavClickListener(checkAnswerHolder));
        }
    }

    public void showCaptcha(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        // Not cancelable, so neither back nor a tap outside closes the dialog; only a correct
        // answer does.
        builder.setCancelable(false);

        Random rand = new Random();
        // Each addend is from 0 to 19, so the answer is from 0 to 38; for example, 7 and 12 give
        // 19.
        int num1 = rand.nextInt(20);
        int num2 = rand.nextInt(20);
        int answer = num1 + num2;

        builder.setTitle(R.string.are_you_robot);

        String message = ctx.getResources().getString(R.string.captcha_message) + num1 + "+" + num2;
        builder.setMessage(message);

        final EditText input = new EditText(ctx);
        LinearLayout layout = new LinearLayout(ctx);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(100, 0, 100, 0);
        input.setLayoutParams(params);
        layout.addView(input);

        builder.setView(layout);

        // An empty handler is registered so the positive button exists; it is replaced once the
        // dialog has been shown, because getButton returns null before then.
        builder.setPositiveButton(R.string.check, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // replaces the default handler so the dialog stays open until the answer is right
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry is ignored, leaving the dialog open.
                if (input.getText().length() == 0)
                    return;

                try {
                    // A wrong answer changes nothing and keeps the dialog open.
                    if (Integer.parseInt(input.getText().toString()) == answer) {
                        checkCount = 0;
                        Random rand = new Random();

                        // nextInt(6) gives 0 to 5, so the new limit is from 15 to 20.
                        checkLimit = 15 + rand.nextInt(6);
                        dialog.dismiss();
                    }
                } catch (NumberFormatException e) {
                    // A number too long for an int is a wrong answer.
                }
            }
        });
    }

    public interface MissionListener {
    }

    // Hands out the question that follows once an answer has been checked
    public interface NextQuestionListener {
        /**
         * Returns the question that follows once an answer has been checked.
         */
        Question nextQuestion(QuestionAdapter adapter);
    }

    public interface ResultListener {
    }

    public interface RewardListener {
    }

    public interface CheckAnswerListener {
    }

    public class QuestionHolder extends RecyclerView.ViewHolder
    {
        public View itemView;
        public TextView questionTextView;
        public QuestionHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            questionTextView = itemView.findViewById(R.id.question_textview);
        }
    }

    public class ChoiceHolder extends RecyclerView.ViewHolder
    {
        // lets listeners outside the adapter reach it
        public final QuestionAdapter outer = QuestionAdapter.this;
        public View itemView;
        public View choiceCard;
        public TextView choiceTextView;
        public CardView pointsCard;
        public GradientDrawable choiceBackground;
        public ImageView checkImage;

        public ChoiceHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            pointsCard = itemView.findViewById(R.id.points_card);
            choiceTextView = itemView.findViewById(R.id.choice_textview);
            choiceBackground = new GradientDrawable();
            choiceBackground.setColor(Color.WHITE);
            choiceBackground.setCornerRadius(30.0f);
            choiceBackground.setStroke(5, 0xff6200ee);
            checkImage = itemView.findViewById(R.id.check_img);
            choiceCard = itemView.findViewById(R.id.choice_card);

            // Only the first holder's card background is captured, so every choice shares that
            // default.
            if (defaultChoiceBackground == null)
                defaultChoiceBackground = itemView.findViewById(R.id.choice_card).getBackground();
        }
    }

    public class CheckAnswerHolder extends RecyclerView.ViewHolder
    {
        // lets listeners outside the adapter reach it
        public final QuestionAdapter outer = QuestionAdapter.this;
        public GradientDrawable buttonBackground;
        public View itemView;
        public Button makeMorePointsButton;
        public CheckAnswerHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            // Stored on the adapter, not the holder, so onBindViewHolder and the click listeners
            // reach it through outer.
            checkAnswerButton = itemView.findViewById(R.id.check_answer_btn);
            makeMorePointsButton = itemView.findViewById(R.id.make_more_points_btn);
            buttonBackground = new GradientDrawable();
            buttonBackground.setColor(Color.WHITE);
            // Also stored on the adapter; only this row provides the progress bar.
            checkProgressBar = itemView.findViewById(R.id.check_answer_progress_bar);
        }
    }
}
