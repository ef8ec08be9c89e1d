// Stand-in for the Flutter embedding (a host program): creates the engine and registers the
// generated plugins, found by reflection as the real embedding finds them; destroys the engine when
// it is destroyed. Shows no Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    configureFlutterEngine(flutterEngine);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The engine is destroyed on every destroy here; Flutter's activity destroys it only when it
    // created the engine itself, not for a cached or provided one.
    flutterEngine.destroy();
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    try {
      Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
          .getDeclaredMethod("registerWith", FlutterEngine.class)
          .invoke(null, flutterEngine);
    } catch (ReflectiveOperationException e) {
      Log.e("FlutterActivity", "Tried to automatically register plugins with FlutterEngine (" + flutterEngine + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
    }
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }
}
