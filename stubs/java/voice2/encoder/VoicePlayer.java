// Stand-in for the sound-wave Wi-Fi setup SDK (sends Wi-Fi credentials to a camera as tones):
// plays each symbol of DataEncoder as a tone of its frequency through AudioTrack on its own thread.
package voice2.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
  private static final int RATE = 44100;
  private static final int TONE_SAMPLES = RATE / 20; // 50 ms per symbol

  private int[] freqs;
  private volatile Thread thread;

  public void setFreqs(int[] freqs) {
    this.freqs = freqs;
  }

  /** Plays the symbols {@code times} times, with {@code silenceMs} of silence after each time. */
  public void play(String symbols, int times, int silenceMs) {
    stop();
    Thread t = new Thread(() -> {
      AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
          AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioTrack.getMinBufferSize(RATE,
          AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), TONE_SAMPLES * 2),
          AudioTrack.MODE_STREAM);
      track.play();
      try {
        for (int n = 0; n < times && thread == Thread.currentThread(); n++) {
          for (int i = 0; i < symbols.length() && thread == Thread.currentThread(); i++) {
            byte[] tone = tone(freqs[DataEncoder.SYMBOLS.indexOf(symbols.charAt(i))]);
            track.write(tone, 0, tone.length);
          }
          Thread.sleep(silenceMs);
        }
      } catch (InterruptedException e) {
        // stopped
      }
      track.stop();
      track.release();
    });
    thread = t;
    t.start();
  }

  public void stop() {
    Thread t = thread;
    thread = null;
    if (t != null) {
      t.interrupt();
      try {
        t.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /** 16-bit little-endian PCM samples of a sine tone. */
  private static byte[] tone(int freq) {
    byte[] pcm = new byte[TONE_SAMPLES * 2];
    for (int i = 0; i < TONE_SAMPLES; i++) {
      short s = (short) (Math.sin(2 * Math.PI * freq * i / RATE) * 16000);
      pcm[2 * i] = (byte) s;
      pcm[2 * i + 1] = (byte) (s >> 8);
    }
    return pcm;
  }
}
