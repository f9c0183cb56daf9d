/*
 * Lists the profiles from the first search page and loads further pages on request. The first
 * reply and its SearchParams arrive as intent extras from the search form. Later replies are
 * appended to the same profiles list, and the adapter is told to redraw. A footer row under the
 * list holds a load-more text and a progress bar: scrolling the footer into view reveals it,
 * tapping it advances the page stored in searchParams and calls fetchPage, and the reply handlers
 * hide the footer on success or restore the text on failure. Tapping a profile row opens
 * SearchProfileActivity for it.
 */
package com.jallalin.ingenious.jallalin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.jallalin.ingenious.jallalin.R;
import com.jallalin.ingenious.jallalin.a.ProfileListAdapter;
import com.jallalin.ingenious.jallalin.b.ApiConfig;
import com.jallalin.ingenious.jallalin.b.AppUtils;
import com.jallalin.ingenious.jallalin.classes.SearchParams;
import com.jallalin.ingenious.jallalin.classes.SearchResponse;
import com.jallalin.ingenious.jallalin.classes.UserProfile;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class SearchResultActivity extends AppCompatActivity {


    private ListView resultList;
    private TextView placeholderText;
    /**
     * Every profile row shown: the first page, then each later page appended in order. List
     * positions match indexes here, since no header views are added.
     */
    private ArrayList<UserProfile> profiles;
    private ProfileListAdapter resultAdapter;
    /**
     * First-page reply from the intent; fetchPage parses later pages into a local of the same name
     * and leaves this field alone.
     */
    private SearchResponse searchResponse;
    /**
     * Created once in onCreate and reused for every page request.
     */
    private AlertDialog progressDialog;
    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    /**
     * Filters from the search form. Its page field tracks the last page requested; the load-more
     * tap moves it forward and onFailure moves it back.
     */
    private SearchParams searchParams;
    private ProgressBar loadMoreProgress;

    /**
     * Posts the stored filters with the given page; the caller has already set searchParams' page
     * to currentPage.
     */
    private void fetchPage(final int currentPage) {
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams requestParams = new RequestParams();
        // This screen posts its own literal key rather than reading one from searchParams.
        requestParams.put("req_key", "search_profiles");
        requestParams.put("u_id", this.searchParams.getUserId());
        requestParams.put("profile_type", this.searchParams.getProfileType());
        requestParams.put("business_cat", this.searchParams.getBusinessCategory());
        requestParams.put("keywords", this.searchParams.getKeywords());
        requestParams.put("business_nat", this.searchParams.getBusinessNature());
        requestParams.put("country", this.searchParams.getCountry());
        requestParams.put("city", this.searchParams.getCity());
        requestParams.put("page", currentPage);
        requestParams.put("limit", this.searchParams.getLimit());
        client.post(ApiConfig.API_URL, requestParams, new AsyncHttpResponseHandler() {
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                progressDialog.dismiss();
                final String result = AppUtils.bytesToString(responseBody);
                if (!result.equals("null")) {
                    final Gson gson = new Gson();
                    try {
                        final SearchResponse searchResponse = gson.fromJson(result.replace("(\"", "").replace("\")", ""), SearchResponse.class);
                        if (searchResponse.isSuccess()) {
                            // On success the whole footer is hidden; it returns only when the user
                            // again scrolls it into view.
                            loadMoreProgress.setVisibility(View.GONE);
                            loadMoreLayout.setVisibility(View.GONE);
                            // New rows go after the existing ones, so rows already shown keep
                            // their positions.
                            SearchResultActivity.this.profiles.addAll(searchResponse.getProfiles());
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            showLoadMoreAgain();
                            new SweetAlertDialog(SearchResultActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText("Something is wrong.").show();
                        }
                    }
                    catch (Exception ex) {
                        // A parse error restores the load-more text without a dialog, unlike the
                        // non-success branch above.
                        ex.printStackTrace();
                        showLoadMoreAgain();
                    }

                }
            }

            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                progressDialog.dismiss();
                final String result = AppUtils.bytesToString(responseBody);
                if (!result.equals("null")) {
                    Log.d("response", result);
                }
                showLoadMoreAgain();
                // Undoes the increment from the load-more tap so a retry asks for the same page: a
                // failed page 2 leaves page at 1, and the next tap requests 2 again.
                searchParams.setPage(currentPage - 1);
                new SweetAlertDialog(SearchResultActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText("Something is wrong.").show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The result handlers and onFinish both dismiss this same dialog afterwards.
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /** A page that added no rows: the footer's spinner gives way to "Load more" again. */
    private void showLoadMoreAgain() {
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        this.resultList = findViewById(R.id.lst_search);
        // Inflated with no parent and added as a footer before setupAdapter sets the adapter.
        // Older platform versions accept footer views only in that order.
        final View footer = this.getLayoutInflater().inflate(R.layout.lst_footer, null);
        this.resultList.addFooterView(footer);
        this.loadMoreProgress = (ProgressBar) footer.findViewById(R.id.lay_progress);
        this.loadMoreLayout = (LinearLayout) footer.findViewById(R.id.lay_loadmore);
        this.loadMoreText = (TextView) footer.findViewById(R.id.tv_loadmore);
        this.placeholderText = (TextView) this.findViewById(R.id.tv_placeholder);
        this.profiles = new ArrayList<UserProfile>();
        // Both extras come from the search form's success handler, under the keys it uses.
        if (this.getIntent().hasExtra("list_item")) {
            this.searchResponse = this.getIntent().getParcelableExtra("list_item");
            this.searchParams = this.getIntent().getParcelableExtra("obj");
            this.profiles.addAll(this.searchResponse.getProfiles());
            // An empty first page shows the placeholder text instead of rows.
            if (this.searchResponse.getProfiles().size() == 0) {
                this.placeholderText.setVisibility(View.VISIBLE);
            } else {
                this.placeholderText.setVisibility(View.GONE);
            }
            this.setupAdapter();
        }
        this.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The footer's position equals profiles.size(). With 10 profiles, rows 0 to 9 are
                // profiles and row 10 is the footer, which is ignored here.
                if (position != SearchResultActivity.this.profiles.size()) {
                    final Intent intent = new Intent(SearchResultActivity.this, SearchProfileActivity.class);
                    intent.putExtra("obj", SearchResultActivity.this.profiles.get(position));
                    SearchResultActivity.this.startActivity(intent);
                }
            }
        });
        this.resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }

            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Fires only once scrolling stops with the footer on screen, if the adapter counts
                // one row per profile. With 10 profiles and no header, the footer's position gives
                // 10 - 0 - 1 = 9, which meets 10 - 1 = 9. When the last visible row is profile 9,
                // 9 - 0 - 1 = 8 falls short.
                if (scrollState == SCROLL_STATE_IDLE && resultList.getLastVisiblePosition() - resultList.getHeaderViewsCount() - resultList.getFooterViewsCount() >= resultAdapter.getCount() - 1) {
                    Log.d("lastItem", "Log Karwao");
                    loadMoreText.setVisibility(View.VISIBLE);
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        this.loadMoreText.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // INVISIBLE rather than GONE keeps the text's space in the footer while the
                // progress bar shows.
                loadMoreText.setVisibility(View.INVISIBLE);
                loadMoreProgress.setVisibility(View.VISIBLE);
                // The page is advanced before the request so onFailure can step it back; from the
                // first page, 0 becomes 1.
                final int nextPage = searchParams.getPage() + 1;
                SearchResultActivity.this.searchParams.setPage(nextPage);
                fetchPage(nextPage);
            }
        });
    }

    private void setupAdapter() {
        // fetchPage appends to profiles and calls notifyDataSetChanged on this adapter to show the
        // new rows.
        this.resultAdapter = new ProfileListAdapter(this.profiles, this);
        this.resultList.setAdapter(this.resultAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_result);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("Searched Results");
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.white));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built before initViews so every fetchPage call shows and dismisses the same dialog.
        this.progressDialog = AppUtils.createProgressDialog(this);
        this.initViews();
    }
}
