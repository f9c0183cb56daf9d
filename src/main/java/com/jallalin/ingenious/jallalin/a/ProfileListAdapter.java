/*
 * Turns a list of UserProfile objects into rows of the row_profile layout, each showing the
 * profile's name, country and city.
 */
package com.jallalin.ingenious.jallalin.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jallalin.ingenious.jallalin.R;
import com.jallalin.ingenious.jallalin.classes.UserProfile;

import java.util.ArrayList;

/** One row a profile of the list it is handed: its name, country and city. */
public class ProfileListAdapter extends ArrayAdapter<UserProfile> {

    public ProfileListAdapter(ArrayList<UserProfile> profiles, Context context) {
        // With tv_user_name as the text view id, ArrayAdapter inflates and recycles rows itself;
        // it puts each item's toString text there, which getView then overwrites.
        super(context, R.layout.row_profile, R.id.tv_user_name, profiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be a recycled row, so all three texts are set on every call or the
        // previous profile would show through.
        View row = super.getView(position, convertView, parent);
        UserProfile profile = getItem(position);
        ((TextView) row.findViewById(R.id.tv_user_name)).setText(profile.getUserName());
        ((TextView) row.findViewById(R.id.tv_country)).setText(profile.getCountry());
        ((TextView) row.findViewById(R.id.tv_city)).setText(profile.getCity());
        return row;
    }
}
