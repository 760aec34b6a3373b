/*
 * Takes one search term from a single input. The teacher or student button stores it under
 * JackKey.KEYWORD in kingData and opens the matching list screen; an empty term shows a toast and
 * nothing is opened.
 */
package com.zenverex.redrabbit.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseActivity;
import com.zenverex.redrabbit.utils.JackKey;

public class SearchActivity extends BaseActivity {
    private static String TAG = "search";

    private EditText mSearchEt;
    private TextView nTeacherTv, nStudentTv;


    @Override
    protected int loadLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_search_teacher_tv:
                if (getEdit().isEmpty()) {
                    ToastSystemInfo("请输入老师姓名");
                } else {
                    // The term is put into kingData before the next screen is started.
                    kingData.putData(JackKey.KEYWORD, getEdit());
                    startAnimActivity(MoreTeacherActivity.class);
                }
                break;

            case R.id.ay_search_student_tv:
                if (getEdit().isEmpty()) {
                    ToastSystemInfo("请输入学生姓名");
                } else {
                    kingData.putData(JackKey.KEYWORD, getEdit());
                    startAnimActivity(MoreStudentActivity.class);
                }
                break;
        }
    }


    /**
     * Reads the field fresh on every call, so the empty check and the stored keyword use the same
     * current text.
     */
    private String getEdit() {
        return KingText(mSearchEt);
    }

}
