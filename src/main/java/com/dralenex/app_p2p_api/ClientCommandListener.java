/*
 * Carries the client handle with each reply's bytes and their stated length.
 */
package com.dralenex.app_p2p_api;

/**
 * Receives a device's answer to a command (e.g. a CGI) sent through a client.
 */
public interface ClientCommandListener {
  void commandListener(long clientPtr, byte[] msg, int msg_len);
}
