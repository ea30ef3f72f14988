package com.altetro.lcrm;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric at its launcher activity, against the CRM stub server, and
 * prints the screen it reaches; given a login name and password, logs in on that screen as a
 * user would and prints the screen after it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        if (args.length >= 2) {
            System.setProperty("start.name", args[0]);
            System.setProperty("start.pwd", args[1]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        AppTestSupport.server();
        Intent launcher = AppTestSupport.app().getPackageManager()
                .getLaunchIntentForPackage(AppTestSupport.app().getPackageName());
        AppTestSupport.open(launcher);
        Activity screen = AppTestSupport.open(AppTestSupport.nextStarted());
        print(screen);
        String name = System.getProperty("start.name");
        if (name != null) {
            AppTestSupport.fillInLogin(screen, name, System.getProperty("start.pwd"));
            try {
                screen = AppTestSupport.open(AppTestSupport.nextStarted());
                print(screen);
            } catch (AssertionError e) {
                System.out.println("still on " + screen.getClass().getSimpleName() + ": " + AppTestSupport.lastToast());
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppTestSupport.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
