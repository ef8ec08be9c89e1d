// Stand-in for the sound-wave Wi-Fi setup SDK (sends Wi-Fi credentials to a camera as tones):
// encodes ssid and password into symbols, one per tone of VoicePlayer.
package voice2.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {
  /** The 19 symbols: 16 hex digits, then the start, separator and end marks. */
  static final String SYMBOLS = "0123456789abcdef<|>";

  public static String encodeSSIDWiFi(String ssid, String password) {
    return "<" + hex(ssid) + "|" + hex(password) + ">";
  }

  private static String hex(String text) {
    StringBuilder sb = new StringBuilder();
    for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
      sb.append(SYMBOLS.charAt((b >> 4) & 15)).append(SYMBOLS.charAt(b & 15));
    }
    return sb.toString();
  }
}
