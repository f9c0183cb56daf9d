package com.jallalin.ingenious.jallalin.classes;

import android.app.Activity;

public class NavigationUtils {

    /** The animation of a newly started screen. */
    public static void applyStartTransition(Activity activity) {
        // Call this straight after startActivity or finish, otherwise the transition is not
        // applied.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
