package com.zenderix.kaotidaquan.activity;

import com.zenderix.kaotidaquan.model.ExamRecordsData;
import com.zenderix.kaotidaquan.model.QuestionData;

/**
 * An exam on one subject ("type"): as many random questions as the real exam has (100 for subject
 * 1, 50 for subject 4) or the whole bank when smaller; the score out of 100 is saved as a record.
 */
public class StartExamActivity extends AnswerActivity {
    private int rightCount;

    @Override
    protected String getScreenName() {
        return "模拟考试";
    }

    @Override
    protected int getQuestionCount() {
        // AnswerActivity caps this at the bank's size, so a smaller bank gives every question.
        return type == 1 ? 100 : 50;
    }

    @Override
    protected void onAnswered(QuestionData question, boolean right) {
        // This replaces the base method, so exam answers leave each question's result unset.
        if (right) {
            rightCount++;
        }
    }

    @Override
    protected String finishRound() {
        // This is a truncated integer percent: 3 of 6 gives 50, and 2 of 3 gives 66. An empty
        // round scores 0 rather than dividing by zero.
        int score = questions.isEmpty() ? 0 : rightCount * 100 / questions.size();
        new ExamRecordsData(type, String.valueOf(score), System.currentTimeMillis()).save();
        return "考试结束，得分：" + score + "分";
    }
}
