/*
 * Collects search filters and posts them as the first page of a profile search. The filters are
 * one business category from six checkboxes, a buyer or seller profile type, keywords, business
 * nature, country and city. Each checkbox listener stores the label of the box just checked in
 * selectedCategory and unchecks the other five, so at most one category stays checked. The search
 * button runs only once buyer or seller is chosen. submitSearch then fills two matching parameter
 * sets: one is posted to ApiConfig.API_URL, and the other travels with a successful reply to
 * SearchResultActivity, which reuses it to request later pages.
 */
package com.jallalin.ingenious.jallalin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.jallalin.ingenious.jallalin.R;
import com.jallalin.ingenious.jallalin.b.ApiConfig;
import com.jallalin.ingenious.jallalin.b.AppUtils;
import com.jallalin.ingenious.jallalin.classes.SearchParams;
import com.jallalin.ingenious.jallalin.classes.SearchResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pixplicity.easyprefs.library.Prefs;

import cz.msebera.android.httpclient.Header;

public class SearchActivity extends AppCompatActivity {


    private CheckBox tradeCheckBox;
    private CheckBox wholesaleCheckBox;
    private CheckBox manuCheckBox;
    private CheckBox importerCheckBox;
    private CheckBox exporterCheckBox;
    private CheckBox otherCheckBox;
    private RadioButton sellerRadio;
    private RadioButton buyerRadio;
    private RadioGroup profileTypeGroup;
    private EditText cityInput;
    private EditText keywordInput;
    private Spinner natureSpinner;
    private Button searchButton;
    private AlertDialog progressDialog;
    Spinner countrySpinner;
    /**
     * Read from Prefs once, when the activity instance is built, with "0" used when no user id is
     * stored; it is sent as u_id and copied into the SearchParams handed to the results screen.
     */
    final String userId = Prefs.getString("user_id", "0");
    /**
     * Label of the most recently checked category box. Unchecking a box leaves it unchanged;
     * submitSearch resets it to "" only when all six boxes are unchecked.
     */
    private String selectedCategory = "";
    private String lastCategory = "";

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Search");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initCountrySpinner();
        bindViews();


    }

    /**
     * Runs on every check change of manuCheckBox and ignores unchecks. On a check it stores the
     * box's label and unchecks the other five boxes. Each of those boxes then fires its own
     * listener with isChecked false, which does nothing, so the chain stops after one round.
     */
    private void onManuCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedCategory = buttonView.getText().toString();
            wholesaleCheckBox.setChecked(false);
            exporterCheckBox.setChecked(false);
            importerCheckBox.setChecked(false);
            tradeCheckBox.setChecked(false);
            otherCheckBox.setChecked(false);
        }
    }

    /**
     * Same pattern as onManuCategoryChecked; the importer, exporter and wholesale handlers below
     * follow it too, each clearing every box but its own.
     */
    private void onTradeCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedCategory = buttonView.getText().toString();
            otherCheckBox.setChecked(false);
            wholesaleCheckBox.setChecked(false);
            exporterCheckBox.setChecked(false);
            importerCheckBox.setChecked(false);
            manuCheckBox.setChecked(false);
        }
    }

    private void onImporterCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedCategory = buttonView.getText().toString();
            otherCheckBox.setChecked(false);
            wholesaleCheckBox.setChecked(false);
            exporterCheckBox.setChecked(false);
            tradeCheckBox.setChecked(false);
            manuCheckBox.setChecked(false);
        }
    }

    private void onExporterCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedCategory = buttonView.getText().toString();
            otherCheckBox.setChecked(false);
            wholesaleCheckBox.setChecked(false);
            importerCheckBox.setChecked(false);
            tradeCheckBox.setChecked(false);
            manuCheckBox.setChecked(false);
        }
    }

    private void onWholesaleCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedCategory = buttonView.getText().toString();
            otherCheckBox.setChecked(false);
            exporterCheckBox.setChecked(false);
            importerCheckBox.setChecked(false);
            tradeCheckBox.setChecked(false);
            manuCheckBox.setChecked(false);
        }
    }

    /**
     * Same pattern, except the label is lowercased before it is stored, so this category is sent
     * in lower case while the other five keep their label's own casing.
     */
    private void onOtherCategoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedCategory = buttonView.getText().toString().toLowerCase();
            wholesaleCheckBox.setChecked(false);
            exporterCheckBox.setChecked(false);
            importerCheckBox.setChecked(false);
            tradeCheckBox.setChecked(false);
            manuCheckBox.setChecked(false);
        }
    }

    private void initCountrySpinner() {
        // Adapter over AppUtils.COUNTRIES. submitSearch treats an entry whose text is "all", in
        // any case, as no country filter.
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, AppUtils.COUNTRIES);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.countrySpinner = (Spinner)this.findViewById(R.id.spn_country);
        this.countrySpinner.setAdapter(arrayAdapter);
    }

    /**
     * Looks up the form views and wires their listeners. The six checkboxes must be found before
     * setCategoryListeners runs, since it sets a listener on each of them.
     */
    private void bindViews() {
        this.buyerRadio = (RadioButton) findViewById(R.id.chk_buyer);
        this.sellerRadio = (RadioButton) findViewById(R.id.chk_seller);
        this.otherCheckBox = (CheckBox)findViewById(R.id.chk_other);
        this.wholesaleCheckBox = (CheckBox)findViewById(R.id.chk_wholesales);
        this.exporterCheckBox = (CheckBox)findViewById(R.id.chk_exporter);
        this.importerCheckBox = (CheckBox)findViewById(R.id.chk_importer);
        this.tradeCheckBox = (CheckBox)findViewById(R.id.chk_trade);
        this.manuCheckBox = (CheckBox)findViewById(R.id.chk_manu);
        this.setCategoryListeners();
        this.profileTypeGroup = (RadioGroup) findViewById(R.id.profile_type);
        this.cityInput = (EditText) findViewById(R.id.edt_city);
        this.natureSpinner = (Spinner) findViewById(R.id.tv_c_nature);
        this.keywordInput = (EditText) findViewById(R.id.edt_keyword);
        this.searchButton = (Button) findViewById(R.id.tv_search);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // submitSearch reads the text of profileTypeGroup's checked button, so the search
                // starts only when one of the two is checked; otherwise a toast asks for one.
                if (buyerRadio.isChecked() || sellerRadio.isChecked()) {
                    submitSearch();
                } else {
                    Toast.makeText(SearchActivity.this, "select buyer or seller option.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Routes each checkbox's change to its own handler; together the handlers keep at most one
     * category checked.
     */
    private void setCategoryListeners() {
        this.otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onOtherCategoryChecked(buttonView, isChecked);
            }
        });
        this.wholesaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onWholesaleCategoryChecked(buttonView, isChecked);
            }
        });
        this.exporterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onExporterCategoryChecked(buttonView, isChecked);
            }
        });
        this.importerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onImporterCategoryChecked(buttonView, isChecked);
            }
        });
        this.tradeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SearchActivity.this.onTradeCategoryChecked(buttonView, isChecked);
            }
        });
        this.manuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SearchActivity.this.onManuCategoryChecked(buttonView, isChecked);
            }
        });
    }


    /**
     * Builds the first-page request. Every filter is written twice: into requestParams, which is
     * posted now, and into searchParams, which a successful reply carries to SearchResultActivity
     * so later pages use the same filters.
     */
    private void submitSearch() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        final SearchParams searchParams = new SearchParams();
        requestParams.put("req_key", "search_profiles_new");
        // The key stored here differs from the one posted above; SearchResultActivity posts its
        // own literal key for later pages and does not read this one.
        searchParams.setRequestKey("search_profiles");
        requestParams.put("u_id", this.userId);
        searchParams.setUserId(this.userId);
        // Lowercased label of the checked profile-type button; for example, a button labelled
        // "Seller" is sent as "seller".
        requestParams.put("profile_type", ((RadioButton) findViewById(profileTypeGroup.getCheckedRadioButtonId())).getText().toString().toLowerCase());
        searchParams.setProfileType(((RadioButton) findViewById(profileTypeGroup.getCheckedRadioButtonId())).getText().toString().toLowerCase());

        // With no box checked, selectedCategory may still hold a label from a box checked earlier,
        // so it is cleared here and the search has no category filter.
        if (!this.manuCheckBox.isChecked() && !this.tradeCheckBox.isChecked() && !this.importerCheckBox.isChecked() && !this.exporterCheckBox.isChecked() && !this.wholesaleCheckBox.isChecked() && !this.otherCheckBox.isChecked()) {
            this.selectedCategory = "";
        }
        requestParams.put("business_cat", this.selectedCategory);
        searchParams.setBusinessCategory(this.selectedCategory);
        requestParams.put("keywords", this.keywordInput.getText().toString());
        searchParams.setKeywords(this.keywordInput.getText().toString());
        // A nature entry reading "not selected", in any case, means no filter and is sent as "";
        // any other entry is sent with its original casing.
        if (this.natureSpinner.getSelectedItem().toString().toLowerCase().equals("not selected")) {
            requestParams.put("business_nat", "");
            searchParams.setBusinessNature("");
        } else {
            requestParams.put("business_nat", this.natureSpinner.getSelectedItem().toString());
            searchParams.setBusinessNature(this.natureSpinner.getSelectedItem().toString());
        }
        // Same rule for country: "All" or "all" becomes "", and any other name is sent as shown.
        if (this.countrySpinner.getSelectedItem().toString().toLowerCase().equals("all")) {
            requestParams.put("country", "");
            searchParams.setCountry("");
        } else {
            requestParams.put("country", this.countrySpinner.getSelectedItem().toString());
            searchParams.setCountry(this.countrySpinner.getSelectedItem().toString());
        }
        requestParams.put("city", this.cityInput.getText().toString());
        searchParams.setCity(this.cityInput.getText().toString());
        // Always the first page, ten profiles per page; SearchResultActivity reads the stored page
        // and limit when it loads more.
        requestParams.put("page", 0);
        searchParams.setPage(0);
        requestParams.put("limit", 10);
        searchParams.setLimit(10);
        // The library calls onStart, then onSuccess or onFailure, then onFinish, so progressDialog
        // already exists when either result handler dismisses it.
        client.post(ApiConfig.API_URL, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                // When the converted body equals the text "null", nothing further happens: no
                // screen opens and no error is shown.
                String result = AppUtils.bytesToString(responseBody);

                if (!result.equals("null")) {
                    Gson gson = new Gson();
                    try {
                        // Both wrapper markers are removed wherever they occur before Gson parses,
                        // so ("{...}") becomes {...}. Parse errors, and a null result from
                        // fromJson reaching isSuccess, fall into the catch below and show the same
                        // error dialog.
                        SearchResponse response = gson.fromJson(result.replace("(\"", "").replace("\")", ""), SearchResponse.class);
                        if (response.isSuccess()) {
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            // SearchResultActivity reads both extras back with getParcelableExtra
                            // under these same keys, so the names must match there.
                            intent.putExtra("list_item", response);
                            intent.putExtra("obj", searchParams);
                            startActivity(intent);
                        } else {
                            new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText("Something is wrong.").show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText("Something is wrong.").show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                String result = AppUtils.bytesToString(responseBody);
                if (!result.equals("null")) {

                    Log.d("response", result);
                }
                // Every failure shows the error dialog; the body is only logged.
                new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText("Something is wrong.").show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // A new dialog is built for every request and kept in the field so the result
                // handlers can dismiss it; onFinish then dismisses it again.
                progressDialog = AppUtils.createProgressDialog(SearchActivity.this);
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }
}
