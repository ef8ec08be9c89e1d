// Stand-in for the Flutter engine (a host program): the messenger that joins named channels to
// their handlers. No codec and no threads of its own.
package io.flutter.plugin.common;

/**
 * Any object is taken as a handler here, where Flutter's parameter is a BinaryMessageHandler.
 */
public interface BinaryMessenger {
  /** Sets (or, with null, clears) the handler of a named channel. */
  void setMessageHandler(String channel, Object handler);
}
