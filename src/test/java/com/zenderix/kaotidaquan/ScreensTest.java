/*
 * Robolectric tests that open the secondary screens from their intents and check what they show
 * and store: every home button's destination, practice grading and saved results, exam scoring and
 * records, and challenge locking. Tests that read questions call initLitePal first so the bundled
 * bank is in the database.
 */
package com.zenderix.kaotidaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevik.common.util.SPUtils;
import com.zenderix.kaotidaquan.activity.AnswerActivity;
import com.zenderix.kaotidaquan.activity.ChallengeActivity;
import com.zenderix.kaotidaquan.activity.RecordActivity;
import com.zenderix.kaotidaquan.activity.StartExamActivity;
import com.zenderix.kaotidaquan.model.ExamRecordsData;
import com.zenderix.kaotidaquan.model.QuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHarness {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Taps the option that starts with the shown question's answer, or another one. */
    private static void answer(Activity activity, boolean right) {
        // The view prefixes the text with "n/m  ", so the question is found by the end of the
        // shown text.
        String shown = text(activity, R.id.tv_question);
        QuestionData question = null;
        for (QuestionData candidate : LitePal.findAll(QuestionData.class)) {
            if (shown.endsWith(candidate.getQuestion())) {
                question = candidate;
            }
        }
        LinearLayout options = activity.findViewById(R.id.ll_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = (Button) options.getChildAt(i);
            // With right false this taps the first option not starting with the answer.
            if (option.getText().toString().startsWith(question.getAnswer()) == right) {
                option.performClick();
                return;
            }
        }
    }

    @Test
    public void everySubjectButtonReachesAScreenWithContent() {
        SPUtils.setParam("isVip", true);
        Activity main = main();
        // buttons and titles are parallel: each click must open a screen whose title bar shows the
        // title at the same index, so both arrays change together.
        int[] buttons = {R.id.lianxi, R.id.kaoshi, R.id.jilu, R.id.suiji, R.id.bikao, R.id.yicuo, R.id.yibiaopan,
                R.id.jiaojing, R.id.lingzheng, R.id.zuobi, R.id.ttt_1, R.id.ttt_2, R.id.ttt_3, R.id.ttt_4,
                R.id.ttt_5, R.id.ttt_6, R.id.ttt_7, R.id.ttt_8, R.id.ttt_9, R.id.ttt_10};
        String[] titles = {"科一练习", "科一模拟考试", "考试记录", "科一练习", "必考图标", "易错图标", "仪表盘指示灯",
                "交警手势", "领证流程", "作弊处罚", "易错图标", "交通标志", "闯关挑战", "答题技巧",
                "速记口诀", "交警手势", "车内指示灯", "路面标线", "灯光使用", "使用帮助"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // nextStarted takes the next started intent off the queue, so each iteration opens the
            // screen its own click started.
            Activity screen = open(nextStarted());
            assertEquals(titles[i], text(screen, R.id.tv_title));
            // Answer screens fill the options container and the others the entries container; an
            // empty one fails with the title as message.
            ViewGroup content = screen.findViewById(screen instanceof AnswerActivity ? R.id.ll_options : R.id.ll_entries);
            assertTrue(titles[i], content.getChildCount() > 0);
        }
    }

    @Test
    public void practiceStoresEachResultAndTheTitleBarGoesBack() {
        JXJLApplication.getInstance().initLitePal();
        // Subject 4 with sizeType 3 makes a shuffled three-question round, so the counter reads
        // "1/3".
        AnswerActivity practice = open(intent(AnswerActivity.class).putExtra("type", 4).putExtra("sizeType", 3));
        assertTrue(text(practice, R.id.tv_question).startsWith("1/3"));
        answer(practice, true);
        assertTrue(text(practice, R.id.tv_result).startsWith("回答正确"));
        practice.findViewById(R.id.btn_next).performClick();
        answer(practice, false);
        assertTrue(text(practice, R.id.tv_result).startsWith("回答错误"));
        // One right and one wrong answer must leave exactly two questions with a stored result.
        List<QuestionData> answered = LitePal.where("result IS NOT NULL").find(QuestionData.class);
        assertEquals(2, answered.size());

        // The title bar's back image, wired by setBack, must finish the screen.
        practice.findViewById(R.id.img_back).performClick();
        assertTrue(practice.isFinishing());
    }

    @Test
    public void anExamIsScoredSavedAndListedNewestFirst() {
        JXJLApplication.getInstance().initLitePal();
        assertEquals("暂无考试记录", text(open(intent(RecordActivity.class)), R.id.tv_entry_title));
        // An older subject 1 record, time 0, is saved first, so after reversal the exam's record
        // must head the list.
        new ExamRecordsData(1, "90", 0).save();
        StartExamActivity exam = open(intent(StartExamActivity.class).putExtra("type", 4));
        // Six rounds end the exam, so the subject 4 bank must hold six questions, below the 50
        // asked for; three right gives 3 * 100 / 6 = 50.
        for (int i = 0; i < 6; i++) {
            answer(exam, i < 3);
            exam.findViewById(R.id.btn_next).performClick();
        }
        assertEquals("考试结束，得分：50分", text(exam, R.id.tv_question));
        assertEquals("50", LitePal.where("type = ?", "4").find(ExamRecordsData.class).get(0).getScore());
        assertEquals("科四 模拟考试 50分", text(open(intent(RecordActivity.class)), R.id.tv_entry_title));
    }

    @Test
    public void anUnlockedChallengeStartsAShortPracticeAndALockedOneDoesNot() {
        LinearLayout challenges = open(intent(ChallengeActivity.class)).findViewById(R.id.ll_entries);
        // Item 0 of the challenges array must be unlocked and item 2 locked.
        challenges.getChildAt(0).performClick();
        Intent practice = nextStarted();
        assertEquals(AnswerActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(10, practice.getIntExtra("sizeType", 0));
        challenges.getChildAt(2).performClick();
        // A locked challenge must start nothing and only toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }
}
