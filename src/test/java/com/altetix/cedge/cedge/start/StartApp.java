package com.altetix.cedge.cedge.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetix.cedge.cedge.activity.SSS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Not a test: starts the app (MyApp1, SplashActivity) against the stand-in server and prints the text the landing
 * page shows. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServer server = StartSupport.startServer();
        try {
            SSS landing = StartSupport.landingPage();
            System.out.println("=== " + landing.getClass().getSimpleName() + " shows:");
            print(landing.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
