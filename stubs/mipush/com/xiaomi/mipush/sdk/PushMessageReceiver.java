// Stand-in for the MiPush client SDK (not served as a jar), written from this app's callers:
// the push service's messages come as broadcasts, each handed to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final int PASS_THROUGH = 0, NOTIFICATION_ARRIVED = 1, NOTIFICATION_CLICKED = 2,
            COMMAND_RESULT = 3, REGISTER_RESULT = 4;

    /**
     * Stub-only: a broadcast to the app's own package plays the push service, which sends these in
     * the real SDK.
     */
    public static void deliver(Context context, int type, Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("message", message));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra("message");
        switch (intent.getIntExtra("type", -1)) {
            case PASS_THROUGH: onReceivePassThroughMessage(context, (MiPushMessage) message); break;
            case NOTIFICATION_ARRIVED: onNotificationMessageArrived(context, (MiPushMessage) message); break;
            case NOTIFICATION_CLICKED: onNotificationMessageClicked(context, (MiPushMessage) message); break;
            case COMMAND_RESULT: onCommandResult(context, (MiPushCommandMessage) message); break;
            case REGISTER_RESULT: onReceiveRegisterResult(context, (MiPushCommandMessage) message); break;
        }
    }

    /**
     * Abstract here; the real SDK gives these empty default bodies.
     */
    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);
    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);
    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);
    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
