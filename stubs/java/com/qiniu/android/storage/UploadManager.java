// Stand-in for the Qiniu cloud-storage upload SDK (its server can't be reached): put() stores the
// file under its key (without a key: under the hex SHA-1 of its bytes, as the service names it) in
// the local folder named by the system property "qiniu.upload.dir" (default:
// <java.io.tmpdir>/qiniu-upload) and completes on a worker thread, as the SDK does.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager {
  public static final String DIR_PROPERTY = "qiniu.upload.dir";

  /** Nothing goes over the network here, so the settings change nothing. */
  public UploadManager(Configuration config) {
  }

  public void put(File file, String givenKey, String token, UpCompletionHandler handler, Object options) {
    new Thread(() -> {
      String key = givenKey;
      if (token == null || token.isEmpty()) {
        // An empty token gives status 401 here; the SDK rejects it before any request with its
        // invalid-token code, -5.
        handler.complete(key, new ResponseInfo(401, "invalid token"), null);
        return;
      }
      try {
        // An empty file is stored like any other here; the SDK refuses a zero-size file.
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (key == null) {
          key = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
        }
        File target = new File(System.getProperty(DIR_PROPERTY,
            new File(System.getProperty("java.io.tmpdir"), "qiniu-upload").getPath()), key);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), bytes);
        handler.complete(key, new ResponseInfo(200, null), new JSONObject().put("key", key));
      } catch (IOException | JSONException | NoSuchAlgorithmException e) {
        handler.complete(key, new ResponseInfo(-4, e.toString()), null);
      }
    }).start();
  }
}
