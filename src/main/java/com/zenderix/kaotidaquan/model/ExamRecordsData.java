package com.zenderix.kaotidaquan.model;

import org.litepal.crud.LitePalSupport;

/** A finished exam: its subject type, the score out of 100 as text, and when it ended. */
public class ExamRecordsData extends LitePalSupport {
    private int type;
    /**
     * The score is stored as text, such as "50"; compare it as a number only after parsing.
     */
    private String score;
    private long time;

    /**
     * LitePal builds the records it reads back through this no-argument constructor.
     */
    public ExamRecordsData() {
    }

    public ExamRecordsData(int type, String score, long time) {
        this.type = type;
        this.score = score;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }
}
