package com.zenvifen.mgicc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvifen.mgicc.home.HomeActivty;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub contest server once for the test run, points the app at it, starts the app from
 * its launcher intent and waits for the server's answers to reach the main thread.
 */
public final class AppTestSupport {
    private static String serverUrl;

    public static synchronized String serverUrl() throws Exception {
        if (serverUrl == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process stub = new ProcessBuilder(java, "stubs/ContestServer.java", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException notYet) {
                    assertTrue("stub server did not start", stub.isAlive() && System.currentTimeMillis() < end);
                }
            }
            serverUrl = "http://127.0.0.1:" + port + "/";
        }
        return serverUrl;
    }

    /**
     * Points the app at the given address through its server_url setting.
     */
    public static void pointAt(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", url).commit();
    }

    /**
     * Starts the activity that the manifest's launcher intent names, against the stub server, and
     * waits for both lists.
     */
    public static HomeActivty startApp(Context context) throws Exception {
        pointAt(context, serverUrl());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        final HomeActivty home = (HomeActivty) controller.get();
        waitFor(() -> list(home, R.id.master_clips).getAdapter().getItemCount() > 0
                && list(home, R.id.shortlisted).getAdapter().getItemCount() > 0);
        return home;
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The list, laid out so that its rows are bound.
     */
    public static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The bound row at the position.
     */
    public static View row(Activity activity, int id, int position) {
        return list(activity, id).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
