/*
 * Receives WeChat callback intents, whether on a fresh start or re-delivered to a running
 * instance. It passes each intent to the plugin and then finishes at once, so it never stays on
 * screen.
 */
package com.zalremex.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralenex.wechat.WeChatPlugin;

/**
 * 将微信回调交给插件处理后关闭
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPlugin.handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeChatPlugin.handleIntent(intent);
        finish();
    }
}
