// Stand-in for the Qiniu cloud-storage upload SDK (its server can't be reached): upload settings.
package com.qiniu.android.storage;

public final class Configuration {
  public final boolean useHttps;

  private Configuration(Builder builder) {
    useHttps = builder.useHttps;
  }

  public static class Builder {
    private boolean useHttps;

    public Builder useHttps(boolean useHttps) {
      this.useHttps = useHttps;
      return this;
    }

    public Configuration build() {
      return new Configuration(this);
    }
  }
}
