/*
 * Shows a full-screen splash that loads one ad and finishes itself when the load fails, or after
 * the ad closes while the activity is in the foreground. The listener callbacks drive showing and
 * finishing. The canJumpImmediately flag, set by onResume and cleared by onPause, delays the
 * finish until the user returns if the ad closes while the activity is paused.
 */
package com.zalremex.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends Activity {
    private int adTimeout=5000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        setContentView(R.layout.activity_splash);
        adContainer = this.findViewById(R.id.adsFl);
        splashAd=new SplashAd(this, null,"YOUR_SPLASH_AD_SLOT_ID", new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("BeiZisDemo-----------------------------------------","onAdLoaded"+"------------------------");

                if (splashAd != null) {
                    /**
                     * 调用前，建议开发者先判断广告是否过期或者无效；
                     */
                    if(canShowAd()) {
                        splashAd.show(adContainer);
                    }else{
                        splashAd.reportNotShow();//调用上报接口
                    }
                }

            }

            @Override
            public void onAdShown() {
                Log.i("BeiZisDemo","onAdShown"+"*************************");
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("BeiZisDemo","onAdFailedToLoad"+"*************:"+errorCode);
                // A failed load ends the splash at once and skips the close-handling flag logic.
                finishSplash();
            }
            @Override
            public void onAdClosed() {
                Log.i("BeiZisDemo","onAdClosed"+"**********************");
                jumpWhenCanClick();

            }
            @Override
            public void onAdClicked() {
                Log.i("BeiZisDemo","onAdClick"+"********");
            }
            @Override
            public void onAdTick(long millisUntilFinished) {
            }
        }, adTimeout);
        // Requests an ad as wide as the screen in dp and 100 dp shorter than it, so a 360 x 780 dp
        // screen asks for 360 x 680.
        splashAd.loadAd((int) DisplayUtil.getScreenWidthDp(this), (int) (DisplayUtil.getScreenHeightDp(this) - 100));
    }

    private FrameLayout adContainer;



    public boolean shouldUseDarkStatusBar() {
        return false;
    }

    private boolean canShowAd() {
        return true;
    }
    public boolean canJumpImmediately = false;

    /**
     *防止用户返回键退出App
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes these key-downs so they never reach the default handling while the splash is
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     *处理点击逻辑
     */
    private void jumpWhenCanClick() {
        Log.d("BeiZisDemo", "jumpWhenCanClick canJumpImmediately================= " + canJumpImmediately);
        // True means the activity has resumed and not paused since, so the ad closed while visible
        // and the splash can finish now. Otherwise the flag is set, and the next onResume finishes
        // it.
        if (canJumpImmediately) {
            Log.d("BeiZisDemo", "jumpWhenCanClick canJumpImmediately== ======== ====" + canJumpImmediately);
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     *沉浸式状态栏
     */
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar();
        if (shouldUseDarkStatusBar()) {
            immersionBar.statusBarDarkFont(true, 0.2F);
        }
        immersionBar.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BeiZisDemo", "onResume canJumpImmediately== " + canJumpImmediately);
        // Finishes here when the ad closed while the activity was paused, for example after a
        // click left the app. The first resume sees false and only sets the flag.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("BeiZisDemo", "onPause canJumpImmediately== " + canJumpImmediately);
        // Cleared so that an ad closing during a pause is deferred to the next onResume instead of
        // finishing in the background.
        canJumpImmediately = false;
    }

    private void finishSplash() {
        finish();
    }

    private SplashAd splashAd;

    @Override
    protected void onDestroy() {
        if (splashAd != null) {
            // Releases the ad on every exit path, whether the splash finished after a failure or
            // after the ad closed.
            splashAd.cancel(this);
        }
        super.onDestroy();
    }

}
