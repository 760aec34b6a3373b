package com.zenverex.redrabbit.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xg.xroot.constent.KingConfig;
import com.xg.xroot.pic.glide.GlideUtils;
import com.xg.xroot.pic.photoPicker.activity.CutActivity;
import com.xg.xroot.utils.ToastUtil;
import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.activity.LoginActivity;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Base of every screen. onCreate shows loadLayout(), binds the views of the screen's m/n fields
 * (id "ay_" + TAG + "_" + the field name in snake case, without its first letter), routes clicks
 * on n fields to onClickSet, registers with EventBus when the screen has @Subscribe methods, and
 * then runs init().
 */
public abstract class BaseActivity extends FragmentActivity {

    private static final int PICK_SINGLE = 0x5101;
    private static final int PICK_MULTI = 0x5102;

    protected Context mContext;
    protected Activity mActivity;
    /**
     * Values one screen leaves for the next, shared by all screens.
     */
    protected final KingData kingData = KingData.INSTANCE;

    private boolean pickFlag;
    private int pickMax;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSet(v.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(loadLayout());
        bindViews(this, getWindow().getDecorView(), "ay_", clickListener);
        if (hasSubscriber(getClass(), BaseActivity.class)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int loadLayout();

    /**
     * Runs once the views are bound (and, in BaseMvpActivity, the presenter attached).
     */
    protected void init() {
    }

    /**
     * A click on the view of an n field.
     */
    protected void onClickSet(int viewId) {
    }

    /**
     * Sets the text of the included title bar and hands its views to initTitleBar.
     */
    protected void initTitle(String title) {
        TextView tvTitle = findViewById(R.id.title_bar_title_tv);
        tvTitle.setText(title);
        initTitleBar(findViewById(R.id.title_bar_rl), tvTitle, findViewById(R.id.title_bar_left_iv),
                findViewById(R.id.title_bar_left_tv), findViewById(R.id.title_bar_right_iv),
                findViewById(R.id.title_bar_right_tv));
    }

    /**
     * Lets a screen change its title bar; by default the left icon goes back (android:onClick).
     */
    protected void initTitleBar(RelativeLayout topLay, TextView tvTilte, ImageView imgLeft, TextView tvLeft, ImageView imgRight, TextView tvRight) {
    }

    /**
     * The back view of the title bar (android:onClick="onBack").
     */
    public void onBack(View view) {
        animFinish();
    }

    protected String KingText(TextView textView) {
        return textView.getText().toString().trim();
    }

    protected void ToastSystemInfo(String msg) {
        ToastUtil.ToastSystemInfo(msg);
    }

    protected void startAnimActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Finishes with the back animation; a second call on a finishing screen does nothing.
     */
    protected void animFinish() {
        if (!isFinishing()) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Lays the screen under a translucent status bar, its content kept clear of it.
     */
    protected void fitsSystemWindows() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup parent = findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(true);
        }
    }

    /**
     * Dark status bar icons when dark is true, light ones otherwise (Android 6 and later).
     */
    protected void setBarTextColor(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void glide(String url, ImageView imageView) {
        GlideUtils.glide(url, imageView);
    }

    /**
     * Runs cb when a user is logged in, else opens the login screen.
     */
    protected void isLoginOk(OnLoginComplete cb) {
        if (TokenUtil.hasToken()) {
            cb.onLoginFinish();
        } else {
            startAnimActivity(LoginActivity.class);
        }
    }

    protected void startLocation() {
        BaseApplication.startLocation();
    }

    /**
     * Picks one image and crops it; CutActivity hands the file to its callback.
     */
    protected void openSingleCutPic(Context context) {
        context.startActivity(new Intent(context, CutActivity.class));
    }

    /**
     * Picks one image with the system picker; the copy arrives in onPicResult.
     */
    protected void openSinglePicture() {
        pick(PICK_SINGLE, 1, false);
    }

    /**
     * Picks images with the system picker, adding to those in KingConfig.mSelectPhoto up to max;
     * the whole selection arrives in onPicResult with flag.
     */
    protected void openMultiPicture(int max, boolean flag) {
        pick(PICK_MULTI, max, flag);
    }

    private void pick(int requestCode, int max, boolean flag) {
        pickMax = max;
        pickFlag = flag;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requestCode == PICK_MULTI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The picked images as files: paths the images to show, currentPaths the picker's selection
     * (the same paths, in their own list).
     */
    protected void onPicResult(ArrayList<String> paths, ArrayList<String> currentPaths, boolean flag) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_SINGLE && requestCode != PICK_MULTI) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == PICK_MULTI) {
            paths.addAll(KingConfig.mSelectPhoto);
            KingConfig.mSelectPhoto = new ArrayList<>();
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (paths.size() >= pickMax) {
                break;
            }
            File file = copyToCache(uri);
            if (file != null) {
                paths.add(file.getPath());
            }
        }
        onPicResult(paths, new ArrayList<>(paths), pickFlag);
    }

    private File copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "pic_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Sets each declared m/n field of target whose id (prefix + TAG + "_" + snake case name)
     * exists and whose view fits the field's type; views of n fields get clickListener.
     */
    static void bindViews(Object target, View root, String prefix, View.OnClickListener clickListener) {
        Class<?> cls = target.getClass();
        String tag;
        try {
            Field tagField = cls.getDeclaredField("TAG");
            tagField.setAccessible(true);
            tag = (String) tagField.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return;
        }
        Resources resources = root.getResources();
        String packageName = root.getContext().getPackageName();
        for (Field field : cls.getDeclaredFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || !name.matches("[mn][A-Z].*")) {
                continue;
            }
            StringBuilder id = new StringBuilder(prefix).append(tag).append('_');
            for (int i = 1; i < name.length(); i++) {
                char c = name.charAt(i);
                if (Character.isUpperCase(c)) {
                    if (i > 1) {
                        id.append('_');
                    }
                    c = Character.toLowerCase(c);
                }
                id.append(c);
            }
            int viewId = resources.getIdentifier(id.toString(), "id", packageName);
            View view = viewId == 0 ? null : root.findViewById(viewId);
            if (view == null || !field.getType().isInstance(view)) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (name.charAt(0) == 'n') {
                view.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Whether cls or one of its superclasses below base declares a @Subscribe method.
     */
    static boolean hasSubscriber(Class<?> cls, Class<?> base) {
        for (; cls != null && cls != base; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
