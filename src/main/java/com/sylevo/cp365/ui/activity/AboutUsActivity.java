/*
 * About screen that shows fixed version and sid values and, on the update button, asks the server
 * whether a newer version exists. The reply code chooses between a "latest version" alert and a
 * dialog listing numbered change notes. Confirming that dialog replaces any old file of the same
 * name in the public Downloads directory and queues the package with DownloadManager. The queued
 * download ends in the ACTION_DOWNLOAD_COMPLETE broadcast that DownloadReceiver acts on.
 */
package com.sylevo.cp365.ui.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.UpdateData;
import com.sylevo.cp365.callback.IRespCallBack;
import com.sylevo.cp365.dialog.VersionUpdateDialog;
import com.sylevo.cp365.network.ErrorAction;
import com.sylevo.cp365.util.CaiboSetting;

import java.io.File;

import rx.functions.Action1;

public class AboutUsActivity extends BaseActivity {
    /**
     * Sent to the server as the current version in doUpdate, so onCreate must set it before the
     * button can be used.
     */
    String versionname = "";
    String sid="";

    @Bind(R.id.logo_iv)
    ImageView logoIv;
    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.sid_tv)
    TextView sidTv;
    @Bind(R.id.describe_tv)
    TextView desTv;

    VersionUpdateDialog versionUpdateDialog;

    @OnClick(R.id.version_update_btn)
    void clickNewVersion(){
        doUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ButterKnife.bind(this);
        // Both displayed values are fixed strings rather than read from the installed package.
        sid = "50001100031";
        versionname = "1.91";
        versionTv.setText(versionname);
        sidTv.setText(sid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    boolean isNeedForceUpdate = false;//是否需要强制更新
    void doUpdate(){
        // Reset on every check so a previous forced-update result does not carry over.
        isNeedForceUpdate=false;
        showDialog("正在检测，请稍后");
        // The request result arrives in the first action and failures go to ErrorAction; both
        // paths run after the progress dialog shown above.
        bindObservable(mAppClient.getUpdate(versionname), new Action1<UpdateData> () {
            @Override
            public void call(UpdateData r) {
                closeDialog();
                // Only code "0000" is handled; any other code just closes the progress dialog with
                // no message.
                if (r.getCode().equals("0000")) {
                    if (r != null) {
                        //判断是否已是最新的
                        if (r.getIsUpdate().equals("0")) {//无需更新
                            showAlert("当前版本:" + CaiboApp.getInstance().getVersionName() + ",\n已是最新版,无需更新!", "软件更新");
                            CaiboSetting.setBooleanAttr(AboutUsActivity.this, "hasupdate", true);//已经检查过更新
                        } else if (r.getIsUpdate().equals("2")) {//强制更新
                            CaiboSetting.setBooleanAttr(AboutUsActivity.this, "hasupdate", false);
                            isNeedForceUpdate = true;
                            // Numbers the change notes from 1, so lines "a" and "b" become
                            // "1.a\n2.b\n"; a null info list gives an empty body.
                            StringBuilder sb = new StringBuilder("");
                            if (r.getInfo() != null) {
                                int index = 0;
                                for (UpdateData.UpdateInfo updatingData : r.getInfo()) {
                                    index++;
                                    sb.append(index).append(".");
                                    sb.append(updatingData.getLine()).append("\n");
                                }
                            }
                            showVersionUpdateDialog(r, sb);
                        } else {
                            CaiboSetting.setBooleanAttr(AboutUsActivity.this, "hasupdate", false);
                            StringBuilder sb = new StringBuilder("");
                            if (r.getInfo() != null) {
                                int index = 0;
                                for (UpdateData.UpdateInfo updatingData : r.getInfo()) {
                                    index++;
                                    sb.append(index).append(".");
                                    sb.append(updatingData.getLine()).append("\n");
                                }
                            }
                            showVersionUpdateDialog(r, sb);
                        }
                    }else{
                        showToast("检测失败");
                    }

                }
            }
        }, new ErrorAction(AboutUsActivity.this){
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }
        });
    }

    /**
     * The dialog reports 0 for confirm and -1 for cancel; every code returns true, and the forced
     * and optional cases share the same handling.
     */
    private void showVersionUpdateDialog(final UpdateData updateData, StringBuilder sb){
        versionUpdateDialog = new VersionUpdateDialog(this, new IRespCallBack() {
            @Override
            public boolean callback(int callCode, Object... param) {
                if (callCode == 0) {//点确定
                    if(updateData.getIsUpdate().equals("2")){
                        isNeedForceUpdate=false;
                    }
                    versionUpdateDialog.dismiss();
                    // Takes everything after the last slash, so ".../files/cp.apk" gives "cp.apk";
                    // with no slash lastIndexOf is -1 and the whole address is used.
                    String filename = updateData.getAdd().substring(updateData.getAdd().lastIndexOf("/") + 1);
                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File file = new File(directory, filename);
                    // Removes a stale copy from an earlier download so the new file can take this
                    // exact name.
                    if (file.exists()) {
                        file.delete();
                    }
                    //下载文件
                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateData.getAdd()));
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);//文件存放的地址
                    request.setMimeType("application/vnd.android.package-archive");
                    // The notification stays visible while downloading and after completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//下载中及完成后在通知栏显示
                    // The returned download id is not kept; the transfer continues in the system
                    // service after the dialog is dismissed.
                    downloadManager.enqueue(request);
                }else if(callCode == -1){//点取消
                    versionUpdateDialog.dismiss();
                }
                return true;
            }
        }, updateData.getTitle(), sb.toString(), true);
        versionUpdateDialog.show();
    }

}
