/*
 * Launcher screen: inflates activity_main and starts AboutUsActivity when about_btn is clicked, on
 * top of BaseActivity's client, push-alert and dialog handling.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylevo.cp365.R;

public class MainActivityOld extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.about_btn).setOnClickListener(v -> startActivity(new Intent(this, AboutUsActivity.class)));
    }
}
