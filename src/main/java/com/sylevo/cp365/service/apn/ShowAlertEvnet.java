/*
 * EventBus event holding a push Intent whose title and message extras BaseActivity shows.
 */
package com.sylevo.cp365.service.apn;

import android.content.Intent;

public class ShowAlertEvnet {
    private final Intent intent;

    public ShowAlertEvnet(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
