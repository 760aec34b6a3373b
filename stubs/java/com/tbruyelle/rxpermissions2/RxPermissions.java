// Replaces RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions (library not served by a registry): asks for
// runtime permissions through a headless support Fragment and emits one Permission per name as the answers come.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * On subscribe, emits at once a granted Permission for each permission already held, then asks for the others
     * and emits one Permission each when the user answers; completes after the last.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission)
                            == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onComplete();
                } else {
                    fragment().request(missing.toArray(new String[0]), emitter);
                }
            }
        });
    }

    /** The headless fragment of this activity, added now if it is not there yet. */
    private PermissionsFragment fragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** View-less fragment that makes the system request and receives its answer. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Permission>> mPending = new SparseArray<>();
        private int mNextCode = 1;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            int requestCode = mNextCode++;
            mPending.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            ObservableEmitter<Permission> emitter = mPending.get(requestCode);
            if (emitter == null) {
                return;
            }
            mPending.remove(requestCode);
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
