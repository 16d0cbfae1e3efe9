package com.zenderix.kaotidaquan.model;

import org.litepal.crud.LitePalSupport;

/**
 * A question of subject 1 or 4. options holds the choices separated by "|"; a choice is right when
 * it starts with answer. result is "正确" or "错误" once answered in practice.
 */
public class QuestionData extends LitePalSupport {
    /**
     * Gson fills these from questions.json by field name and LitePal stores them as columns.
     * Renaming one breaks loading and queries such as "subject = ?".
     */
    private int subject;
    private String question;
    private String options;
    private String answer;
    private String explanation;
    private String result;

    public String getQuestion() {
        return question;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
