// Stand-in for the BeiZi fusion SDK (an ad service): a splash ad that loads only after
// BeiZis.init, shows as a plain placeholder view of the asked size, ticks each second and closes
// when its time is up. Callbacks come on the main looper.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
  /** Error code of a load before BeiZis.init. */
  public static final int ERROR_NOT_INIT = 1;
  static final long LOAD_MILLIS = 200;
  static final long SHOW_MILLIS = 3000;
  static final long TICK_MILLIS = 1000;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context;
  private final AdListener listener;
  private int widthDp;
  private int heightDp;
  private boolean loaded;

  public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeout) {
    this.context = context;
    this.listener = listener;
  }

  public void loadAd(int widthDp, int heightDp) {
    this.widthDp = widthDp;
    this.heightDp = heightDp;
    if (BeiZis.appContext == null || BeiZis.appContext != context.getApplicationContext()) {
      handler.post(() -> listener.onAdFailedToLoad(ERROR_NOT_INIT));
      return;
    }
    handler.postDelayed(() -> {
      loaded = true;
      listener.onAdLoaded();
    }, LOAD_MILLIS);
  }

  public void show(ViewGroup container) {
    if (!loaded) {
      return;
    }
    loaded = false;
    float density = context.getResources().getDisplayMetrics().density;
    container.addView(new View(context), new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
    listener.onAdShown();
    tick(SHOW_MILLIS);
  }

  private void tick(long left) {
    if (left <= 0) {
      listener.onAdClosed();
      return;
    }
    listener.onAdTick(left);
    handler.postDelayed(() -> tick(left - TICK_MILLIS), TICK_MILLIS);
  }

  public void reportNotShow() {
    loaded = false;
  }

  public void cancel(Context context) {
    handler.removeCallbacksAndMessages(null);
  }
}
