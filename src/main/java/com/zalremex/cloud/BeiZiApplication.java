/*
 * Initializes the ad SDK at process start, but only when the Flutter side has stored a config JSON
 * and one of its two privacy flags is true. MultiDex is installed earlier, when the base context
 * attaches. Any failure, including a missing key, is logged and leaves the SDK uninitialized.
 */
package com.zalremex.cloud;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;

import org.json.JSONObject;

public class BeiZiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Defaults to an empty string, so a first launch with no stored config skips
            // initialization entirely.
            String configStr = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getString("flutter.app_config","");
            if(!configStr.isEmpty()){

                String appId = "YOUR_BEIZI_APP_ID";
                JSONObject jsonObject = new JSONObject(configStr);
                // getBoolean throws a JSONException when either key is absent or not a boolean,
                // and the catch below swallows it.
                Boolean showPrivacyDialog = jsonObject.getBoolean("showPrivacyDiolog");
                Boolean isOpenedPrivacy = jsonObject.getBoolean("isOpenedPrivacy");
                Log.i("BeiZi======isOpenedPrivacy========>", isOpenedPrivacy.toString());
                // <!--不同意隐私合规集合，且已同意用户隐私协议，可传false-->
                Boolean privacyAgreed = false;
                // Either flag alone is enough: isOpenedPrivacy false with showPrivacyDiolog true
                // still yields privacyAgreed true.
                if(isOpenedPrivacy == true || showPrivacyDialog==true){
                    // <!--同意隐私合规集合，可传true-->
                    privacyAgreed = true;
                }
                if(privacyAgreed==true){
                    // Each of the five capability checks answers true, letting the SDK read Wi-Fi
                    // state, phone state, OAID, GAID and location.
                    BeiZiCustomController beiZiCustomController = new BeiZiCustomController() {
                        @Override
                        public boolean isCanUseWifiState() {
                            return true;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseOaid() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseGaid() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return true;
                        }
                    };
                    BeiZis.init(this, appId, beiZiCustomController);
                }
            }
        }catch (Exception ex){
            Log.i("BeiZi====Exception===", ex.toString());
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs while the base context attaches, before onCreate touches any SDK classes.
        MultiDex.install(base);
    }
}
