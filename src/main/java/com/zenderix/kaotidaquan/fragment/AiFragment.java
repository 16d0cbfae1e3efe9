/*
 * Each press of Ask scores every question in the database against the trimmed input and shows the
 * first one reaching the top count; nothing is cached between asks.
 */
package com.zenderix.kaotidaquan.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.base.BaseFragment;
import com.zenderix.kaotidaquan.R;
import com.zenderix.kaotidaquan.model.QuestionData;

import org.litepal.LitePal;

/**
 * Answers a typed question from the bank: the question sharing the most two-character pieces with
 * it, with its answer and explanation.
 */
public class AiFragment extends BaseFragment {
    private EditText etQuestion;
    private TextView tvAnswer;

    @Override
    protected int setLayout() {
        return R.layout.fragment_ai;
    }

    @Override
    protected void initView() {
        etQuestion = fvbi(R.id.et_question);
        tvAnswer = fvbi(R.id.tv_answer);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {
        fvbi(R.id.btn_ask).setOnClickListener(v -> ask(etQuestion.getText().toString().trim()));
    }

    private void ask(String input) {
        if (input.isEmpty()) {
            tvAnswer.setText("请先输入你的问题");
            return;
        }
        // A one-character input uses one-character pieces, since a two-character window would not
        // fit.
        int piece = Math.min(2, input.length());
        QuestionData best = null;
        int bestScore = 0;
        for (QuestionData question : LitePal.findAll(QuestionData.class)) {
            int score = 0;
            // For "高速公路" the window gives 高速, 速公 and 公路, so a question containing all three scores
            // 3; each piece counts once however often it appears.
            for (int i = 0; i + piece <= input.length(); i++) {
                if (question.getQuestion().contains(input.substring(i, i + piece))) {
                    score++;
                }
            }
            // Strict comparison keeps the earlier question on a tie, and since bestScore starts at
            // 0, input sharing no piece with any question leaves best null.
            if (score > bestScore) {
                best = question;
                bestScore = score;
            }
        }
        tvAnswer.setText(best == null ? "题库中没有找到相关的题目，换个说法试试"
                : best.getQuestion() + "\n\n答案：" + best.getAnswer() + "\n\n解析：" + best.getExplanation());
    }
}
