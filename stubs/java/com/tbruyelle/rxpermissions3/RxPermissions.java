// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3, RxJava 3): Android's runtime permission
// check and request, the answer given as an Observable.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Checks runtime permissions against the activity. For request, it asks Android only for the
 * permissions not yet granted, through a launcher registered on the activity's result registry,
 * then emits whether every requested permission is now granted.
 */
public class RxPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On subscription asks Android for the permissions not yet granted, then emits once whether
     * all of them are granted, and completes. With all granted already it emits true at once.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // With no permissions at all, this stub emits true, unlike RxPermissions, which
                // throws IllegalArgumentException when a request names no permission.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                new Answer(permissions, emitter).ask(missing.toArray(new String[0]));
            }
        });
    }

    /** One request to the activity's result registry; the answer is read from the real grants. */
    private final class Answer implements ActivityResultCallback<Map<String, Boolean>> {
        private final String[] mPermissions;
        private final ObservableEmitter<Boolean> mEmitter;
        private ActivityResultLauncher<String[]> mLauncher;

        Answer(String[] permissions, ObservableEmitter<Boolean> emitter) {
            mPermissions = permissions;
            mEmitter = emitter;
        }

        void ask(String[] missing) {
            mLauncher = mActivity.getActivityResultRegistry().register(
                    "RxPermissions#" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), this);
            mLauncher.launch(missing);
        }

        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            mLauncher.unregister();
            boolean granted = true;
            for (String permission : mPermissions) {
                granted &= isGranted(permission);
            }
            mEmitter.onNext(granted);
            mEmitter.onComplete();
        }
    }
}
