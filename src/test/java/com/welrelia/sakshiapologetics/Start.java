package com.welrelia.sakshiapologetics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, outside the normal test run: opens the manifest's launcher activity as the launcher
 * would, with the stand-in serving stubs/store (or the store given as -Dstore=...), and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        StandInProcess.start(new File(System.getProperty("store", "stubs/store")));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        StandInProcess.awaitLoad();

        System.out.println("== " + screen.getClass().getSimpleName());
        printButtons(screen.findViewById(android.R.id.content));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        }
    }

    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
