package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.mycar.act.CarInfoActivity;
import com.dd.mycar.act.MainActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.personal.view.MyCarPortActivity;
import com.dd.mycar.store.view.MaintainStoreActivity;
import com.dd.mycar.unkeep.act.UnKeepActivity;
import com.dd.mycar.unkeep.act.UnKeepTimeActivity;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;
import hirondelle.date4j.DateTime;
import launcher.Screen;

/**
 * Drives the app as a user would, against the backend stand-in: starts MainActivity, clicks, types,
 * waits for replies, reads texts, toasts and the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenDriver {

    /** A device position among the stand-in's stores. */
    public static final double LAT = 39.91, LNG = 116.40;

    @Before
    public void freshBackendAndSession() {
        Backend.useAsProxy();
        Backend.reset();
        CommonData.USER_ID = null;
        CommonData.carInfo = null;
        CommonData.sInfo = null;
        CommonData.style_id = null;
        CommonData.list_by_part = null;
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void releaseImageLoader() {
        // The app initialises it once per process; each test gets a new Application.
        ImageLoader.getInstance().destroy();
    }

    /** Opens the app and waits until the splash goes. */
    protected MainActivity startApp() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.firstView.getVisibility() == View.GONE);
        return main;
    }

    /** 保养 on the home tab, the seeded user's car, its mileage (12000 km): the smart plan. */
    protected UnKeepActivity plan() {
        loggedInAs("13800138000");
        MainActivity main = startApp();
        click(main, R.id.lin_hc_by);
        MyCarPortActivity garage = next(main, MyCarPortActivity.class);
        waitFor(() -> count(garage, R.id.mycarport_listivew) > 0);
        tap(list(garage, R.id.mycarport_listivew), 0);
        CarInfoActivity car = next(garage, CarInfoActivity.class);
        type(car, R.id.edit_aci_car_mil, "12000");
        click(car, R.id.btn_aci_sure);
        UnKeepActivity plan = next(car, UnKeepActivity.class);
        waitFor(() -> !text(plan, R.id.tv_aup_price).isEmpty());
        return plan;
    }

    /** From the plan to the day's slots. */
    protected UnKeepTimeActivity slots(UnKeepActivity plan) {
        click(plan, R.id.btn_aup_go);
        UnKeepTimeActivity time = next(plan, UnKeepTimeActivity.class);
        waitFor(() -> count(time, R.id.plv_aut_time_list) > 0);
        return time;
    }

    /** Tomorrow's 14:00 - 16:00 slot: the stores. */
    protected MaintainStoreActivity stores(UnKeepTimeActivity time) {
        click(time, R.id.v_aut_right_arrow);
        tap(list(time, R.id.plv_aut_time_list), 3);
        MaintainStoreActivity stores = next(time, MaintainStoreActivity.class);
        waitFor(() -> count(stores, R.id.act_storeselect_listview) > 0);
        return stores;
    }

    protected static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    protected static int count(Activity a, int id) {
        Adapter ad = ((AbsListView) a.findViewById(id)).getAdapter();
        return ad == null ? 0 : ad.getCount();
    }

    /** Logs in through the backend stand-in's own user store (for jobs that start logged in). */
    protected String loggedInAs(String phone) {
        CommonData.USER_ID = Backend.db().userIdFor(phone);
        return CommonData.USER_ID;
    }

    /** Sends the app's requests to a closed port, until {@link Backend#useAsProxy()} or the next test. */
    protected static void offline() {
        System.setProperty("http.proxyPort", "1");
    }

    private static HttpServer gateway;

    /** Answers the app's requests with a gateway's HTML error page, until {@link Backend#useAsProxy()} or the next test. */
    protected static void gatewayError() throws Exception {
        if (gateway == null) {
            gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            gateway.createContext("/", ex -> {
                byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html");
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                ex.close();
            });
            Thread starter = new Thread(gateway::start); // a daemon, so that its dispatcher is one too
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
    }

    /** How many threads are running the Runnable whose class name ends so. */
    protected static int threadsRunning(String runnable) {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                n += e.getClassName().endsWith(runnable) ? 1 : 0;
            }
        }
        return n;
    }

    protected void waitFor(BooleanSupplier condition) {
        assertTrue("timed out waiting", Screen.idleUntil(condition, 10000));
    }

    /** Lets outstanding replies arrive: at least 300 ms, and until no request of the app is under way. */
    protected void settle() {
        long start = System.currentTimeMillis();
        assertTrue("requests still under way", Screen.idleUntil(
                () -> System.currentTimeMillis() - start >= 300 && httpIdle(), 10000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean httpIdle() {
        try {
            Field pool = HttpUtils.class.getDeclaredField("EXECUTOR");
            pool.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(null);
            return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        assertTrue("cannot click " + v, v.performClick());
        settle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        settle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected List<String> texts(Activity a) {
        return Screen.texts(a.getWindow().getDecorView());
    }

    protected List<String> texts(View v) {
        return Screen.texts(v);
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    protected String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            return String.join(" ", Screen.texts(t.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity the given one started, checked by class and opened. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    /** The row as shown, scrolled to. */
    protected View row(AbsListView lv, int pos) {
        if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
            lv.setSelection(pos);
            settle();
        }
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    protected void tap(AbsListView lv, int pos) {
        lv.performItemClick(row(lv, pos), pos, lv.getAdapter().getItemId(pos));
        settle();
    }

    protected static List<View> views(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the day this many days after today on this month's page of the open Caldroid dialog. */
    protected void pickDay(int days) {
        LocalDate today = LocalDate.now();
        for (View v : views(dialog().getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof GridView && ((GridView) v).getAdapter() instanceof CaldroidGridAdapter) {
                List<DateTime> cells = ((CaldroidGridAdapter) ((GridView) v).getAdapter()).getDatetimeList();
                for (int i = 0; i < cells.size() && cells.get(15).getMonth() == today.getMonthValue(); i++) {
                    if (cells.get(i).getMonth() == today.getMonthValue() && cells.get(i).getDay() == today.getDayOfMonth()) {
                        tap((GridView) v, i + days);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no calendar");
    }

    /** Ticks the district in the open area dialog and confirms. */
    protected void pickArea(String name) {
        View areas = dialog().getWindow().getDecorView();
        for (View v : views(areas, new ArrayList<View>())) {
            if (v instanceof RadioButton && name.equals(((RadioButton) v).getText().toString())) {
                v.performClick();
            }
        }
        assertTrue(areas.findViewById(R.id.btn_dn_sure).performClick());
        settle();
    }
}
