// Stand-in for the Flutter engine (a host program). The Dart side is missing, so besides holding
// the handlers this offers the host's part: invoke a method on a named channel, listen on a named
// event channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.TreeMap;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, Object> handlers = new TreeMap<>();

  @Override
  public synchronized void setMessageHandler(String channel, Object handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** The names of the channels that have a handler. */
  public synchronized Iterable<String> channels() {
    return new TreeMap<>(handlers).keySet();
  }

  public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
    Object handler = handler(channel);
    if (!(handler instanceof MethodChannel.MethodCallHandler)) {
      throw new IllegalStateException("no method channel " + channel);
    }
    ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
  }

  public void listen(String channel, Object arguments, EventChannel.EventSink events) {
    streamHandler(channel).onListen(arguments, events);
  }

  public void cancel(String channel, Object arguments) {
    streamHandler(channel).onCancel(arguments);
  }

  private EventChannel.StreamHandler streamHandler(String channel) {
    Object handler = handler(channel);
    if (!(handler instanceof EventChannel.StreamHandler)) {
      throw new IllegalStateException("no event channel " + channel);
    }
    return (EventChannel.StreamHandler) handler;
  }

  private synchronized Object handler(String channel) {
    return handlers.get(channel);
  }
}
