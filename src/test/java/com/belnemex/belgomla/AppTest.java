/*
 * Drives MainActivity with Robolectric against a MockWebServer on base_url's port, so the app's
 * own URLs reach it. MockWebServer answers requests in the order their responses were queued. Each
 * test therefore queues one answer per request the screens will make, including the sections load
 * on every launch, before triggering them. Tests click menu items through the shadow activity,
 * pump the main looper until the progress bar is gone, and then check views, toasts and the
 * recorded requests.
 */
package com.belnemex.belgomla;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnemex.belgomla.network.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * NONE carries both product and order, so it answers any of the three calls with success and
     * empty lists. ERROR is the toast text the tests expect for failed calls.
     */
    static final String ERROR = "خطأ في الاتصال بشبكة الانترنت!", NONE = "{\"success\":1,\"product\":[],\"order\":[]}";

    final Context context = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The NetworkManager of an earlier test holds that test's application.
        Field instance = NetworkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The server must take the port the app's fixed base_url names.
        server.start(HttpUrl.get(context.getString(R.string.base_url)).port());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 seconds, then fails the test. Each round runs the
     * main looper's pending tasks, since network callbacks are posted there and only run when the
     * test idles it.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail();
    }

    static void settle(Activity activity) throws InterruptedException {
        // Settled once no progress bar exists or it is hidden.
        await(() -> activity.findViewById(R.id.progressBar) == null || !activity.findViewById(R.id.progressBar).isShown());
    }

    /** Starts the app, opens a screen from the menu (0: none) and waits for this answer. */
    View open(int menuItem, String answer) throws InterruptedException {
        // With a menu item, the launch's sections load takes this NONE and the picked screen gets
        // answer. With 0, clickMenuItem matches no case, so the launch load itself gets answer.
        if (menuItem != 0) {
            server.enqueue(new MockResponse().setBody(NONE));
        }
        server.enqueue(new MockResponse().setBody(answer));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(menuItem);
        settle(activity);
        return activity.findViewById(R.id.container);
    }

    /** Opens a screen from the menu and leaves it before its error answer comes. */
    void leaveBeforeError(int menuItem) throws InterruptedException {
        Activity activity = (Activity) open(0, NONE).getContext();
        // The failing answer is held back one second. Idling starts the request and shows this
        // screen's bar. The switch to BePartner then leaves the screen before the answer comes,
        // and the wait checks that the abandoned screen still hides its bar.
        server.enqueue(new MockResponse().setBody("{\"success\":0}").setBodyDelay(1, SECONDS));
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.progressBar);
        shadowOf(activity).clickMenuItem(R.id.be_partner);
        await(() -> bar.getVisibility() == View.GONE);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void fill(View form, String... values) {
        // The values map to these fields in order, so at least four are needed.
        int[] fields = {R.id.name, R.id.email, R.id.purpose, R.id.message};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
    }

    @Test
    public void startsOnCategoriesAndMenuOpensEachScreen() throws Exception {
        View screen = open(0, NONE);
        // Each pair is a menu item and a view only that screen has. 0 keeps the launch screen. A
        // NONE is queued each round for whatever request the screen makes.
        int[][] screens = {{0, R.id.recycler_view}, {R.id.my_cart, R.id.main_grid_my_cart}, {R.id.be_partner, R.id.send}, {R.id.categories, R.id.recycler_view}};
        for (int[] item : screens) {
            server.enqueue(new MockResponse().setBody(NONE));
            shadowOf((Activity) screen.getContext()).clickMenuItem(item[0]);
            settle((Activity) screen.getContext());
            assertNotNull(screen.findViewById(item[1]));
        }
    }

    @Test
    public void categoriesListsTheSections() throws Exception {
        View screen = open(0, "{\"success\":1,\"product\":[{\"name\":\"Shoes\"},{\"name\":\"Bags\"}]}");
        ViewGroup list = screen.findViewById(R.id.recycler_view);
        // Two sections give two rows, the second showing "Bags".
        assertEquals(2, list.getChildCount());
        assertEquals("Bags", text(list.getChildAt(1)));
    }

    @Test
    public void categoriesShowsPanelWhenEmptyAndToastOnError() throws Exception {
        assertTrue(open(0, NONE).findViewById(R.id.no_products_layout).isShown());
        open(0, "{\"success\":0}");
        assertEquals(1, shownToastCount());
        // Toast count trace: the failed load gives 1, the abandoned screen's late error gives 2,
        // and the offline launch below gives 3. Request count trace: 2 from the first opens, plus
        // the launch and the categories click in leaveBeforeError, makes 4. The offline launch
        // sends none, so it stays 4.
        leaveBeforeError(R.id.categories);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, isOnline is false and the screen toasts without asking the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(3, shownToastCount());
        assertEquals(4, server.getRequestCount());

        // Back online but with the server down, the request is tried and fails, giving the fourth
        // toast, with ERROR text.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.shutdown();
        open(0, NONE);
        assertEquals(4, shownToastCount());
        assertEquals(ERROR, getTextOfLatestToast());
    }

    @Test
    public void myCartShowsTheSavedUsersPurchases() throws Exception {
        // The purchases call must send the id stored under "id" in the Registration preferences.
        context.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putString("id", "7").commit();
        View screen = open(R.id.my_cart, "{\"success\":1,\"order\":[{\"name\":\"Shirt\",\"price\":\"120\"},{\"name\":\"Phone\",\"price\":\"2500\"}]}");
        // The first recorded request is the launch's sections load; the second is the purchases
        // call.
        server.takeRequest(1, SECONDS);
        assertEquals("/purchases?user_id=7", server.takeRequest(1, SECONDS).getPath());
        ViewGroup grid = screen.findViewById(R.id.main_grid_my_cart);
        assertEquals(2, grid.getChildCount());
        assertEquals("Phone\n2500", text(grid.getChildAt(1)));
    }

    @Test
    public void myCartShowsPanelWhenEmptyAndToastOnError() throws Exception {
        assertTrue(open(R.id.my_cart, NONE).findViewById(R.id.no_products_layout).isShown());
        open(R.id.my_cart, "{\"success\":0}");
        assertEquals(ERROR, getTextOfLatestToast());
        leaveBeforeError(R.id.my_cart);
    }

    @Test
    public void bePartnerSendsAValidForm() throws Exception {
        // BePartner makes no request on opening, so this answer stays queued until send is
        // clicked.
        View form = open(R.id.be_partner, "{\"success\":1}");
        fill(form, "Said", "Said1@Mail-1.co.uk", "Supply", "Hello");
        View send = form.findViewById(R.id.send);
        send.performClick();
        // Send stays disabled while the request is in flight and comes back when the answer
        // arrives.
        assertFalse(send.isEnabled());
        await(send::isEnabled);
        assertEquals("شكرا علي تواصلك معنا", getTextOfLatestToast());
        // After skipping the launch request, the partner form body is checked with "@"
        // percent-encoded.
        server.takeRequest(1, SECONDS);
        assertEquals("name=Said&email=Said1%40Mail-1.co.uk&purpose=Supply&message=Hello", server.takeRequest(1, SECONDS).getBody().readUtf8());

        // A 500 gives a null body, which must end in the ERROR toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        send.performClick();
        await(send::isEnabled);
        assertEquals(ERROR, getTextOfLatestToast());

        // The form is replaced before the slow 500 arrives, and its send button must still be
        // re-enabled.
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(1, SECONDS));
        send.performClick();
        shadowOf((Activity) form.getContext()).clickMenuItem(R.id.be_partner);
        await(send::isEnabled);
    }

    @Test
    public void bePartnerFlagsEachInvalidFieldAndTouchClearsIt() throws Exception {
        View form = open(R.id.be_partner, NONE);
        // Only the email is rejected here: its check shows the message, while the name check stays
        // empty.
        fill(form, "Said", "said@mail", "Supply", "Hello");
        form.findViewById(R.id.send).performClick();
        assertEquals("", text(form.findViewById(R.id.name_check)));
        assertEquals("البريد الالكتروني غير صالح!", text(form.findViewById(R.id.email_check)));

        // With every field empty, each check gets a drawable at index 0, the left or start
        // position.
        fill(form, "", "", "", "");
        form.findViewById(R.id.send).performClick();
        for (int check : new int[] {R.id.name_check, R.id.email_check, R.id.purpose_check, R.id.message_check}) {
            assertNotNull(((TextView) form.findViewById(check)).getCompoundDrawables()[0]);
        }
        // Touching the email field clears only its own check; the name message remains.
        form.findViewById(R.id.email).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(((TextView) form.findViewById(R.id.email_check)).getCompoundDrawables()[0]);
        assertEquals("", text(form.findViewById(R.id.email_check)));
        assertEquals("رجاء ادخال الاسم!", text(form.findViewById(R.id.name_check)));
        // Only the launch request reached the server, so invalid forms sent nothing.
        assertEquals(1, server.getRequestCount());
    }
}
