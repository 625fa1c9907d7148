/*
 * Walks the app against whatever server listens on base_url and prints each screen's visible text
 * and latest toast to standard output. It shows Categories, the cart and the partner form in turn,
 * then sends the form empty and again filled in. The cart's user id comes from the userId system
 * property.
 */
package com.belnemex.belgomla;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the README says; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", Context.MODE_PRIVATE)
                .edit().putString("id", System.getProperty("userId", "0")).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = activity.findViewById(R.id.container);
        // 0 keeps the launch screen, so Categories is printed first.
        for (int item : new int[] {0, R.id.my_cart, R.id.be_partner}) {
            shadowOf(activity).clickMenuItem(item);
            AppTest.settle(activity);
            print(screen);
        }
        View send = screen.findViewById(R.id.send);
        // An empty form prints its field messages.
        send.performClick();
        print(screen);
        AppTest.fill(screen, "Said", "said@mail.com", "Supply", "Hello");
        send.performClick();
        AppTest.await(send::isEnabled);
        print(screen);
    }

    private static void print(View view) {
        // Printing at the container prints the latest toast once, then resets it so the next print
        // shows only new toasts.
        if (view.getId() == R.id.container) {
            System.out.println("---- toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Only visible TextViews with text are printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are printed depth-first in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
