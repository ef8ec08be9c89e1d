/*
 * Called with the handle of the client whose native call finished.
 */
package com.dralenex.app_p2p_api;

/**
 * Told when the native side is done with a call on a client, so its retain can be released.
 */
public interface ClientReleaseListener {
  void releaseListener(long clientPtr);
}
