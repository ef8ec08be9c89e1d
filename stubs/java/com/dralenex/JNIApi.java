// Stand-in for the native P2P camera client (a library that talks to a camera over the network):
// handles with their own state, each with a simulated camera behind it that answers through the
// listeners. Unknown or destroyed handles fail; a destroyed handle is freed once no call retains it.
package com.dralenex;

import com.dralenex.app_p2p_api.ClientCommandListener;
import com.dralenex.app_p2p_api.ClientReleaseListener;
import com.dralenex.app_p2p_api.ClientStateListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class JNIApi {
  public static final int STATE_INVALID = -1;
  public static final int STATE_CONNECTING = 1;
  public static final int STATE_ONLINE = 2;
  public static final int STATE_OFFLINE = 3;
  public static final int STATE_DISCONNECTED = 4;
  public static final int STATE_BREAK = 5;

  private static final int BUFFER_SIZE = 256 * 1024;
  private static final long HANDSHAKE_MS = 20;
  /** The simulated camera answers only a UID shaped like a device id (prefix, serial, check code). */
  private static final Pattern DEVICE_UID = Pattern.compile("[A-Z]{4}\\d{6}[A-Z]{5}");

  private static ClientCommandListener commandListener;
  private static ClientReleaseListener releaseListener;
  private static ClientStateListener stateListener;
  private static final Map<Long, Client> clients = new HashMap<>();
  private static long lastHandle;

  private static class Client {
    String uid;
    int state;
    boolean loggedIn;
    boolean destroyed;
    int retained;
    /** Bytes written per channel and still held in the app's send buffer. */
    final Map<Integer, Integer> appUsed = new HashMap<>();
  }

  public static synchronized void init(ClientCommandListener command, ClientReleaseListener release, ClientStateListener state) {
    commandListener = command;
    releaseListener = release;
    stateListener = state;
  }

  public static synchronized long create(String uid, String apiInfo) {
    Client client = new Client();
    client.uid = uid;
    clients.put(++lastHandle, client);
    return lastHandle;
  }

  public static synchronized boolean changeId(long ptr, String uid) {
    Client client = live(ptr);
    boolean changed = client != null && uid != null;
    if (changed) {
      client.uid = uid;
    }
    done(ptr);
    return changed;
  }

  /** Reports CONNECTING, then after the handshake ONLINE (or OFFLINE for no such camera); a break ends it. */
  public static int connect(long ptr, int mode, String admin) {
    Client client;
    synchronized (JNIApi.class) {
      client = live(ptr);
      if (client == null) {
        return STATE_INVALID;
      }
      setState(ptr, client, STATE_CONNECTING);
    }
    try {
      Thread.sleep(HANDSHAKE_MS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    synchronized (JNIApi.class) {
      if (client.state == STATE_CONNECTING && !client.destroyed) {
        setState(ptr, client, DEVICE_UID.matcher(client.uid).matches() ? STATE_ONLINE : STATE_OFFLINE);
      }
      done(ptr);
      return client.destroyed ? STATE_INVALID : client.state;
    }
  }

  /** Sends the credentials; the camera takes CGIs only after a login with a non-empty password. */
  public static synchronized boolean login(long ptr, String name, String pwd) {
    Client client = live(ptr);
    boolean sent = client != null && client.state == STATE_ONLINE;
    if (sent) {
      client.loggedIn = !pwd.isEmpty();
    }
    done(ptr);
    return sent;
  }

  /** The camera answers "cgi=NAME;result=0|-1;" (-1 when not logged in) through the command listener. */
  public static synchronized boolean writeCgi(long ptr, String cmd, int timeout) {
    Client client = live(ptr);
    boolean sent = client != null && client.state == STATE_ONLINE;
    if (sent) {
      int query = cmd.indexOf('?');
      String name = query < 0 ? cmd : cmd.substring(0, query);
      byte[] answer = ("cgi=" + name + ";\r\nresult=" + (client.loggedIn ? 0 : -1) + ";\r\n").getBytes(StandardCharsets.UTF_8);
      commandListener.commandListener(ptr, answer, answer.length);
    }
    done(ptr);
    return sent;
  }

  public static boolean writeCgiNVR(long ptr, String cmd, int timeout) {
    return writeCgi(ptr, cmd, timeout);
  }

  /** [1 when online else 0, state]. */
  public static synchronized int[] checkMode(long ptr) {
    Client client = live(ptr);
    done(ptr);
    if (client == null) {
      return new int[]{0, STATE_INVALID};
    }
    return new int[]{client.state == STATE_ONLINE ? 1 : 0, client.state};
  }

  /** [device used, app used, surplus] of one channel; the simulated camera sends no stream data. */
  public static synchronized int[] checkBuffer(long ptr, int index) {
    Client client = live(ptr);
    done(ptr);
    if (client == null) {
      return new int[]{-1, -1, -1};
    }
    int used = client.appUsed.getOrDefault(index, 0);
    return new int[]{0, used, BUFFER_SIZE - used};
  }

  /** Queues as many bytes as the channel's buffer holds and returns that count; -1 when not online. */
  public static synchronized int write(long ptr, int index, byte[] bytes, int timeout) {
    Client client = live(ptr);
    done(ptr);
    if (client == null || client.state != STATE_ONLINE) {
      return -1;
    }
    int used = client.appUsed.getOrDefault(index, 0);
    int taken = Math.min(bytes.length, BUFFER_SIZE - used);
    client.appUsed.put(index, used + taken);
    return taken;
  }

  /** Stops a connect in progress, which then ends with STATE_BREAK. */
  public static synchronized boolean clientConnectBreak(long ptr) {
    Client client = live(ptr);
    if (client != null && client.state == STATE_CONNECTING) {
      setState(ptr, client, STATE_BREAK);
    }
    done(ptr);
    return client != null;
  }

  public static synchronized boolean disconnect(long ptr) {
    Client client = live(ptr);
    if (client != null) {
      client.loggedIn = false;
      client.appUsed.clear();
      setState(ptr, client, STATE_DISCONNECTED);
    }
    done(ptr);
    return client != null;
  }

  public static synchronized void destroy(long ptr) {
    Client client = live(ptr);
    if (client != null) {
      client.destroyed = true;
      if (client.retained == 0) {
        clients.remove(ptr);
      }
    }
  }

  public static synchronized void retain(long ptr) {
    Client client = live(ptr);
    if (client != null) {
      client.retained++;
    }
  }

  public static synchronized void release(long ptr) {
    Client client = clients.get(ptr);
    if (client != null && client.retained > 0 && --client.retained == 0 && client.destroyed) {
      clients.remove(ptr);
    }
  }

  private static Client live(long ptr) {
    Client client = clients.get(ptr);
    return client == null || client.destroyed ? null : client;
  }

  private static void setState(long ptr, Client client, int state) {
    client.state = state;
    stateListener.stateListener(ptr, state);
  }

  /** Tells the caller this call is done with the handle, so its retain can be released. */
  private static void done(long ptr) {
    if (clients.containsKey(ptr)) {
      releaseListener.releaseListener(ptr);
    }
  }
}
