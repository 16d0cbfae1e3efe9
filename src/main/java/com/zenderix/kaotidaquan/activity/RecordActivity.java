/*
 * Reads every saved exam record, reverses the list so the last saved comes first, and adds a row
 * per record with subject, score and end time as yyyy-MM-dd HH:mm.
 */
package com.zenderix.kaotidaquan.activity;

import android.text.format.DateFormat;

import com.zenderix.kaotidaquan.model.ExamRecordsData;

import org.litepal.LitePal;

import java.util.Collections;
import java.util.List;

/** The exam records, newest first. */
public class RecordActivity extends EntryActivity {

    @Override
    protected void setData() {
        setTitle("考试记录");
        List<ExamRecordsData> records = LitePal.findAll(ExamRecordsData.class);
        // The placeholder is added only when the list is empty, and the loop below then adds
        // nothing.
        if (records.isEmpty()) {
            addEntry(0, "暂无考试记录", "完成一次模拟考试后，成绩会显示在这里");
        }
        Collections.reverse(records);
        for (ExamRecordsData record : records) {
            addEntry(0, (record.getType() == 1 ? "科一" : "科四") + " 模拟考试 " + record.getScore() + "分",
                    DateFormat.format("yyyy-MM-dd HH:mm", record.getTime()).toString());
        }
    }
}
