/*
 * Drives the search flow under Robolectric. The form posts to a local ApiServer, the intent it
 * starts opens the results list, a row opens a profile, and Reply opens the chat.
 * ApiConfig.API_URL is a static shared by the app and every test, so each test resets it through
 * startApi before the search screen is set up; tests that point it elsewhere rely on that reset.
 * Replies are handled off the main thread, so waitFor idles the main looper until the screen
 * reacts.
 */
package com.jallalin.ingenious.jallalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.jallalin.ingenious.jallalin.activities.SearchActivity;
import com.jallalin.ingenious.jallalin.activities.SearchProfileActivity;
import com.jallalin.ingenious.jallalin.activities.SearchResultActivity;
import com.jallalin.ingenious.jallalin.activities.Singal_User_Chat;
import com.jallalin.ingenious.jallalin.b.ApiConfig;
import com.jallalin.ingenious.jallalin.b.AppUtils;
import com.jallalin.ingenious.jallalin.classes.SearchParams;
import com.jallalin.ingenious.jallalin.classes.SearchResponse;
import com.jallalin.ingenious.jallalin.classes.UserProfile;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The search screens and the chat, joined as the app joins them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * Built by startApi only while this field is null, and reused after that rather than opening
     * another server.
     */
    private static ApiServer server;
    private SearchActivity search;

    @Before
    public void openSearch() throws Exception {
        // Must come before setupActivity so that requests go to the local server; it also undoes a
        // URL that an earlier test changed.
        startApi();
        search = Robolectric.setupActivity(SearchActivity.class);
    }

    @Test
    public void launcherOpensTheSearchFormAndUpClosesIt() throws Exception {
        // Found through the manifest rather than named, so this also checks which screen is the
        // entry point.
        Activity launcher = launch();

        assertEquals("Search", ((Toolbar) launcher.findViewById(R.id.toolbar)).getTitle());
        // Defaults are "All" and "Not selected"; searchFormRules shows that keeping them sends
        // empty country and nature.
        assertEquals("All", ((Spinner) launcher.findViewById(R.id.spn_country)).getSelectedItem());
        assertEquals("Not selected", ((Spinner) launcher.findViewById(R.id.tv_c_nature)).getSelectedItem());
        // Clicking android.R.id.home is how the toolbar's Up arrow is tapped here.
        shadowOf(launcher).clickMenuItem(android.R.id.home);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void searchPostsTheFormAndOpensTheMatchingProfiles() throws Exception {
        // Manufacturer plus Pakistan; the expected params below show that both travel as plain
        // words.
        search.findViewById(R.id.chk_manu).performClick();
        ((Spinner) search.findViewById(R.id.spn_country)).setSelection(Arrays.asList(AppUtils.COUNTRIES).indexOf("Pakistan"));

        Intent results = search(R.id.chk_seller, "cotton");

        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("[Ali Raza, Sana Malik]", names(results));
        SearchParams params = results.getParcelableExtra("obj");
        // Order: userId, type, category, keywords, nature, country, city, page, limit. With fresh
        // preferences userId is "0"; empty nature and city turn those server filters off; page
        // starts at 0 with limit 10.
        assertEquals(Arrays.asList("0", "seller", "Manufacturer", "cotton", "", "Pakistan", "", 0, 10),
                Arrays.asList(params.getUserId(), params.getProfileType(), params.getBusinessCategory(),
                        params.getKeywords(), params.getBusinessNature(), params.getCountry(), params.getCity(),
                        params.getPage(), params.getLimit()));
    }

    @Test
    public void searchFormRules() throws Exception {
        // With neither buyer nor seller chosen, Search only shows a toast; the dialog count below
        // confirms that no request began.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("select buyer or seller option.", ShadowToast.getTextOfLatestToast());

        // Checking any category clears the other five, so the loop tests each one against all six.
        int[] categories = {R.id.chk_manu, R.id.chk_trade, R.id.chk_importer, R.id.chk_exporter, R.id.chk_wholesales, R.id.chk_other};
        for (int checked : categories) {
            search.findViewById(checked).performClick();
            for (int id : categories) {
                assertEquals(id == checked, ((CheckBox) search.findViewById(id)).isChecked());
            }
        }
        // Tapping the last checked box again unchecks it, leaving no category, so the search below
        // sends an empty one.
        search.findViewById(R.id.chk_other).performClick();

        Intent results = search(R.id.chk_buyer, "");
        // One dialog, the progress of this search, so the earlier tap opened none.
        assertEquals("the toast's tap started no request", 1, ShadowDialog.getShownDialogs().size());
        assertEquals("[John Smith]", names(results));
        SearchParams params = results.getParcelableExtra("obj");
        // All three fields are empty: joined by single spaces they give exactly two spaces.
        assertEquals("  ", params.getBusinessCategory() + " " + params.getBusinessNature() + " " + params.getCountry());
    }

    @Test
    public void answerWithoutSuccessShowsOopsAndAFailureIsLogged() throws Exception {
        search.findViewById(R.id.chk_seller).performClick();
        // A 200 reply with success false ends in the SweetAlert "Oops" dialog rather than a new
        // screen.
        searchAt(200, "{\"success\":false}");
        SweetAlertDialog oops = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Oops... Something is wrong.", oops.getTitleText() + " " + oops.getContentText());

        // The failed reply's body is logged under the tag "response"; it being entry 0 shows the
        // 200 reply logged nothing there.
        searchAt(500, "server down");
        assertEquals("server down", ShadowLog.getLogsForTag("response").get(0).msg);
        // Null means neither request started an activity.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void resultsLoadMoreAndOpenARow() throws Exception {
        SearchResultActivity results = results("");
        ListView list = results.findViewById(R.id.lst_search);
        // The first page is capped at limit 10, and the list count stays one above the profile
        // count: 11 now, 12 after the second page.
        assertEquals(10 + 1, list.getCount());
        assertEquals(View.GONE, results.findViewById(R.id.tv_placeholder).getVisibility());

        assertEquals(View.GONE, results.findViewById(R.id.lay_loadmore).getVisibility());
        // setSelection applies after layout, so wait until position 10 is visible, then call the
        // list's private scroll listener directly with an idle state to reveal load more.
        list.setSelection(10);
        waitFor(() -> list.getLastVisiblePosition() == 10);
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, results.findViewById(R.id.lay_loadmore).getVisibility());

        // Nothing can be reached on port 0, so this load-more request fails; the screen must show
        // the SweetAlert dialog, hide its progress and show the button again.
        ApiConfig.API_URL = "http://localhost:0/";
        results.findViewById(R.id.tv_loadmore).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(View.GONE, results.findViewById(R.id.lay_progress).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_loadmore).getVisibility());
        // The URL is restored, so the second tap fetches page 1, which holds the single remaining
        // match, 11 profiles in all.
        startApi();
        results.findViewById(R.id.tv_loadmore).performClick();
        waitFor(() -> list.getCount() == 11 + 1);
        assertEquals(11 + 1, list.getCount());
        assertEquals(View.GONE, results.findViewById(R.id.lay_loadmore).getVisibility());
        // The results screen writes the page back into its own intent's extra, so it reads 1 after
        // the second page.
        assertEquals(1, ((SearchParams) results.getIntent().getParcelableExtra("obj")).getPage());

        // The tapped row's UserProfile goes to the profile screen as the obj extra.
        shadowOf(list).performItemClick(10);
        Intent profile = shadowOf(results).getNextStartedActivity();
        assertEquals(SearchProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Usman Tariq", ((UserProfile) profile.getParcelableExtra("obj")).getUserName());
        shadowOf(results).clickMenuItem(android.R.id.home);
        assertTrue(results.isFinishing());
    }

    @Test
    public void noProfilesShowsThePlaceholder() throws Exception {
        // A keyword that matches no profile gives an empty list, and the placeholder is shown.
        assertEquals(View.VISIBLE, results("no such thing").findViewById(R.id.tv_placeholder).getVisibility());
    }

    @Test
    public void paramsAndResponseKeepEveryFieldThroughAParcel() {
        // Gson fills private fields by name without calling a constructor, which is how these
        // classes, which have no public constructor, are built here.
        Gson gson = new Gson();
        SearchParams params = gson.fromJson("{requestKey:k,userId:u,profileType:t,businessCategory:c,keywords:w,"
                + "businessNature:n,country:o,city:y,page:2,limit:10}", SearchParams.class);
        SearchResponse response = gson.fromJson("{success:true,profiles:[{userId:u,userName:a,email:e,country:o,"
                + "city:y,companyName:c,businessNature:n,address:d,description:s,lastSeen:l,products:[p,q],"
                + "openAccess:'1'}]}", SearchResponse.class);

        // Comparing the JSON before and after the round trip catches any field that is left out or
        // read out of order, since a swap moves values between keys.
        assertEquals(gson.toJson(params), gson.toJson(throughParcel(params, SearchParams.CREATOR)));
        assertEquals(gson.toJson(response), gson.toJson(throughParcel(response, SearchResponse.CREATOR)));
    }

    @Test
    public void openProfileShowsEverythingAndReplyOpensTheChat() throws Exception {
        SearchProfileActivity profile = openProfile("Ali Raza");
        assertEquals("ali@raza.pk Raza Textiles Textile 12 Mill Road Cotton yarn,Denim", texts(profile,
                R.id.tv_email, R.id.tv_company_name, R.id.tv_c_nature, R.id.tv_c_address, R.id.tv_c_products));
        assertEquals(View.GONE, profile.findViewById(R.id.lay_desc).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.lay_lastseen).getVisibility());

        // Reply starts the chat with the profile's userId as user_id and slide_in_left as the
        // enter animation.
        profile.findViewById(R.id.btn_reply).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals("101", chat.getStringExtra("user_id"));
        assertEquals(android.R.anim.slide_in_left, shadowOf(profile).getPendingTransitionEnterAnimationResourceId());
        // Built from the captured intent, so the title comes from the user_name extra that the
        // profile screen added.
        Activity chatScreen = Robolectric.buildActivity(Singal_User_Chat.class, chat).setup().get();
        assertEquals("Ali Raza", ((Toolbar) chatScreen.findViewById(R.id.toolbar)).getTitle());

        shadowOf(chatScreen).clickMenuItem(android.R.id.home);
        shadowOf(profile).clickMenuItem(android.R.id.home);
        assertTrue(chatScreen.isFinishing() && profile.isFinishing());
    }

    @Test
    public void closedProfileIsHeldBackFromAnUnpaidUserOnly() throws Exception {
        // With no u_is_paid preference the name, country and city still show, but seven detail
        // fields read the upgrade text and Reply is hidden.
        SearchProfileActivity profile = openProfile("Sana Malik");
        assertEquals("Sana Malik Pakistan Lahore", texts(profile, R.id.tv_user_name, R.id.tv_country, R.id.tv_city));
        assertEquals(String.join(" ", Collections.nCopies(7, "Update package to get access")), texts(profile, R.id.tv_email,
                R.id.tv_company_name, R.id.tv_c_nature, R.id.tv_c_address, R.id.tv_c_des, R.id.tv_c_lastseen, R.id.tv_c_products));
        assertEquals(View.GONE, profile.findViewById(R.id.btn_reply).getVisibility());

        // App routes Prefs to the default preferences, so this write reaches the app; commit is
        // synchronous, so the reopened profile sees the string "1".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("u_is_paid", "1").commit();
        profile = openProfile("Sana Malik");
        assertEquals("sana@malik.pk Cotton bed sheets 2026-12-01 Bed sheets,Towels",
                texts(profile, R.id.tv_email, R.id.tv_c_des, R.id.tv_c_lastseen, R.id.tv_c_products));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_reply).getVisibility());
    }

    /** Starts the API stand-in once and points the app at it. */
    static void startApi() throws Exception {
        // Only the first call builds a server; later calls just reset API_URL, which other tests
        // may have pointed elsewhere.
        if (server == null) {
            // Port 0 lets the system pick a free port; the data path is relative to the working
            // directory.
            server = new ApiServer(0, Path.of("stubs/profiles.json"));
        }
        ApiConfig.API_URL = server.url();
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Gives null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the ten-second cap; on timeout it just returns, and the
        // caller's assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Idling runs work that reply threads posted to the main thread; the sleep gives those
            // threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The intent that Search starts for a profile type and a keyword. */
    private Intent search(int profileTypeId, String keyword) throws Exception {
        ((RadioButton) search.findViewById(profileTypeId)).setChecked(true);
        ((EditText) search.findViewById(R.id.edt_keyword)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // peek leaves the intent queued, so the next line returns it and removes it.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return shadowOf(search).getNextStartedActivity();
    }

    /** Taps Search against a server on this machine that gives this answer; the progress closes. */
    private void searchAt(int status, String body) throws Exception {
        // Port 0 picks a free port; a backlog of 0 means the system default.
        HttpServer answering = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        answering.createContext("/", exchange -> {
            // length() counts chars, which equals the byte count only for ASCII bodies like the
            // ones these tests send.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        answering.start();
        ApiConfig.API_URL = "http://localhost:" + answering.getAddress().getPort() + "/";
        // Dialogs shown before this tap are skipped by index, so the wait tracks only the progress
        // dialog this search opens.
        int shown = ShadowDialog.getShownDialogs().size();
        search.findViewById(R.id.tv_search).performClick();
        // Waits until that dialog has appeared and then closed, which shows the reply was handled.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getShownDialogs().get(shown).isShowing());
        assertFalse(ShadowDialog.getShownDialogs().get(shown).isShowing());
        // Afterwards API_URL still points at this closed port until the next startApi.
        answering.stop(0);
    }

    private SearchResultActivity results(String keyword) throws Exception {
        return Robolectric.buildActivity(SearchResultActivity.class, search(R.id.chk_seller, keyword)).setup().get();
    }

    private SearchProfileActivity openProfile(String name) throws Exception {
        SearchResultActivity results = results(name);
        // The keyword is the person's name, so the wanted profile is the first row.
        shadowOf((ListView) results.findViewById(R.id.lst_search)).performItemClick(0);
        return Robolectric.buildActivity(SearchProfileActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
    }

    private static String names(Intent results) {
        SearchResponse response = results.getParcelableExtra("list_item");
        // List.toString gives the bracketed form the tests compare against, e.g. "[Ali Raza, Sana
        // Malik]".
        return response.getProfiles().stream().map(UserProfile::getUserName).toList().toString();
    }

    private static String texts(Activity screen, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Puts a space only between texts, so three views give "a b c".
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
