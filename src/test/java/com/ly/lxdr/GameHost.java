/*
 * Replays the log collected while the application started and streams the rest to stdout. It
 * plants an optional last-known GPS fix, launches AppActivity and answers its permission request.
 * It then turns each entry of the calls property into a reflective static GameAction call. The fix
 * goes in before the launch, so the activity finds it once permission is granted; after each call
 * the main looper runs for a second, and every activity started is launched too.
 */
package com.ly.lxdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start. Robolectric is the host: it creates MyApp from the manifest and launches AppActivity;
 * this class does the rest of the host's part: it answers the permission request (-Dgrant=true
 * grants it), gives the device a last-known location (-Dlocation=lat,lng), launches each activity
 * that the app starts and prints logcat. Then it makes the game scripts' calls (-Dcalls, separated
 * by ';', each "method arg..."), as the engine's bridge does, each followed by one second of the
 * main looper:
 * mvn -q test -Dtest=GameHost -Dgrant=true -Dcalls="connected;showVideo huanfu;checkVideoStatus"
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Logs written while MyApp was created come before the stream below; Log priorities
            // start at VERBOSE = 2, so type - 2 picks the one-letter level.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // From here on, each log line goes straight to stdout.
        ShadowLog.stream = System.out;
        // Moves the emulated clock to real time, so the times the app reads, and the fix's time
        // below, are current.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Application app = RuntimeEnvironment.getApplication();
        String location = System.getProperty("location");
        if (location != null) {
            // Expects exactly "lat,lng" in degrees, e.g. 30.5,114.25; any other form fails the
            // parse.
            String[] latLng = location.split(",");
            Location known = new Location(LocationManager.GPS_PROVIDER);
            known.setLatitude(Double.parseDouble(latLng[0]));
            known.setLongitude(Double.parseDouble(latLng[1]));
            known.setTime(Instant.now().toEpochMilli());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        }
        // setup runs create, start and resume, and that is where the activity may ask for
        // permissions.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Null when nothing was requested, for instance when the permissions were already granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // True only when the property's value is true, ignoring case; an absent property means
            // denied.
            boolean grant = Boolean.getBoolean("grant");
            // A new int array is all 0, which equals PERMISSION_GRANTED, so only a denial needs
            // filling.
            int[] results = new int[request.requestedPermissions.length];
            if (grant) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            System.out.println("permission request " + request.requestCode + " " + Arrays.toString(request.requestedPermissions) + (grant ? " granted" : " denied"));
            // Delivered directly, as the system would deliver it after the user answered.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            // Drops the activity starts made so far, so the loop below reports only those caused
            // by the calls.
            shadowOf(app).clearNextStartedActivities();
        }
        // An empty or missing property splits into one empty word, which is skipped below.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String[] given = Arrays.copyOfRange(words, 1, words.length);
            Method method = null;
            // Matches by name and argument count only; of several such overloads, the last one
            // listed wins.
            for (Method candidate : GameAction.class.getMethods()) {
                if (candidate.getName().equals(words[0]) && candidate.getParameterCount() == given.length) {
                    method = candidate;
                }
            }
            if (method == null) {
                System.out.println("no GameAction method " + words[0] + " with " + given.length + " arguments");
                continue;
            }
            Object[] args = new Object[given.length];
            for (int i = 0; i < given.length; i++) {
                // Only int parameters are parsed, and every other parameter receives the word as a
                // String.
                args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(given[i]) : given[i];
            }
            // Invoked without a receiver, since GameAction's entry points are static.
            Object result = method.invoke(null, args);
            // Runs the main-looper work due within the next second, such as results the call
            // posted or delayed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Drains every start the call caused, and activities started by the ones launched here
            // are picked up by the same loop.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("startActivity " + started);
                // Intents without a component, such as an implicit view intent, are only printed.
                if (started.getComponent() != null) {
                    Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // Void methods print just the call, and others add the value returned.
            System.out.println(words[0] + "(" + String.join(", ", given) + ")" + (method.getReturnType() == void.class ? "" : " = " + result));
        }
    }
}
