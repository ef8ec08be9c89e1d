// Stand-in for the Flutter engine (a host program): the engine's plugins.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginRegistry {
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding binding;

  public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
    this.binding = binding;
  }

  /** Attaches the plugin to the engine, once per plugin class. */
  public void add(FlutterPlugin plugin) {
    if (plugins.containsKey(plugin.getClass())) {
      return;
    }
    plugins.put(plugin.getClass(), plugin);
    // The plugin is attached only to the engine; Flutter's registry also attaches an ActivityAware
    // plugin to an activity that is already attached.
    plugin.onAttachedToEngine(binding);
  }

  /** Detaches each plugin with the binding it was attached with. */
  public void removeAll() {
    for (Class<?> pluginClass : new ArrayList<>(plugins.keySet())) {
      plugins.remove(pluginClass).onDetachedFromEngine(binding);
    }
  }

  public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.get(pluginClass);
  }
}
