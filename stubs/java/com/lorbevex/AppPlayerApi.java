// Stand-in for the native player library (decoder and renderer of the camera streams): keeps each
// player's state, answers the calls AppPlayerPlugin makes, sends progress callbacks and writes the
// files it is asked to save.
package com.lorbevex;

import android.graphics.Bitmap;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AppPlayerApi {
  public enum AppPlayerSourceType {
    AppPlayerNetworkSource, AppPlayerCardSource, AppPlayerTimeLineSource, AppPlayerLocalSource
  }

  public interface AppPlayerProgress {
    void app_player_progress(long player_id, int minutes, int seconds, int milliseconds, int isEnd,
        int downProgress, int playerProgress, int nTimeStamps, long timeStamp_2000);

    void app_player_gps_info(long player_id, int nTimeStamps, int bGPSInfoType, float GpsLatitude,
        float GpsLongitude, float GpsSpeed, float GpsBearing);
  }

  private static final class Player {
    Surface surface;
    int width, height;
    int sourceType = -1;
    String strSource;
    String[] strSources;
    long longSource;
    long[] longSources;
    boolean playing, paused, voice, downing;
    int recordType = -1;
    int minutes, seconds, milliseconds, soundTouch, camera;
    double speed = 1;
    final long[] subPlayers = new long[3];

    boolean hasSource() {
      return strSource != null || strSources != null || longSource != 0 || longSources != null;
    }
  }

  private static final Map<Long, Player> players = new HashMap<>();
  private static long nextHandle = 1;
  private static File cacheDir;
  private static AppPlayerProgress progress;

  public static synchronized void init(File dir) {
    cacheDir = dir;
  }

  public static synchronized void setProgressCallback(AppPlayerProgress callback) {
    progress = callback;
  }

  public static synchronized long createPlayer(long textureId, Surface surface, int width, int height) {
    // init must come first; the library keeps its temporary files in its cache folder.
    if (cacheDir == null || surface == null || width <= 0 || height <= 0) {
      return 0;
    }
    Player p = new Player();
    p.surface = surface;
    p.width = width;
    p.height = height;
    players.put(nextHandle, p);
    return nextHandle++;
  }

  public static synchronized void changeSize(long handle, int width, int height) {
    Player p = players.get(handle);
    if (p != null) {
      p.width = width;
      p.height = height;
    }
  }

  public static synchronized boolean checkPlayerSource(long handle, int type, String str, String[] strs, long l, long[] ls) {
    Player p = players.get(handle);
    return p != null && p.hasSource() && p.sourceType == type && Objects.equals(p.strSource, str)
        && Arrays.equals(p.strSources, strs) && p.longSource == l && Arrays.equals(p.longSources, ls);
  }

  public static synchronized boolean setPlayerSource(long handle, int type, String str, String[] strs, long l, long[] ls) {
    Player p = players.get(handle);
    if (p == null) {
      return false;
    }
    p.sourceType = type;
    p.strSource = str;
    p.strSources = strs;
    p.longSource = l;
    p.longSources = ls;
    return p.hasSource();
  }

  public static boolean start(long handle) {
    Player p;
    AppPlayerProgress callback;
    synchronized (AppPlayerApi.class) {
      p = players.get(handle);
      if (p == null || !p.hasSource()) {
        return false;
      }
      p.playing = true;
      p.paused = false;
      callback = progress;
    }
    if (callback != null) {
      callback.app_player_progress(handle, p.minutes, p.seconds, p.milliseconds, 0, 0, 0, 0,
          System.currentTimeMillis() / 1000 - 946684800L);
    }
    return true;
  }

  public static synchronized boolean pause(long handle) {
    Player p = players.get(handle);
    if (p == null || !p.playing) {
      return false;
    }
    p.paused = true;
    return true;
  }

  public static synchronized boolean resume(long handle) {
    Player p = players.get(handle);
    if (p == null || !p.paused) {
      return false;
    }
    p.paused = false;
    return true;
  }

  public static synchronized boolean stop(long handle) {
    Player p = players.get(handle);
    if (p == null) {
      return false;
    }
    p.playing = p.paused = p.voice = p.downing = false;
    p.recordType = -1;
    return true;
  }

  public static synchronized void destroy(long handle) {
    Player p = players.remove(handle);
    if (p != null) {
      p.surface.release();
    }
  }

  public static synchronized boolean startVoice(long handle) {
    Player p = players.get(handle);
    if (p == null || !p.playing) {
      return false;
    }
    p.voice = true;
    return true;
  }

  public static synchronized boolean stopVoice(long handle) {
    Player p = players.get(handle);
    if (p == null || !p.voice) {
      return false;
    }
    p.voice = false;
    return true;
  }

  public static synchronized boolean startVoiceRecord(long handle, int type) {
    Player p = players.get(handle);
    if (p == null || !p.playing) {
      return false;
    }
    p.recordType = type;
    return true;
  }

  public static synchronized boolean stopVoiceRecord(long handle) {
    Player p = players.get(handle);
    if (p == null || p.recordType < 0) {
      return false;
    }
    p.recordType = -1;
    return true;
  }

  public static synchronized boolean setProgress(long handle, int minutes, int seconds, int milliseconds) {
    Player p = players.get(handle);
    if (p == null || !p.hasSource()) {
      return false;
    }
    p.minutes = minutes;
    p.seconds = seconds;
    p.milliseconds = milliseconds;
    return true;
  }

  public static synchronized boolean setSoundTouch(long handle, int value) {
    Player p = players.get(handle);
    if (p == null) {
      return false;
    }
    p.soundTouch = value;
    return true;
  }

  public static synchronized boolean speed(long handle, double value) {
    Player p = players.get(handle);
    if (p == null) {
      return false;
    }
    p.speed = value;
    return true;
  }

  public static synchronized boolean startDown(long handle, String filePath) {
    Player p = players.get(handle);
    if (p == null || !p.hasSource()) {
      return false;
    }
    p.downing = true;
    return write(filePath, new byte[0]);
  }

  public static synchronized boolean stopDown(long handle) {
    Player p = players.get(handle);
    if (p == null || !p.downing) {
      return false;
    }
    p.downing = false;
    return true;
  }

  /** Writes the player's current picture, scaled to width x height, as a JPEG. */
  public static synchronized boolean screenshot(long handle, String path, int width, int height, float dpi_x, float dpi_y, int quality) {
    Player p = players.get(handle);
    return p != null && p.playing && picture(path, width, height, quality);
  }

  public static synchronized boolean save(long handle, String path, int type, int quality) {
    Player p = players.get(handle);
    return p != null && p.playing && picture(path, p.width, p.height, quality);
  }

  public static synchronized boolean saveNVR(long handle, String path, int channelId, int type, int quality) {
    Player p = players.get(handle);
    return p != null && p.playing && channelId >= 0 && picture(path, p.width, p.height, quality);
  }

  /** Writes filePath as an MP4 file (its ftyp box; the stand-in has no frames to mux). */
  public static boolean saveMP4(String filePath, String key, int sp, int width, int height) {
    ByteBuffer ftyp = ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes());
    return width > 0 && height > 0 && write(filePath, ftyp.array());
  }

  /** Wraps the 16-bit PCM samples of filePath into the WAVE file output. */
  public static boolean saveWAVE(String filePath, String output, int channel_count, int sample_rate, int code) {
    byte[] pcm;
    try {
      pcm = Files.readAllBytes(Paths.get(filePath));
    } catch (IOException e) {
      return false;
    }
    ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
    wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
        .putShort((short) 1).putShort((short) channel_count).putInt(sample_rate)
        .putInt(sample_rate * channel_count * 2).putShort((short) (channel_count * 2)).putShort((short) 16)
        .put("data".getBytes()).putInt(pcm.length).put(pcm);
    return write(output, wav.array());
  }

  public static synchronized boolean enableSubPlayer(long handle, long sub) {
    return sub(handle, 0, sub);
  }

  public static synchronized boolean enableSub2Player(long handle, long sub) {
    return sub(handle, 1, sub);
  }

  public static synchronized boolean enableSub3Player(long handle, long sub) {
    return sub(handle, 2, sub);
  }

  public static synchronized boolean disableSubPlayer(long handle) {
    Player p = players.get(handle);
    if (p == null) {
      return false;
    }
    Arrays.fill(p.subPlayers, 0);
    return true;
  }

  /** Switches between the back (0) and the front (1) camera. */
  public static synchronized boolean switchCamera(long handle, int label) {
    Player p = players.get(handle);
    if (p == null) {
      return false;
    }
    p.camera ^= 1;
    return true;
  }

  public static synchronized int getCameraPosition(long handle) {
    Player p = players.get(handle);
    return p == null ? -1 : p.camera;
  }

  private static boolean sub(long handle, int index, long sub) {
    Player p = players.get(handle);
    if (p == null || handle == sub || !players.containsKey(sub)) {
      return false;
    }
    p.subPlayers[index] = sub;
    return true;
  }

  private static boolean picture(String path, int width, int height, int quality) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    try (OutputStream out = new FileOutputStream(path)) {
      return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    } catch (IOException e) {
      return false;
    }
  }

  private static boolean write(String path, byte[] data) {
    try {
      Files.write(Paths.get(path), data);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
