// Stand-in for the BeiZi fusion SDK (an ad service): init records the application it was set up
// for; ads load only for that application.
package com.beizi.fusion;

import android.content.Context;

public final class BeiZis {
  /** The application the SDK was initialised for, null before init. */
  public static Context appContext;

  private BeiZis() {}

  public static void init(Context context, String appId, BeiZiCustomController controller) {
    appContext = context.getApplicationContext();
  }
}
