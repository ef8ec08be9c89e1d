/*
 * Implementations get each line as a single String argument.
 */
package com.lorbevex.vp_log;

/** Receives the complete FILE-level log lines of VPLogApi and the native vp_log library. */
public interface VPLogListener {
  void fileLogListener(String msg);
}
