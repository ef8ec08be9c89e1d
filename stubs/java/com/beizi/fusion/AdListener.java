// Stand-in for the BeiZi fusion SDK (an ad service): the ad callbacks, called on the main looper.
package com.beizi.fusion;

public interface AdListener {
  void onAdLoaded();

  void onAdShown();

  void onAdFailedToLoad(int errorCode);

  void onAdClosed();

  void onAdClicked();

  void onAdTick(long millisUntilFinished);
}
