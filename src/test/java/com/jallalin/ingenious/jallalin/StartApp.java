/*
 * Starts the local ApiServer and the launcher activity the way the search tests do, then writes
 * the screen's class and action bar title to standard output, followed by its view tree.
 */
package com.jallalin.ingenious.jallalin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the API stand-in on this machine, then the launcher screen, printed view by view. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SearchScreensTest.startApi();
        Activity screen = SearchScreensTest.launch();
        // The cast assumes the launcher is an AppCompatActivity with a support action bar;
        // otherwise this throws.
        System.out.println(screen.getClass().getSimpleName() + " \"" + ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "\"");
        print(screen.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id get no #name, since looking up the entry name of NO_ID would throw.
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so blank inputs can still be told apart.
            line += " \"" + (text.length() > 0 ? text.getText() : text.getHint()) + "\"";
        }
        if (view instanceof AdapterView) {
            line += " [" + ((AdapterView<?>) view).getSelectedItem() + "]";
        }
        System.out.println(line);
        // Goes depth first in child order, two more spaces of indent per level.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
