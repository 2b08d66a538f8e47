/*
 * Starts Backend, opens IntroActivity in Robolectric and prints the screen's class name followed
 * by the text of every visible, non-empty TextView, in depth-first order. It asserts nothing and
 * only serves as a way to run and inspect the app.
 */
package com.renrinix.renrinix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.renrinix.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the backend stand-in, then the app from its launcher activity in Robolectric, its host.
 * Prints what the screen shows. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Backend.start();
        Activity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, so its children never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so all lines share one level.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
