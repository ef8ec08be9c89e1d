package com.zalremex.cloud;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Hosts the Flutter UI, relying entirely on FlutterActivity defaults.
 */
public class MainActivity extends FlutterActivity {
}
