/*
 * Loads the chosen subject's questions from the database, optionally trims them to a random
 * subset, then steps through them one at a time: showQuestion builds a button per option, answer
 * grades the tapped one, and Next advances the index. Subclasses change the title suffix, the
 * question count, what an answer records and the closing text through four protected hooks.
 */
package com.zenderix.kaotidaquan.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderix.kaotidaquan.R;
import com.zenderix.kaotidaquan.model.QuestionData;

import org.litepal.LitePal;

import java.util.Collections;
import java.util.List;

/**
 * Practice on one subject ("type"): "sizeType" 0 takes all its questions in order, N takes N at
 * random. Each answer is checked, shown with the explanation and stored as the question's result.
 */
public class AnswerActivity extends AppBaseActivity {
    protected int type;
    protected List<QuestionData> questions;
    private int index;
    private TextView tvQuestion;
    private TextView tvResult;
    private LinearLayout llOptions;
    private Button btnNext;

    @Override
    protected int setLayout() {
        return R.layout.activity_answer;
    }

    @Override
    protected void setView() {
        setBack();
        tvQuestion = fvbi(R.id.tv_question);
        tvResult = fvbi(R.id.tv_result);
        llOptions = fvbi(R.id.ll_options);
        btnNext = fvbi(R.id.btn_next);
    }

    @Override
    protected void setData() {
        // Without a "type" extra the subject is 1; any value other than 1 is titled 科四.
        type = getIntent().getIntExtra("type", 1);
        setTitle((type == 1 ? "科一" : "科四") + getScreenName());
        questions = LitePal.where("subject = ?", "" + type).find(QuestionData.class);
        int size = getQuestionCount();
        // A count of 0 keeps database order; a count of 10 from 300 questions shuffles and keeps
        // the first 10, and a count above the bank size keeps them all, shuffled.
        if (size > 0) {
            Collections.shuffle(questions);
            questions = questions.subList(0, Math.min(size, questions.size()));
        }
        showQuestion();
    }

    protected String getScreenName() {
        return "练习";
    }

    protected int getQuestionCount() {
        return getIntent().getIntExtra("sizeType", 0);
    }

    @Override
    protected void setClick() {
        btnNext.setOnClickListener(v -> {
            index++;
            showQuestion();
        });
    }

    private void showQuestion() {
        llOptions.removeAllViews();
        tvResult.setText("");
        // Next stays disabled until an answer is given, and answer() reads this flag to ignore
        // further taps on the same question.
        btnNext.setEnabled(false);
        if (index >= questions.size()) {
            tvQuestion.setText(finishRound());
            return;
        }
        QuestionData question = questions.get(index);
        tvQuestion.setText((index + 1) + "/" + questions.size() + "  " + question.getQuestion());
        for (String option : question.getOptions().split("\\|")) {
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(option);
            button.setOnClickListener(v -> answer(question, option));
            llOptions.addView(button);
        }
    }

    private void answer(QuestionData question, String option) {
        if (btnNext.isEnabled()) {
            return;
        }
        // An option counts as right when its text begins with the answer, so answer "B" matches
        // "B. ..." and not "A. ...".
        boolean right = option.startsWith(question.getAnswer());
        onAnswered(question, right);
        tvResult.setText((right ? "回答正确" : "回答错误，正确答案：" + question.getAnswer()) + "\n" + question.getExplanation());
        tvResult.setTextColor(right ? 0xFF2E7D32 : 0xFFC62828);
        btnNext.setEnabled(true);
    }

    /**
     * The default hook writes the result straight to the question's row; StartExamActivity
     * overrides it to count right answers only.
     */
    protected void onAnswered(QuestionData question, boolean right) {
        question.setResult(right ? "正确" : "错误");
        question.save();
    }

    /** Called once every question has been answered; returns the text shown then. */
    protected String finishRound() {
        return "本轮练习已完成，共" + questions.size() + "题";
    }
}
