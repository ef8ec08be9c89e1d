/*
 * Each change arrives with the client handle and a numeric state code.
 */
package com.dralenex.app_p2p_api;

/**
 * Receives a client's connection state changes.
 */
public interface ClientStateListener {
  void stateListener(long clientPtr, int state);
}
