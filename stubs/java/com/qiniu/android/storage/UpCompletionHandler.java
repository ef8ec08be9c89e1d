// Stand-in for the Qiniu cloud-storage upload SDK (its server can't be reached): upload callback.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
  void complete(String key, ResponseInfo info, JSONObject response);
}
