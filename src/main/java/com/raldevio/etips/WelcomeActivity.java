package com.raldevio.etips;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.raldevio.etips.View.NewMainActivity;

/**
 * The launcher: shows the welcome page for a moment, then the main screen. After a crash App
 * reopens it with the error, which it sends to the server first.
 */
public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getContext().addActivity(this);
        setContentView(R.layout.welcome);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("error") != null) {
            App.getContext().ErrorLogCat(bundle.getString("error"));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, NewMainActivity.class));
                finish();
            }
        }, 1500);
    }
}
