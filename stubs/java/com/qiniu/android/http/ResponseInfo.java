// Stand-in for the Qiniu cloud-storage upload SDK (its server can't be reached): an upload's outcome.
package com.qiniu.android.http;

public final class ResponseInfo {
  public final int statusCode;
  public final String error;

  public ResponseInfo(int statusCode, String error) {
    this.statusCode = statusCode;
    this.error = error;
  }

  public boolean isOK() {
    return statusCode == 200 && error == null;
  }
}
