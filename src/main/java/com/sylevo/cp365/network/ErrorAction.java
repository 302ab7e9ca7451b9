/*
 * Error handler for bindObservable, which delivers it on the main thread: whatever the Throwable,
 * it closes the activity's progress dialog and toasts request_failed.
 */
package com.sylevo.cp365.network;

import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.BaseActivity;

import rx.functions.Action1;

public class ErrorAction implements Action1<Throwable> {
    private final BaseActivity activity;

    public ErrorAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.closeDialog();
        activity.showToast(activity.getString(R.string.request_failed));
    }
}
