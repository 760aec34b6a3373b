/*
 * Registration step where the user picks teacher or student before going on to the matching
 * registration screen. Tapping either row sets chooseIdentity and the checkboxes so that just one
 * is checked, and the continue button requires a choice. The screen closes itself when a
 * PerfectSucEvent arrives through EventBus.
 */
package com.zenverex.redrabbit.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseActivity;
import com.zenverex.redrabbit.event.PerfectSucEvent;

import org.greenrobot.eventbus.Subscribe;

public class IdentityActivity extends BaseActivity {

    private static String TAG = "identity";

    private TextView nInTv;
    private LinearLayout nStudentLl;
    private LinearLayout nTeacherLl;
    private CheckBox mTeacherCb;
    private CheckBox mStudentCb;
    /**
     * 0 means nothing chosen, 1 teacher, 2 student; only the two row clicks change it.
     */
    private int chooseIdentity;

    @Override
    protected void init() {
        super.init();
        initTitle("基本信息");

    }

    @Override
    protected void initTitleBar(RelativeLayout topLay, TextView tvTilte, ImageView imgLeft, TextView tvLeft, ImageView imgRight, TextView tvRight) {
        // The back arrow is hidden, so the title bar offers no way back from this step.
        imgLeft.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(PerfectSucEvent event){
        // Closing here removes this step from the back stack once registration reports success.
        animFinish();
    }

    @Override
    protected void onClickSet(int id) {
        switch (id){
            case R.id.ay_identity_in_tv:
                // Any value above 0 is a choice; 1 opens the teacher form and every other positive
                // value the student form.
                if (chooseIdentity>0){
                    if (chooseIdentity==1){
                        startAnimActivity(RegisterTeacherActivity.class);
                    }else {
                        startAnimActivity(RegisterStudentActivity.class);
                    }
                }else {
                    ToastSystemInfo("请选择身份");
                }
                break;
            case R.id.ay_identity_student_ll:
                chooseIdentity = 2;
                mTeacherCb.setChecked(false);
                mStudentCb.setChecked(true);
                break;
            case R.id.ay_identity_teacher_ll:
                chooseIdentity = 1;
                mTeacherCb.setChecked(true);
                mStudentCb.setChecked(false);
                break;
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_identity;
    }

}
