/*
 * Robolectric tests of the list and ad loaders and of the token registrar, run against the app
 * service. Callbacks is a ContextWrapper over the test application that records every loader
 * answer. answer() clears that record, starts a fetch, pumps the main looper until an answer
 * arrives and requires exactly one. The tests cover field mapping in parseApps and parseAds, and
 * null answers for missing categories, unknown app ids, bad JSON, a missing data array, a false
 * status and incomplete entries. The last test checks the fields sent on token registration.
 */
package com.rennoto.videoeditor.splash_exit;

import static org.junit.Assert.*;

import android.content.ContextWrapper;

import com.rennoto.videoeditor.TestSupport;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;
import com.rennoto.videoeditor.splash_exit.parser.AppInfo;
import com.rennoto.videoeditor.splash_exit.parser.AppListLoader;
import com.rennoto.videoeditor.splash_exit.pubads.AdInfo;
import com.rennoto.videoeditor.splash_exit.pubads.AdListLoader;
import com.rennoto.videoeditor.splash_exit.token.TokenRegistrar;

import appservice.AppServiceStub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    AppServiceStub service;
    /**
     * One instance shared by the test methods; answer() empties it before each fetch.
     */
    Callbacks callbacks = new Callbacks();

    /** The context the loaders answer to. */
    static class Callbacks extends ContextWrapper implements AppListLoader.AppListCallback, AdListLoader.AdListCallback {
        /**
         * Holds answers in arrival order, null included, so a null result still counts as an
         * answer.
         */
        List<Object> answers = new ArrayList<>();

        Callbacks() {
            // Wraps the Robolectric application so the loaders get a working Context.
            super(RuntimeEnvironment.getApplication());
        }

        public void onSplashLoaded(ArrayList<AppInfo> apps) {
            answers.add(apps);
        }

        public void onExitLoaded(ArrayList<AppInfo> apps) {
            answers.add(apps);
        }

        public void onAdsLoaded(ArrayList<AdInfo> ads) {
            answers.add(ads);
        }
    }

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startService();
        AppConfig.appId = "1";
    }

    @After
    public void tearDown() {
        service.stop();
        // Reset again afterwards, because errorAnswersGiveNull sets it to 9.
        AppConfig.appId = "1";
    }

    @Test
    public void parsing() throws Exception {
        // Set directly because parseAds prefixes the banner field with it, as the assertion below
        // checks.
        AppConfig.bannerBaseUrl = "http://banners/";
        // org.json accepts the single quotes. The object is left unclosed so each parser call can
        // append its own fields before closing it.
        String app = "{'application_name':'A','application_link':'market://a','icon_link':'http://i/a.png'";
        AppInfo info = new AppListLoader().parseApps(new JSONArray("[" + app + "}]")).get(0);
        assertEquals("A", info.getName());
        assertEquals("market://a", info.getLink());
        assertEquals("http://i/a.png", info.getIconLink());
        // The banner file name "b.png" gets the bannerBaseUrl set above as its prefix.
        AdInfo ad = new AdListLoader().parseAds(new JSONArray("[" + app + ",'banner':'b.png','desc':'D'}]")).get(0);
        assertEquals("http://banners/b.png", ad.getBannerLink());
        assertEquals("D", ad.getDescription());
        assertEquals("market://a", ad.getLink());
        // an entry missing a field spoils the whole list
        assertNull(new AppListLoader().parseApps(new JSONArray("[" + app + "},{'application_name':'B'}]")));
        // The app entry alone lacks banner and desc, so the whole ad list comes back null.
        assertNull(new AdListLoader().parseAds(new JSONArray("[" + app + "}]")));
    }

    Object answer(Runnable fetch) throws Exception {
        callbacks.answers.clear();
        fetch.run();
        // The callback reaches the main looper after a worker thread finishes, so the looper has
        // to be pumped.
        TestSupport.idleUntil(() -> !callbacks.answers.isEmpty());
        // Exactly one answer is required, so a loader that reports twice fails here.
        assertEquals(1, callbacks.answers.size());
        return callbacks.answers.get(0);
    }

    @Test
    public void errorAnswersGiveNull() throws Exception {
        // Control case: the real ads category answers non-null, so the nulls below come from the
        // errors themselves.
        assertNotNull(answer(() -> new AdListLoader().fetchAds(callbacks, "ads")));
        assertNull(answer(() -> new AppListLoader().fetchSplashApps(callbacks, "nosuch")));
        assertNull(answer(() -> new AdListLoader().fetchAds(callbacks, "nosuch")));
        AppConfig.appId = "9";
        // The service has no exit list for app id 9.
        assertNull(answer(() -> new AppListLoader().fetchExitApps(callbacks, "exit")));

        // a second service answering with bad JSON, a list without "data" and "status": false
        File root = temp.getRoot();
        for (String[] file : new String[][] {{"splash", "not json"}, {"exit", "{\"status\":true}"},
                {"ads", "{\"status\":false,\"data\":[]}"}, {"bad", "{\"status\":true,\"data\":[{}]}"}}) {
            new File(root, file[0]).mkdir();
            // Each answer sits in its category folder as 9.json, matching the app id 9 set above.
            Files.writeString(new File(root, file[0] + "/9.json").toPath(), file[1]);
        }
        // The first service is stopped and replaced; tearDown then stops the new one through the
        // same field.
        service.stop();
        service = new AppServiceStub(root);
        AppConfig.baseUrl = service.url();
        assertNull(answer(() -> new AppListLoader().fetchSplashApps(callbacks, "splash")));
        assertNull(answer(() -> new AppListLoader().fetchExitApps(callbacks, "exit")));
        assertNull(answer(() -> new AdListLoader().fetchAds(callbacks, "ads")));
        // An entry object with no fields makes the whole ad list null.
        assertNull(answer(() -> new AdListLoader().fetchAds(callbacks, "bad")));
    }

    @Test
    public void tokenIsRegistered() throws Exception {
        new TokenRegistrar(callbacks).execute("token-1");
        TestSupport.idleUntil(() -> !service.registered.isEmpty());
        // The service keeps what it received as maps of field name to value; app_id comes from
        // AppConfig.appId.
        assertEquals(List.of(Map.of("app_id", "1", "device_token", "token-1")), service.registered);
    }
}
