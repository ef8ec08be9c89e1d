// Stand-in for the Flutter engine (a host program): the registrar that the host hands to a
// plugin's registerWith.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
  interface Registrar {
    Context context();

    BinaryMessenger messenger();
  }
}
