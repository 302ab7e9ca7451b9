/*
 * Robolectric checks of the app's push receiver for each kind of push broadcast: register and
 * alias at start, an alert on the front screen, the intent a click starts, and logging of
 * pass-through messages. Each push is a broadcast run only when the main looper idles; results are
 * read from started activities, dialogs and logs.
 */
package com.sylevo.cp365.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sylevo.cp365.ui.activity.MainActivityOld;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Notification payload with title, message and uri keys; the alert test expects its title and
     * message on screen.
     */
    private static final String JSON = "{\"title\":\"就诊提醒\",\"message\":\"明天9点就诊\",\"uri\":\"cp365://order/88\"}";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper so the receiver runs, then returns the activity it started, or null.
     */
    private Intent push(int type, String content) {
        PushMessageReceiver.deliver(app, type, new MiPushMessage(null, "userClient", content));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startRegistersAndSetsAlias() {
        // CaiboApp.onCreate already sent the register broadcast; idling delivers it, after which a
        // pushRegId must be stored and a successful set-alias for userClient logged in
        // MiPushCommandMessage.toString form.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("pushRegId", null));
        assertTrue(logged("tzmipushutils", "command=set-alias, arguments=[userClient], resultCode=0"));
    }

    @Test
    public void notificationShowsOnScreenInFront() {
        Robolectric.setupActivity(MainActivityOld.class);
        push(PushMessageReceiver.NOTIFICATION_ARRIVED, JSON);
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("就诊提醒", alert.getTitle().toString());
        assertEquals("明天9点就诊", alert.getMessage().toString());
        // Clears the recorded dialog so the null check below can only see a dialog from the empty
        // push.
        ShadowAlertDialog.reset();
        assertNull(push(PushMessageReceiver.NOTIFICATION_ARRIVED, ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clickBringsMainUpOrLaunchesApp() {
        Intent main = push(PushMessageReceiver.NOTIFICATION_CLICKED, null);
        assertEquals(MainActivityOld.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        // A running process named com.xiaomi.xmsf must switch both arrived and clicked pushes to a
        // launcher intent with NEW_TASK and RESET_TASK_IF_NEEDED.
        ActivityManager.RunningAppProcessInfo pushService = new ActivityManager.RunningAppProcessInfo();
        pushService.processName = "com.xiaomi.xmsf";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(pushService));
        for (int type : new int[] {PushMessageReceiver.NOTIFICATION_ARRIVED, PushMessageReceiver.NOTIFICATION_CLICKED}) {
            Intent launch = push(type, JSON);
            assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, launch.getFlags());
        }
    }

    @Test
    public void passThroughIsLogged() {
        push(PushMessageReceiver.PASS_THROUGH, "{}");
        assertTrue(logged("mipush", "透传消息"));
    }
}
