/*
 * A small working replacement of RxPermissions (com.tbruyelle.rxpermissions), because that library is
 * not served by Maven. Only what PermissionsHelper calls: getInstance(Activity).request(permissions)
 * answers through an RxJava 1 Observable whether all the permissions are granted, asking the system
 * when they are not. The system's answer is received by a headless fragment added to the activity.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "com.tbruyelle.rxpermissions.RxPermissions";

    private final Activity mActivity;

    private RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions(activity);
    }

    /**
     * Emits true once and completes when every permission is granted, false when any is refused
     * (or the request was cancelled). Permissions already granted are answered at once.
     */
    public Observable<Boolean> request(final String... permissions) {
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        AsyncSubject<Boolean> result = AsyncSubject.create();
        getFragment().request(permissions, result);
        return result;
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment getFragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // attaches the fragment now, so it can ask at once
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that asks the system and hands each answer to the subject waiting for it.
     */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<AsyncSubject<Boolean>> mPending = new SparseArray<>();
        private int mNextRequestCode = 0;

        public PermissionsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, AsyncSubject<Boolean> result) {
            int requestCode = mNextRequestCode;
            mNextRequestCode = (mNextRequestCode + 1) & 0xff;
            mPending.put(requestCode, result);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> result = mPending.get(requestCode);
            if (result == null) {
                return;
            }
            mPending.remove(requestCode);
            // an empty answer means the request was cancelled
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onCompleted();
        }
    }
}
