// Stand-in for the Qiniu cloud-storage upload SDK (its server can't be reached): put() stores the
// file under its key in the local folder named by the system property "qiniu.upload.dir"
// (default: <java.io.tmpdir>/qiniu-upload) and completes on a worker thread, as the SDK does.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager {
  public static final String DIR_PROPERTY = "qiniu.upload.dir";

  /** Nothing goes over the network here, so the settings change nothing. */
  public UploadManager(Configuration config) {
  }

  public void put(File file, String key, String token, UpCompletionHandler handler, Object options) {
    new Thread(() -> {
      if (token == null || token.isEmpty()) {
        handler.complete(key, new ResponseInfo(401, "invalid token"), null);
        return;
      }
      try {
        File target = new File(System.getProperty(DIR_PROPERTY,
            new File(System.getProperty("java.io.tmpdir"), "qiniu-upload").getPath()), key);
        target.getParentFile().mkdirs();
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        handler.complete(key, new ResponseInfo(200, null), new JSONObject().put("key", key));
      } catch (IOException | JSONException e) {
        handler.complete(key, new ResponseInfo(-4, e.toString()), null);
      }
    }).start();
  }
}
