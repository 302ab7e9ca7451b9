// Stand-in for the MiPush client SDK (not served as a jar), written from this app's callers:
// it plays the push service on this device and answers each request with a broadcast to the app.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    /**
     * Ignores appKey; always reports success with a random regId, unlike real registration through
     * the push service.
     */
    public static void registerPush(Context context, String appKey) {
        PushMessageReceiver.deliver(context, PushMessageReceiver.REGISTER_RESULT, new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(UUID.randomUUID().toString()), ErrorCode.SUCCESS));
    }

    public static void setAlias(Context context, String alias, String category) {
        PushMessageReceiver.deliver(context, PushMessageReceiver.COMMAND_RESULT, new MiPushCommandMessage(COMMAND_SET_ALIAS,
                Collections.singletonList(alias), ErrorCode.SUCCESS));
    }
}
