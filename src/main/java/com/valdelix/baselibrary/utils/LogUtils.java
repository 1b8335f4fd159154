/*
 * Static wrappers over android.util.Log: every method but printAll logs under one fixed tag, and
 * error hands a Throwable on with its stack trace.
 */
package com.valdelix.baselibrary.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Console logging.
 */
public class LogUtils {

    private static final String TAG = "HsFly";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg, Object... args) {
        // info("x", 1, 2) logs "x [1, 2]", and with no args it logs "x []".
        Log.i(TAG, msg + " " + Arrays.toString(args));
    }

    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void print(Object... args) {
        Log.d(TAG, Arrays.toString(args));
    }

    public static void printAll(String tag, String msg) {
        Log.d(tag, msg);
    }
}
