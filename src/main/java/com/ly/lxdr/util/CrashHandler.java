/*
 * Installs itself as the default uncaught-exception handler and writes one report per crash into
 * the app's files directory. The report holds the app name, channel, version, device, time and
 * stack trace. It then passes the same thread and exception to whatever default handler was set
 * before init. init must run before a crash, and a default handler set after init replaces this
 * one.
 */
package com.ly.lxdr.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：写一份崩溃报告到应用的files目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final String appName;
    private final String channel;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, String appName, String channel, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.previous = previous;
    }

    public static void init(Context context, String appName, String channel) {
        // The previous default is captured now, at init, and the application context is used so
        // that no activity is kept alive.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), appName, channel, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Date now = new Date();
        // The millisecond stamp keeps two crashes in the same second in separate files, and
        // Locale.US keeps the digits ASCII whatever the device locale is.
        File file = new File(context.getFilesDir(), "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
        // try-with-resources flushes and closes the file before the previous handler runs, which
        // may end the process.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("app: " + appName);
            writer.println("channel: " + channel);
            writer.println("version: " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            writer.println("device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("time: " + now);
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // Any failure, including the version lookup, is only logged; the report may then be
            // cut short, but the exception is still passed on below.
            Log.e("CrashHandler", "crash report not written", e);
        }
        // Null when no default handler existed at init, and then nothing runs after the report.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
