/*
 * Receives Xiaomi push callbacks and turns them into app behaviour. Every message callback records
 * the message's topic, or failing that its alias, in instance fields. A tapped notification brings
 * the app forward, while an arrived notification's JSON content is parsed and either posted as a
 * ShowAlertEvnet on EventBus when the app process is running or used to relaunch the app. A
 * successful registration sets the alias "userClient" and saves the registration id through
 * CaiboApp.
 */
package com.sylevo.cp365.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.service.apn.ShowAlertEvnet;
import com.sylevo.cp365.ui.activity.MainActivityOld;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TzMiPushReceiver extends PushMessageReceiver {
    /**
     * Set only by a successful register command, from its first argument.
     */
    private String mRegId;
    /**
     * Topic and alias are overwritten by each incoming message; a non-empty topic takes precedence
     * and leaves the alias untouched.
     */
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.i("mipush", "透传消息");
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.i("mipush", "点击消息通知栏显示消息");
        startClientActivity(context);
    }
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.i("mipush", "收到通知消息应用在前台不用显示通知");
        //收到消息
        if(!TextUtils.isEmpty(message.getContent())) {
            //解析json内容
            Gson json = new Gson();
            // Gson maps the JSON object into a raw HashMap of Objects, so each value is turned to
            // text with toString; the content must carry title, message and uri keys.
            HashMap<String,Object> para = json.fromJson(message.getContent(), HashMap.class);
            String notificationTitle = para.get("title").toString();//消息标题
            String notificationMessage = para.get("message").toString();//消息内容
            String notificationUri  = para.get("uri").toString();//跳转地址

            Log.d("mipush", "notificationTitle=" + notificationTitle);
            Log.d("mipush", "notificationMessage=" + notificationMessage);
            Log.d("mipush", "notificationUri=" + notificationUri);
            // No notification id or API key comes with this message, so empty strings are passed
            // for both.
            startClientActivity(context, "", "", notificationTitle, notificationMessage, notificationUri);
        }
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("tzmipushutils", "onCommandResult is called. " + message.toString());
    }
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First command argument, or null when the list is null or empty; for a register command
        // it is the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Log.v("tzmipushutils", "onReceiveRegisterResult is called. " + message.toString());
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Only a successful register command sets the alias and stores the id; failures and
            // other commands are logged and ignored.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                MiPushClient.setAlias(context,"userClient", null);
                // Empty ids are not saved, so a previously stored id is kept.
                if (!TextUtils.isEmpty(mRegId)) {
                    CaiboApp.getInstance().savePushDeviceRegId(mRegId);
                }
            }
        }
    }

    /**
     * 判断应用是否存活
     * @param context
     * @param packageName
     * @return true: 应用存活
     *      false: 应用死亡
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // Matches process names exactly; an app's default process carries its package name, so a
        // hit means the main process is running, while secondary processes such as "pkg:remote" do
        // not match.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    /**
     * Both branches start with NEW_TASK because the receiver's Context is not an Activity; a live
     * process goes straight to MainActivityOld, a dead one gets the package's launcher intent with
     * RESET_TASK_IF_NEEDED so the task restarts from its root.
     */
    public void startClientActivity(Context context) {
        if(isAppAlive(context,"com.sylevo.o2o_shguahao.demander")){
            //app的进程依然被手机系统保留，只不过app退到后台后，app的activity已经不可见了，此时只需将app的activity重新调出来显示就好了
            Log.i("NotificationReceiver", "the app process is alive");
            Intent mainIntent = new Intent(context, MainActivityOld.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }else{
            //app的进程已被杀死，重启app
            Log.i("NotificationReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.sylevo.o2o_shguahao.demander");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }

    /**
     * When alive, the Intent is never started: it only carries the alert fields inside a
     * ShowAlertEvnet posted on the default EventBus; when dead, the alert content is dropped and
     * the app is simply relaunched.
     */
    public void startClientActivity(Context context, String notificationId, String notificationApiKey, String notificationTitle,String notificationMessage, String notificationUri) {
        if(isAppAlive(context,"com.sylevo.o2o_shguahao.demander")){
            //app的进程仍在，通过事件总线通知界面弹出提示
            Intent tzIntent = new Intent("show_alert");
            tzIntent.putExtra("message",notificationMessage);
            tzIntent.putExtra("formNotification", true);
            tzIntent.putExtra("uri", notificationUri);
            tzIntent.putExtra("title", notificationTitle);
            tzIntent.putExtra("from", "");
            tzIntent.putExtra("notificationId",notificationId);
            tzIntent.putExtra("packetId","");
            Date dt = new Date();
            // The Date getters return years counted from 1900 and zero-based months, hence the
            // +1900 and +1; the result is local time formatted as yyyy-MM-dd HH:mm:ss with zero
            // padding.
            String strDate = String.format("%04d-%02d-%02d %02d:%02d:%02d",dt.getYear() + 1900,dt.getMonth() + 1,dt.getDate(),dt.getHours(),dt.getMinutes(),dt.getSeconds());
            tzIntent.putExtra("createTime", strDate);
            EventBus.getDefault().post(new ShowAlertEvnet(tzIntent));
        }else{
            //app的进程已被杀死，重启app
            Log.i("NotificationReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.sylevo.o2o_shguahao.demander");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }


    }

}
