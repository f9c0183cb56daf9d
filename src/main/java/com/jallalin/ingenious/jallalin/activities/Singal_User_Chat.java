/*
 * Shows a screen holding only a toolbar titled with the user_name extra, whose Up arrow closes the
 * screen.
 */
package com.jallalin.ingenious.jallalin.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jallalin.ingenious.jallalin.R;

/** The chat with one user, named in its toolbar. */
public class Singal_User_Chat extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here makes Up close this screen whatever the superclass does.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing user_name extra gives a null, empty title.
        toolbar.setTitle(getIntent().getStringExtra("user_name"));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
