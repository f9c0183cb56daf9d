/*
 * Shows one profile received under the "obj" intent extra; how much of it is shown depends on the
 * stored "u_is_paid" flag and the profile's open-access value. A paid user ("1") sees every field,
 * and so does an unpaid one viewing a profile whose open-access value is set and not "0". An
 * unpaid user viewing an open-access "0" profile sees only name, country and city, with the other
 * fields replaced by an upgrade prompt and the reply button hidden. In any other combination the
 * fields keep their layout text. The reply button opens a chat screen for the profile's user.
 */
package com.jallalin.ingenious.jallalin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.jallalin.ingenious.jallalin.R;
import com.jallalin.ingenious.jallalin.classes.NavigationUtils;
import com.jallalin.ingenious.jallalin.classes.UserProfile;
import com.pixplicity.easyprefs.library.Prefs;

public class SearchProfileActivity extends AppCompatActivity {

    private TextView emailText;
    private TextView countryText;
    private TextView cityText;
    private TextView companyNameText;
    private TextView natureText;
    private TextView addressText;
    /**
     * Set only when the "obj" extra is present; the reply listener reads its user id and name.
     */
    private UserProfile profile;
    private TextView userNameText;
    private TextView descriptionText;
    private TextView lastSeenText;
    private TextView productsText;
    private Button replyButton;
    private LinearLayout descriptionLayout;
    private LinearLayout lastSeenLayout;
    private LinearLayout productsLayout;
    private ImageView chatIcon;


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The chat icon sits inside the toolbar, so it is looked up from the toolbar view, and
        // Glide loads the drawable resource into it.
        chatIcon=toolbar.findViewById(R.id.btn_open_single_Chat);
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_send_white)).into(chatIcon);
        // All profile views are looked up only inside this branch.
        if (getIntent().hasExtra("obj")) {
            profile = getIntent().getParcelableExtra("obj");
            emailText = (TextView) findViewById(R.id.tv_email);
            countryText = (TextView) findViewById(R.id.tv_country);
            cityText = (TextView) findViewById(R.id.tv_city);
            companyNameText = (TextView) findViewById(R.id.tv_company_name);
            natureText = (TextView) findViewById(R.id.tv_c_nature);
            addressText = (TextView) findViewById(R.id.tv_c_address);
            userNameText = (TextView) findViewById(R.id.tv_user_name);
            descriptionText = (TextView) findViewById(R.id.tv_c_des);
            lastSeenText = (TextView) findViewById(R.id.tv_c_lastseen);
            productsText = (TextView) findViewById(R.id.tv_c_products);
            replyButton = (Button) findViewById(R.id.btn_reply);
            lastSeenLayout = (LinearLayout) findViewById(R.id.lay_lastseen);
            productsLayout = (LinearLayout) findViewById(R.id.lay_productlist);
            descriptionLayout = (LinearLayout) findViewById(R.id.lay_desc);
            // For unpaid users, a null open-access value leaves every field as laid out. A value
            // of "0" gets the restricted view below, and any other value gets the full view.
            if (Prefs.getString("u_is_paid", "0").equals("0")) {
                if (profile.getOpenAccess() != null) {
                    if (profile.getOpenAccess().equals("0")) {
                        userNameText.setText(profile.getUserName());
                        this.companyNameText.setText("Update package to get access");
                        countryText.setText(profile.getCountry());
                        this.addressText.setText("Update package to get access");
                        this.natureText.setText("Update package to get access");
                        cityText.setText(profile.getCity());
                        this.emailText.setText("Update package to get access");
                        this.descriptionText.setText("Update package to get access");
                        this.lastSeenText.setText("Update package to get access");
                        this.productsText.setText("Update package to get access");
                        // With reply hidden, a restricted viewer cannot reach the chat screen from
                        // here.
                        replyButton.setVisibility(View.GONE);
                    } else {
                        emailText.setText(profile.getEmail());
                        countryText.setText(profile.getCountry());
                        cityText.setText(profile.getCity());
                        companyNameText.setText(profile.getCompanyName());
                        natureText.setText(profile.getBusinessNature());
                        addressText.setText(profile.getAddress());
                        userNameText.setText(profile.getUserName());
                        // A null or empty description hides the whole description row, not just
                        // its text; last seen below follows the same rule.
                        if (profile.getDescription() != null && !profile.getDescription().equals("")) {
                            descriptionText.setText(profile.getDescription());
                        } else {
                            descriptionLayout.setVisibility(View.GONE);
                        }
                        if (profile.getLastSeen() != null && !profile.getLastSeen().equals("")) {
                            lastSeenText.setText(profile.getLastSeen());
                        } else {
                            lastSeenLayout.setVisibility(View.GONE);
                        }

                        // Joins products with commas and no spaces, so ["a","b","c"] becomes
                        // "a,b,c". The first item is assigned rather than appended, so no leading
                        // comma appears. With no products the row is hidden and the text is set to
                        // "".
                        String productList = "";
                        if (profile.getProducts() != null && profile.getProducts().size() > 0) {
                            for (int a = 0; a < profile.getProducts().size(); a++) {
                                if (a != 0) {
                                    productList += "," + profile.getProducts().get(a);
                                } else {
                                    productList = profile.getProducts().get(a);
                                }
                            }
                        } else {
                            productsLayout.setVisibility(View.GONE);
                        }
                        productsText.setText(productList);
                    }
                }
            } else if (Prefs.getString("u_is_paid", "0").equals("1")) {
                emailText.setText(profile.getEmail());
                countryText.setText(profile.getCountry());
                cityText.setText(profile.getCity());
                companyNameText.setText(profile.getCompanyName());
                natureText.setText(profile.getBusinessNature());
                addressText.setText(profile.getAddress());
                userNameText.setText(profile.getUserName());
                if (profile.getDescription() != null && !profile.getDescription().equals("")) {
                    descriptionText.setText(profile.getDescription());
                } else {
                    descriptionLayout.setVisibility(View.GONE);
                }
                if (profile.getLastSeen() != null && !profile.getLastSeen().equals("")) {
                    lastSeenText.setText(profile.getLastSeen());
                } else {
                    lastSeenLayout.setVisibility(View.GONE);
                }

                String productList = "";
                if (profile.getProducts() != null && profile.getProducts().size() > 0) {
                    for (int p = 0; p < profile.getProducts().size(); p++) {
                        if (p != 0) {
                            productList += "," + profile.getProducts().get(p);
                        } else {
                            productList = profile.getProducts().get(p);
                        }
                    }
                } else {
                    productsLayout.setVisibility(View.GONE);
                }
                productsText.setText(productList);
            }
        }
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the profile's user id and name to the chat screen, with both image extras
                // empty; NavigationUtils.applyStartTransition runs after startActivity.
                Intent i = new Intent(SearchProfileActivity.this, Singal_User_Chat.class);

                i.putExtra("user_id", profile.getUserId());
                i.putExtra("user_name", profile.getUserName());
                i.putExtra("owner_image", "");
                i.putExtra("other_image", "");
                startActivity(i);
                NavigationUtils.applyStartTransition(SearchProfileActivity.this);
            }
        });
    }
}
