/*
 * Shows one subject's practice progress and latest exam score, and sends the user to practice,
 * exam, record and study screens. Progress comes from LitePal in initData and again in every
 * onResume, so the counts refresh when the user comes back from an answer screen. Gated buttons
 * take one of two paths. showIntersititialAd saves its target in jumpType, then goes there
 * directly or opens VipActivity first; a later EventBus EventType replays toOtherActivity on the
 * visible page. showRewardNew may play a reward video and only unlocks toOtherActivityNew when the
 * video closes after a granted reward.
 */
package com.zenderix.kaotidaquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenderix.kaotidaquan.JXJLApplication;
import com.zenderix.kaotidaquan.R;
import com.zenderix.kaotidaquan.activity.AnswerActivity;
import com.zenderix.kaotidaquan.activity.ChallengeActivity;
import com.zenderix.kaotidaquan.activity.ComActivity;
import com.zenderix.kaotidaquan.activity.GestureActivity;
import com.zenderix.kaotidaquan.activity.HelpActivity;
import com.zenderix.kaotidaquan.activity.PicActivity;
import com.zenderix.kaotidaquan.activity.RecordActivity;
import com.zenderix.kaotidaquan.activity.StartExamActivity;
import com.zenderix.kaotidaquan.activity.StudyActivity;
import com.zenderix.kaotidaquan.jy.AdJyUtils;
import com.zenderix.kaotidaquan.model.EventType;
import com.zenderix.kaotidaquan.model.ExamRecordsData;
import com.zenderix.kaotidaquan.model.QuestionData;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class SubjectFragment extends BaseFragment {

    private TextView tvDoSize;
    private TextView tvAllSize;

    /**
     * Total question count for this subject. It is only overwritten when the query returns rows,
     * so if a later query returns none, the previous total stays on screen.
     */
    private int questionSize = 0;

    /**
     * Subject number used three ways: as the subject filter for QuestionData, as the type filter
     * for ExamRecordsData, and as the "type" extra for the answer and exam screens. The no-arg
     * constructor leaves it at 0.
     */
    private int type;

    public SubjectFragment() {

    }

    /**
     * ThirdFragment creates one instance with 1 and one with 4, one for each pager page.
     */
    public SubjectFragment(int type) {
        this.type = type;
    }

    @Override
    protected void initView() {
        tvDoSize = fvbi(R.id.tv_do_size);
        tvAllSize = fvbi(R.id.tv_all_size);
        tv_305 = fvbi(R.id.tv_305);
        tv_306 = fvbi(R.id.tv_306);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_subject;
    }


    @Override
    protected void initData() {
        initTextSize();
    }

    /**
     * Counts answered questions as rows whose result equals either of the two result markers; null
     * or other results are skipped. Example: 10 rows with 3 of one marker, 2 of the other and 5
     * null display "5" and "/10". The score labels show the last exam row in the order the query
     * returns it, or "--" when there are none.
     */
    private void initTextSize() {

        // LitePal takes its arguments as strings, so the int subject is concatenated to an empty
        // string.
        List<QuestionData> questionDatas = LitePal.where("subject = ?", "" + type).find(QuestionData.class);
        int correctCount = 0;
        int wrongCount = 0;

        if (questionDatas.size() != 0) {
            questionSize = questionDatas.size();
            for (QuestionData data : questionDatas) {
                if (data.getResult() != null) {
                    if (data.getResult().equals("正确")) {
                        correctCount++;
                    } else if (data.getResult().equals("错误")) {
                        wrongCount++;
                    }
                }
            }
        }

        tvDoSize.setText("" + (correctCount + wrongCount));
        tvAllSize.setText("/" + questionSize);


        List<ExamRecordsData> examRecordsData = LitePal.where("type = ?", "" + type).find(ExamRecordsData.class);
        if (examRecordsData.size() > 0) {
            tv_305.setText(examRecordsData.get(examRecordsData.size() - 1).getScore());
            tv_306.setText(examRecordsData.get(examRecordsData.size() - 1).getScore());
        } else {
            tv_305.setText("--");
            tv_306.setText("--");
        }
    }

    @Override
    protected void initClick() {
        fvbi(R.id.lianxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // sizeType 0 is passed for ordinary practice, while the random button below passes
                // a fixed question count.
                bundle.putInt("sizeType", 0);
                toClass(AnswerActivity.class, bundle);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }
        });
        fvbi(R.id.kaoshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                toClass(StartExamActivity.class, bundle);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }
        });
        fvbi(R.id.jilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecordActivity.class);
                startActivity(intent);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }
        });
        // Every ttt_ button passes a code to showRewardNew, which passes it on to the matching
        // branch in toOtherActivityNew.
        fvbi(R.id.ttt_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(3);
            }
        });
        fvbi(R.id.ttt_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(50);
            }
        });
        fvbi(R.id.ttt_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1003);
            }
        });
        fvbi(R.id.ttt_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1004);
            }
        });
        fvbi(R.id.ttt_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1005);
            }
        });
        fvbi(R.id.ttt_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1006);
            }
        });
        fvbi(R.id.ttt_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1007);
            }
        });
        fvbi(R.id.ttt_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1008);
            }
        });
        fvbi(R.id.ttt_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1009);
            }
        });
        fvbi(R.id.ttt_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardNew(1010);
            }
        });
        fvbi(R.id.suiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                // Subject 1 gets 100 random questions and any other subject gets 50; for subject 4
                // that is 50.
                bundle.putInt("sizeType", type == 1 ? 100 : 50);
                toClass(AnswerActivity.class, bundle);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }
        });
        // These four buttons pass the jumpType codes 2 to 5, plus a preference key that
        // showIntersititialAd resets to false.
        fvbi(R.id.bikao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(2, "bikao");
            }
        });
        fvbi(R.id.yicuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(3, "yicuo");
            }
        });
        fvbi(R.id.yibiaopan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(4, "yibiaopan");
            }
        });
        fvbi(R.id.jiaojing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntersititialAd(5, "jiaojing");
            }
        });
        fvbi(R.id.lingzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), ComActivity.class);
                intent.putExtra("ComAc", 1);
                startActivity(intent);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }
        });
        fvbi(R.id.zuobi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), ComActivity.class);
                intent.putExtra("ComAc", 2);
                startActivity(intent);
                AdJyUtils.INSTANCE.setBackFromSec(true);
            }
        });
    }

    /**
     * Acts on whatever jumpType was last stored. Codes 2, 3, 4 and 50 open PicActivity with
     * different typeString extras, 1 opens the exam start screen and 5 opens GestureActivity. The
     * default 0, or any other code, does nothing.
     */
    private void toOtherActivity() {
        if (jumpType == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            toClass(StartExamActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (jumpType == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("typeString", "type_3");
            toClass(PicActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (jumpType == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("typeString", "type_10");
            toClass(PicActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (jumpType == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("typeString", "type_9");
            toClass(PicActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (jumpType == 5) {
            toClass(GestureActivity.class);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (jumpType == 50) {
            Bundle bundle = new Bundle();
            bundle.putString("typeString", "type_1");
            toClass(PicActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        }
    }

    /**
     * Reset before each reward video load, set by onReward and read in onClose to decide between
     * unlocking and offering VIP.
     */
    private boolean isReward = false;
    /**
     * Kept in a field so that an EventType event arriving later can still replay the last chosen
     * target.
     */
    private int jumpType = 0;

    /**
     * Resets the preference key and the application's isBack flag before any branch runs. VIP
     * users go straight to the target. Non-VIP users go to VipActivity with isShow when the SDK is
     * open, and return without navigating. Otherwise they go straight to the target.
     */
    private void showIntersititialAd(int acType, String typeString) {
        SPUtils.setParam(typeString, false);
        JXJLApplication.getInstance().isBack = false;
        jumpType = acType;
        if (CApplication.getInstance().getIsVip()) {
            toOtherActivity();
        } else {
            if (CApplication.getInstance().isSDKOpen()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow", true);
                toClass(VipActivity.class, bundle);
                AdJyUtils.INSTANCE.setBackFromSec(true);
                return;
            }
            toOtherActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy makes the subscription last
        // exactly as long as the fragment. Both subject pages are registered at the same time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType data) {
        // Both pager pages get the same event, so only the page the user can see replays its
        // stored target.
        if (getUserVisibleHint()) {
            toOtherActivity();
        }
    }

    private TextView tv_305, tv_306;

    @Override
    public void onResume() {
        super.onResume();
        // Recounts after returning from an answer or exam screen, so the progress and score labels
        // show new results.
        initTextSize();
    }


    private void showRewardNew(int ac) {
        // VIP status here comes from the stored isVip preference, not from CApplication.getIsVip
        // as in showIntersititialAd.
        boolean isVip = (boolean) SPUtils.getParam("isVip", false);
        if (isVip) {
            toOtherActivityNew(ac);
        } else {
            // When the reward video placement is turned off, the target unlocks with no video at
            // all.
            if (CApplication.getInstance().isShowAd("激励视频")) {
                isReward = false;
                // The progress dialog stays up until the load either succeeds or fails; each
                // outcome dismisses it.
                showDialog("提示", "获取资源中，请稍后...");
                RewardVideoAdUtil.getInstance().loadAd("激励视频", requireActivity(), new RewardVideoExListener() {
                    @Override
                    public void onRewardFailed(String desc) {
                        // A failed load only closes the dialog, so the tap has no further effect.
                        dissmiss();
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        dissmiss();
                        RewardVideoAdUtil.getInstance().showRewardVideoAd();
                        ToastUtil.showShortToast("观看完视频即可解锁");
                    }

                    @Override
                    public void onReward(boolean isReward) {
                        // The qualified name is needed because the callback parameter of the same
                        // name shadows the field.
                        SubjectFragment.this.isReward = true;
                    }

                    @Override
                    public void onClose() {
                        // unlock only after the reward was granted, otherwise offer VIP
                        if (isReward) {
                            toOtherActivityNew(ac);
                        } else {
                            toClass(VipActivity.class);
                        }
                    }
                });
            } else {
                toOtherActivityNew(ac);
            }
        }
    }

    /**
     * Maps button codes to screens: 3 and 50 open PicActivity, 1003 opens ChallengeActivity, 1004
     * and 1005 open StudyActivity with type 2 or 1, and 1006 to 1009 open GestureActivity with the
     * values 0, 2, 3 and 1. 1010 opens HelpActivity, and any unknown code does nothing. Only the
     * first three branches set the back-from-secondary flag.
     */
    private void toOtherActivityNew(int ac) {
        if (ac == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("typeString", "type_10");
            toClass(PicActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (ac == 50) {
            Bundle bundle = new Bundle();
            bundle.putString("typeString", "type_1");
            toClass(PicActivity.class, bundle);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (ac == 1003) {
            toClass(ChallengeActivity.class);
            AdJyUtils.INSTANCE.setBackFromSec(true);
        } else if (ac == 1004) {
            Bundle bundle = new Bundle();
            bundle.putInt("StudyActivityType", 2);
            Intent intent = new Intent(requireActivity(), StudyActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (ac == 1005) {
            Bundle bundle = new Bundle();
            bundle.putInt("StudyActivityType", 1);
            Intent intent = new Intent(requireActivity(), StudyActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (ac == 1006) {
            Bundle bundle = new Bundle();
            bundle.putInt("GestureActivity", 0);
            toClass(GestureActivity.class, bundle);
        } else if (ac == 1007) {
            Bundle bundle = new Bundle();
            bundle.putInt("GestureActivity", 2);
            toClass(GestureActivity.class, bundle);
        } else if (ac == 1008) {
            Bundle bundle = new Bundle();
            bundle.putInt("GestureActivity", 3);
            toClass(GestureActivity.class, bundle);
        } else if (ac == 1009) {
            Bundle bundle = new Bundle();
            bundle.putInt("GestureActivity", 1);
            toClass(GestureActivity.class, bundle);
        } else if (ac == 1010) {
            startActivity(new Intent(requireActivity(), HelpActivity.class));
        }
    }

}
