package com.zalremex.cloud;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Hosts the Flutter UI and, on its first creation, starts the splash ad over it.
 */
public class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }
}
