/*
 * Bundles one call's arguments, its Flutter Result, the resolved handler and the plugin instance.
 * When run, it calls that handler with itself as the only argument, so the handler reads the
 * arguments and the Result back from its fields.
 */
package com.dralenex.app_p2p_api;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThreadQueueArgs implements Runnable {
    Object object;

    MethodChannel.Result result;
    Method method;
    AppP2PApiPlugin sender;

    ThreadQueueArgs(Object object, MethodChannel.Result result, Method method, AppP2PApiPlugin sender) {
        this.object = object;
        this.result = result;
        this.method = method;
        this.sender = sender;
    }

    @Override
    public void run() {
        // A failure is printed and answered with error code "-1" on this thread, as the handlers'
        // own refusals are.
        try {
            method.invoke(sender, this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result.error("-1", method.getName() + " error", e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // InvocationTargetException wraps whatever the handler threw, such as a
            // ClassCastException on a wrong argument type, and its cause is what gets reported.
            result.error("-1", method.getName() + " error", e.getCause().toString());
        }
    }
}
