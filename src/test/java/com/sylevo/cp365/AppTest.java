/*
 * Robolectric checks of start-up, the about screen and the account URI helper: the application
 * instance must be set, the launch intent must open MainActivityOld whose about button starts
 * AboutUsActivity, and an account id must survive a round trip through its content URI.
 */
package com.sylevo.cp365;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.sylevo.cp365.provider.CaiboContract;
import com.sylevo.cp365.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launcherStartsAndOpensAbout() {
        Context app = RuntimeEnvironment.getApplication();
        // Set in CaiboApp.onCreate, so Robolectric must have created the app first.
        assertEquals(app, CaiboApp.getInstance());
        // The click only records the intent on the shadow; the next started activity is read from
        // it rather than launched.
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.about_btn).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndSid() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("1.91", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        assertEquals("50001100031", ((TextView) about.findViewById(R.id.sid_tv)).getText().toString());
    }

    @Test
    public void accountUriGivesIdBack() {
        Uri uri = CaiboContract.Accounts.buildAccountUri("u1024");
        assertEquals(CaiboContract.AUTHORITY, uri.getAuthority());
        assertEquals("u1024", CaiboContract.Accounts.getAccountId(uri));
    }
}
