// Stand-in for the BeiZi fusion SDK (an ad service): what the app lets the SDK use.
package com.beizi.fusion;

public interface BeiZiCustomController {
  boolean isCanUseWifiState();

  boolean isCanUsePhoneState();

  boolean isCanUseOaid();

  boolean isCanUseGaid();

  boolean isCanUseLocation();
}
