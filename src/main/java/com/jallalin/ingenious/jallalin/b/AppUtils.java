/*
 * Holds helpers shared by the screens: the country list for the search form, byte-to-text decoding
 * and a progress dialog that can't be dismissed by the user.
 */
package com.jallalin.ingenious.jallalin.b;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.StandardCharsets;

public class AppUtils {

    /**
     * "All" comes first and is the spinner's default; as the search test shows, leaving it
     * selected sends an empty country.
     */
    public static final String[] COUNTRIES = {"All", "Afghanistan", "Australia", "Bangladesh", "Belgium", "Brazil",
            "Canada", "China", "Egypt", "France", "Germany", "India", "Indonesia", "Iran", "Iraq", "Italy", "Japan",
            "Jordan", "Kenya", "Kuwait", "Malaysia", "Netherlands", "Nigeria", "Oman", "Pakistan", "Qatar", "Russia",
            "Saudi Arabia", "South Africa", "Spain", "Sri Lanka", "Turkey", "United Arab Emirates", "United Kingdom",
            "United States"};

    /** The body as text; "null" when there is none. */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "null" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static AlertDialog createProgressDialog(Context context) {
        // setCancelable(false) keeps Back and outside taps from closing it, so the caller must
        // dismiss it.
        return new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
    }
}
