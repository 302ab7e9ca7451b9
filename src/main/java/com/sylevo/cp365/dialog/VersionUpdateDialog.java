/*
 * Two-button alert that calls back with 0 for the positive button and -1 for the negative; the
 * returned boolean is ignored and both buttons close it.
 */
package com.sylevo.cp365.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sylevo.cp365.R;
import com.sylevo.cp365.callback.IRespCallBack;

public class VersionUpdateDialog extends AlertDialog {
    public VersionUpdateDialog(Context context, final IRespCallBack callBack, String title, String content, boolean cancelable) {
        super(context);
        setTitle(title);
        setMessage(content);
        // False keeps back and outside taps from closing it.
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, context.getString(R.string.update_now), (dialog, which) -> callBack.callback(0));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.update_later), (dialog, which) -> callBack.callback(-1));
    }
}
