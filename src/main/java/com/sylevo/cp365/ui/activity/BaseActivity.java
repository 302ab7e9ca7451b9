/*
 * Base screen that fetches the shared client in onCreate, shows push alerts while in front, runs
 * Observables on the io scheduler with results posted back to the main thread, and keeps at most
 * one progress dialog that showDialog and closeDialog manage. Because results come through a
 * main-looper Handler, tests must idle that looper to see them.
 */
package com.sylevo.cp365.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.service.apn.ShowAlertEvnet;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseActivity extends Activity {
    protected AppClient mAppClient;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppClient = CaiboApp.getInstance().getAppClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause so only the resumed screen receives ShowAlertEvnet and
        // no screen registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    //推送消息到达时由在前台的界面弹出提示
    public void onEventMainThread(ShowAlertEvnet event) {
        showAlert(event.getIntent().getStringExtra("message"), event.getIntent().getStringExtra("title"));
    }

    /**
     * Handler.post serves as the executor, so both onNext and onError run later as messages on the
     * main queue.
     */
    public <T> Subscription bindObservable(Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(onNext, onError);
    }

    public void showDialog(String text) {
        // Dismisses any earlier dialog first, since losing its reference would leave it on screen.
        closeDialog();
        progressDialog = ProgressDialog.show(this, null, text);
    }

    public void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showAlert(String message, String title) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
