/*
 * Robolectric tests for the app-wall SDK against a local ad server. Before each test they start
 * the server, point CommonConst and MVSDKContext at it, then drive WallEntryController,
 * WallReportController and the parsers and read what the server recorded. Lower-level tests use a
 * JDK HttpServer that echoes each request to check CommonAsyncHttpRequest's encoding, retries and
 * callback thread, and others check the network and device-info utilities. Asynchronous callbacks
 * are posted to the main looper, so waitFor polls and idles that looper until a condition holds.
 */
package com.eltetia.textonphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobvista.msdk.appwall.controller.WallEntryController;
import com.mobvista.msdk.appwall.entity.Feed;
import com.mobvista.msdk.appwall.entity.Tab;
import com.mobvista.msdk.appwall.entity.WallStyle;
import com.mobvista.msdk.appwall.report.WallReportController;
import com.mobvista.msdk.base.cache.sharedperference.SharedPerferenceManager;
import com.mobvista.msdk.base.common.CommonConst;
import com.mobvista.msdk.base.common.net.CommonAsyncHttpRequest;
import com.mobvista.msdk.base.common.net.CommonBaseResponseHandler;
import com.mobvista.msdk.base.common.net.CommonNetConnectManager;
import com.mobvista.msdk.base.common.net.CommonRequestParams;
import com.mobvista.msdk.base.common.net.ProxyConfig;
import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.utils.CommonDeviceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class AppWallTest {
    /**
     * Recreated for each test by setUp and stopped by tearDown.
     */
    private AdServer server;

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each round so
     * callbacks posted from worker threads run. The final assertion fails the test if the
     * condition never holds.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Starts the stand-in ad server and points the SDK at it. */
    static AdServer startServer(String appId) throws IOException {
        AdServer server = new AdServer();
        // Set directly because these were derived from SERVER_HOST when CommonConst loaded.
        CommonConst.COMMON_ANALYTICS_HOST = server.baseUrl() + "/analytics";
        CommonConst.ENTRY_CONFIG_URL = server.baseUrl() + "/entry";
        // The image endpoint serves a real PNG from the app resources so that BitmapFactory can
        // decode it.
        server.setImage(Files.readAllBytes(Paths.get("src/main/res/drawable/remove.png")));
        // Each test gets a new application, so the context is set again every time the server
        // starts.
        MVSDKContext.getInstance().setmContext(RuntimeEnvironment.getApplication());
        MVSDKContext.getInstance().setAppId(appId);
        return server;
    }

    @Before
    public void setUp() throws IOException {
        // Each test runs as app1, which the preference keys below include.
        server = startServer("app1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The report's event parameter is a JSON string; optString gives an empty string for a missing
     * key.
     */
    private static String event(Map<String, String> report, String key) throws Exception {
        return new JSONObject(report.get("event")).optString(key);
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", "unit1");
        return params;
    }

    /**
     * setup drives the activity through its lifecycle, and making the container the content view
     * attaches it so clicks and layout work.
     */
    private static ViewGroup container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void entryShowsTheServedImageAndTipThenAClickOpensTheWall() throws Exception {
        // An rpt of 3600 seconds keeps the tip hidden for an hour after a click.
        server.setEntryConfig("{\"image\":\"" + server.baseUrl() + "/image\",\"rp\":true,\"rpt\":3600}");
        ViewGroup container = container();
        final WallEntryController entry = new WallEntryController(container, params(), container.getResources());
        entry.showEntry();
        waitFor(() -> entry.imageView != null && entry.imageView.getDrawable() != null);
        // With no click recorded yet, the tip is shown.
        assertEquals(View.VISIBLE, entry.newTipArea.getVisibility());
        // The fetched entry config is cached under entry_<appId>_<unitId>.
        assertTrue(SharedPerferenceManager.getInstance().get("entry_app1_unit1").contains("/image"));
        // Showing the entry sends one impression report carrying the unit id.
        waitFor(() -> server.reports.size() == 1);
        assertEquals("impression", event(server.reports.get(0), "action"));
        assertEquals("unit1", server.reports.get(0).get("unit_id"));

        // A click hides the tip, stores the click time, starts the wall activity with unit_id and
        // type extras, and sends a click report.
        container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, entry.newTipArea.getVisibility());
        assertNotNull(SharedPerferenceManager.getInstance().get("entry_click_time_app1_unit1"));
        Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mobvista.msdk.shell.MVActivity", wall.getComponent().getClassName());
        assertEquals("unit1", wall.getStringExtra("unit_id"));
        assertEquals("wall", wall.getStringExtra("type"));
        waitFor(() -> server.reports.size() == 2);
        assertEquals("click", event(server.reports.get(1), "action"));

        // Shown again, the entry still finds its image and tip in the default layout.
        entry.showEntry();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(entry.imageView);
        assertNotNull(entry.newTipArea);

        // Within rpt seconds of the click the tip stays hidden when the entry is shown again.
        entry.updateVisibility(true, entry.newTipArea, System.currentTimeMillis(), 3600);
        assertEquals(View.GONE, entry.newTipArea.getVisibility());
        // 3601 seconds ago is past the 3600-second window, so the tip shows again.
        entry.updateVisibility(true, entry.newTipArea, System.currentTimeMillis() - 3601 * 1000L, 3600);
        assertEquals(View.VISIBLE, entry.newTipArea.getVisibility());
        // A false first argument hides the tip whatever the time.
        entry.updateVisibility(false, entry.newTipArea, 0, 0);
        assertEquals(View.GONE, entry.newTipArea.getVisibility());
    }

    @Test
    public void settingWithoutWallIconHidesTheEntry() throws Exception {
        // wicon 0 in the cached setting for app1 turns the entry off.
        SharedPerferenceManager.getInstance().put("setting_app1", "{\"wicon\":0}");
        ViewGroup container = container();
        new WallEntryController(container, params(), container.getResources()).showEntry();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // The sleep gives any background report time to arrive, so an empty list means none was
        // sent.
        Thread.sleep(200);
        assertTrue(server.reports.isEmpty());
    }

    @Test
    public void theFiveReportsReachTheAnalyticsHost() throws Exception {
        WallReportController reports = new WallReportController(RuntimeEnvironment.getApplication());
        reports.reportEntryClick("app1", "unit1");
        reports.reportEntryPv("unit1", "app1");
        reports.reportEvent("tab2", "open", "unit1");
        reports.reportWallClose("unit1", "app1");
        // The wall impression takes a URL rather than ids, and its report carries no event
        // parameter, which the loop below counts as impression.
        reports.reportWallImpression(CommonConst.COMMON_ANALYTICS_HOST);
        waitFor(() -> server.reports.size() == 5);
        List<String> seen = new ArrayList<>();
        for (Map<String, String> report : server.reports) {
            // Event reports become label:action, for example entrance:click, and each is also
            // checked for the common device fields.
            seen.add(report.containsKey("event") ? event(report, "label") + ":" + event(report, "action") : "impression");
            if (report.containsKey("event")) {
                assertEquals("appwall", event(report, "category"));
                assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.get("package_name"));
                // os_version is expected to be the API level as text.
                assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), report.get("os_version"));
            }
        }
        // Arrival order is not fixed, so the labels are sorted before comparing.
        Collections.sort(seen);
        assertEquals("[entrance:click, entrance:impression, impression, wall:close, wall:open]", seen.toString());
    }

    @Test
    public void wallStyleParsesItsTabsFeedsAndLayers() throws Exception {
        // The tabs array mixes two full tab objects with a bare number, which parses to a null
        // entry.
        WallStyle style = WallStyle.parseStyle(new JSONObject("{\"unit_id\":\"u\",\"landing_mode\":\"m\",\"tabs\":["
                + "{\"id\":1,\"name\":\"Apps\",\"feed\":{\"unitId\":\"f\",\"adSourceList\":[1,2]},"
                + "\"layers\":[{\"id\":3,\"name\":\"top\",\"type\":\"banner\"}]},"
                + "{\"id\":2,\"acn\":7,\"aqn\":9,\"feed\":{\"frameNum\":5}}, 4]}"));
        assertEquals("u", style.getUnitId());
        assertEquals("m", style.getModule());
        assertEquals(2, style.getTtcType());
        assertEquals(3, style.getTabs().size());
        assertNull(style.getTabs().get(2));
        Tab first = style.getTabs().get(0), second = style.getTabs().get(1);
        // Tab 1 gives no acn or aqn and gets 15 and 25, while tab 2 keeps its explicit 7 and 9;
        // the lone tab with id 3 at the end gets acn 12.
        assertEquals(15, first.getAcn());
        assertEquals(25, first.getAqn());
        assertEquals(7, second.getAcn());
        assertEquals(9, second.getAqn());
        Feed feed = first.getFeed();
        assertEquals("f", feed.getUnitId());
        // An absent frameNum defaults to 3 and an absent adSourceTimeOut stays null.
        assertEquals(3, feed.getFrameNum());
        assertEquals(2, feed.getAdSourceList().size());
        assertNull(feed.getAdSourceTimeOut());
        assertEquals(5, second.getFeed().getFrameNum());
        assertEquals("banner", first.getLayers().get(0).getType());
        assertEquals(12, Tab.parseTab(new JSONObject("{\"id\":3}")).getAcn());
    }

    /** A handler that records its callbacks and the thread they ran on. */
    static class Recorder extends CommonBaseResponseHandler<String> {
        /**
         * calls and threads stay index-aligned, with one entry per callback.
         */
        final List<String> calls = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        /**
         * Kept from onSuccess so the test can look up response headers.
         */
        Header[] headers;

        /**
         * processResponse runs on the request's worker thread and is not recorded; only the
         * delivered callbacks are.
         */
        @Override
        public String processResponse(Header[] responseHeaders, HttpEntity responseEntity) {
            try {
                return getEntityString(responseEntity);
            } catch (IOException e) {
                return null;
            }
        }

        private void record(String call) {
            calls.add(call);
            threads.add(Thread.currentThread());
        }

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess(Header[] headers, String response) {
            this.headers = headers;
            record("success " + response);
        }

        @Override
        public void onRetry(int count, Exception throwable) {
            record("retry " + count);
        }

        @Override
        public void onFailed(int errorCode) {
            record("failed " + errorCode);
        }

        @Override
        public void onFinish() {
            record("finish");
        }
    }

    /** An in-test server that echoes each request's method, query, headers and body. */
    private static HttpServer echoServer(final int status) throws IOException {
        // Port 0 lets the system pick a free loopback port, read back later through getAddress.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // readAllBytes drains the request body before the reply is sent.
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                // The reply joins method, raw query, X-Test, Range and body with spaces, so
                // missing parts print as null or empty.
                byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                        + exchange.getRequestHeaders().getFirst("X-Test") + " "
                        + exchange.getRequestHeaders().getFirst("Range") + " " + body).getBytes("UTF-8");
                exchange.getResponseHeaders().set("X-Reply", "yes");
                // The status argument lets the same server act as a failing one.
                exchange.sendResponseHeaders(status, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        echo.start();
        return echo;
    }

    @Test
    public void asyncRequestsSendParamsHeadersAndRangeAndCallBackOnTheLooperThread() throws Exception {
        HttpServer echo = echoServer(200);
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/x";
        Context context = RuntimeEnvironment.getApplication();
        CommonRequestParams params = new CommonRequestParams();
        params.put("a", "1 2");
        params.put("b", "x");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "h");

        final Recorder get = new Recorder();
        CommonAsyncHttpRequest request = new CommonAsyncHttpRequest(context);
        // setRange(10, 20) becomes the header Range: bytes=10-20.
        request.setRange(10, 20);
        request.get(url, headers, params, get);
        waitFor(() -> get.calls.contains("finish"));
        // The GET sends its parameters as the query, with the space encoded as +, and has an empty
        // body, hence the trailing space.
        assertEquals("[start, success GET a=1+2&b=x h bytes=10-20 , finish]", get.calls.toString());
        assertEquals("yes", findHeader(get.headers, "X-Reply"));
        // Every callback must run on the main looper's thread, where the request was made.
        for (Thread thread : get.threads) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }

        final Recorder post = new Recorder();
        new CommonAsyncHttpRequest(context).post(url, headers, params, post);
        waitFor(() -> post.calls.contains("finish"));
        // A POST moves the parameters into the body, so the raw query is null, and even without
        // setRange the request carries bytes=0-.
        assertEquals("[start, success POST null h bytes=0- a=1+2&b=x, finish]", post.calls.toString());
        echo.stop(0);
    }

    /**
     * Header names are compared case-insensitively, as HTTP requires.
     */
    private static String findHeader(Header[] headers, String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    @Test
    public void failedRequestsAreRetriedThenReportedAndAnEmptyUrlDoesNothing() throws Exception {
        HttpServer failing = echoServer(500);
        final Recorder handler = new Recorder();
        // The second argument allows two retries, and the short sleep keeps the test fast.
        CommonAsyncHttpRequest request = new CommonAsyncHttpRequest(RuntimeEnvironment.getApplication(), 2);
        request.setRetrySleepTime(10);
        request.get("http://127.0.0.1:" + failing.getAddress().getPort() + "/", handler);
        waitFor(() -> handler.calls.contains("finish"));
        // Each 500 reply is a server failure with code 8: the first two failures are retried and
        // the third is reported.
        assertEquals("[start, retry 1, retry 2, failed 8, finish]", handler.calls.toString());
        assertEquals("The server returns an exception", CommonBaseResponseHandler.getErrorMessage(8));
        assertEquals("Network error,I/O exception", CommonBaseResponseHandler.getErrorMessage(2));
        // Unknown codes fall back to a generic message.
        assertEquals("Network error,Load failed", CommonBaseResponseHandler.getErrorMessage(99));
        failing.stop(0);

        // Nothing listens on a port just freed: an I/O failure, with no retry by default.
        final Recorder refused = new Recorder();
        new CommonAsyncHttpRequest(RuntimeEnvironment.getApplication())
                .get("http://127.0.0.1:" + failing.getAddress().getPort() + "/", refused);
        waitFor(() -> refused.calls.contains("finish"));
        // The default retry count is zero, so the I/O failure, code 2, is reported at once.
        assertEquals("[start, failed 2, finish]", refused.calls.toString());

        Recorder empty = new Recorder();
        // An empty URL gives a task that does nothing, even when run directly on this thread.
        new CommonAsyncHttpRequest(RuntimeEnvironment.getApplication()).get("", empty).runTask();
        Thread.sleep(100);
        // Idling after the pause would deliver any posted callback, so an empty list proves none
        // was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.calls.isEmpty());
    }

    /**
     * Builds a connected NetworkInfo of the given type for the shadow ConnectivityManager.
     */
    private static NetworkInfo network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The sandbox skips NetworkInfo's static state table, so name and state are set directly.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mState", NetworkInfo.State.CONNECTED);
        return info;
    }

    @Test
    public void netConnectManagerReadsTheActiveNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manager keeps the first context's ConnectivityManager; this test's application is new.
        ReflectionHelpers.setStaticField(CommonNetConnectManager.class, "instance", null);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        CommonNetConnectManager manager = CommonNetConnectManager.getInstance(context);

        NetworkInfo wap = network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        shadowOf(wap).setExtraInfo("CMWAP");
        shadowOf(connectivity).setActiveNetworkInfo(wap);
        // checkNetworkType must run after the active network changes; getProxy returns the result
        // of the last check.
        manager.checkNetworkType();
        ProxyConfig proxy = manager.getProxy();
        assertTrue(proxy.useProxy);
        assertEquals("10.0.0.172", proxy.host);
        assertEquals("80", proxy.port);
        // The connect type is stored in lower case.
        assertEquals("cmwap", proxy.connectType);
        assertTrue(manager.isNetworkConnected());

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        manager.checkNetworkType();
        // The same ProxyConfig object is updated in place, so the earlier reference now shows no
        // proxy.
        assertFalse(proxy.useProxy);
        assertEquals("wifi", proxy.connectType);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // isNetworkConnected reads the current active network itself, without a checkNetworkType
        // call.
        assertFalse(manager.isNetworkConnected());
    }

    @Test
    public void deviceInfoCarriesTheEnabledIdentifiersAndSimCodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Granting ACCESS_NETWORK_STATE is what lets collectDeviceInfo set
        // HAVE_ACCESS_NETWORK_STATE, which is checked at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // The asserts below expect the first three digits back as MCC and the rest as MNC.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
        // With upmi off and upaid on, the encoded device info holds android_id but no imei.
        SharedPerferenceManager.getInstance().put("setting_app1", "{\"upmi\":0,\"upaid\":1,\"uplc\":0}");
        // The setting is cached before collectDeviceInfo runs so that the result reflects it.
        CommonDeviceUtil.collectDeviceInfo(context);

        // getDvi is Base64 of a JSON object, decoded here to inspect its keys.
        JSONObject dvi = new JSONObject(new String(Base64.decode(CommonDeviceUtil.getDvi(), Base64.DEFAULT), "UTF-8"));
        assertEquals(CommonDeviceUtil.getAndroidID(context), dvi.getString("android_id"));
        assertFalse(dvi.has("imei"));
        assertEquals("310", CommonDeviceUtil.getMCC(context));
        assertEquals("260", CommonDeviceUtil.getMNC(context));
        assertEquals(context.getPackageName(), CommonDeviceUtil.getPackageName(context));
        assertEquals("1.0", CommonDeviceUtil.getVersionName(context));
        assertTrue(CommonConst.HAVE_ACCESS_NETWORK_STATE);
    }
}
