/*
 * Tests the app's start and its home screen by driving it through ScreenDriver and checking what
 * it shows against the seeded data in Backend.db(). The checks cover the splash hiding, the home
 * deals, the banners and headline, the headline link, the ad timer thread ending on destroy, a
 * locale-dependent discount label and the four tab buttons. Each test starts the app either with
 * startApp or by hand through an ActivityController, then compares screen texts with the records
 * the backend holds.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dd.mycar.act.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import java.util.List;

import backend.Backend;
import backend.Db;

public class StartTest extends ScreenDriver {

    @Test
    public void splashCoversTheTabsUntilTheDealsArriveThenHomeShowsBannersHeadlineAndDeals() {
        // Only create() runs here, so the splash can be seen covering the tabs before start,
        // resume and visible are stepped through by hand.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create();
        final MainActivity main = start.get();
        assertEquals(View.VISIBLE, main.firstView.getVisibility());
        start.start().postCreate(null).resume().visible();
        waitFor(() -> main.firstView.getVisibility() == View.GONE);
        settle();

        List<String> home = texts(main.findViewById(R.id.sv_fh_home));
        for (Db.Deal deal : Backend.db().deals().subList(0, 3)) {
            assertTrue(deal.name, home.contains(deal.name));
        }
        // Banners with tType "1" are counted as slides, and every other banner must appear as
        // headline text; the slide count must equal the child count of lin_fra_home_group.
        int banners = 0;
        for (Db.Banner b : Backend.db().banners()) {
            if ("1".equals(b.tType)) {
                banners++;
            } else {
                assertTrue("headline", home.contains(b.info));
            }
        }
        assertEquals(banners, ((LinearLayout) main.findViewById(R.id.lin_fra_home_group)).getChildCount());

        // The first banner with tType "2" is the headline; get() throws if the seed has none.
        Db.Banner headline = Backend.db().banners().stream().filter(b -> "2".equals(b.tType)).findFirst().get();
        // With checkActivities(true), startActivity fails for an intent that nothing resolves, so
        // a ResolveInfo is registered for the headline URL's VIEW intent before the click.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(headline.url)), browser);
        click(main, R.id.tv_hc_notice);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(headline.url, opened.getDataString());

        // Counts the threads with HomeAds$TimerRun on their stack; after destroy and settle,
        // exactly one fewer must remain.
        int timers = threadsRunning("HomeAds$TimerRun");
        start.pause().stop().destroy();
        settle();
        assertEquals(timers - 1, threadsRunning("HomeAds$TimerRun"));
    }

    @Test
    public void aHomeWithOnlyTheHeadlineShowsIt() {
        List<Db.Banner> banners = Backend.db().banners();
        List<Db.Banner> seeded = new ArrayList<Db.Banner>(banners);
        // The slide banners are removed from the list banners() returns, and the finally block
        // puts the seeded ones back so later code sees the full list.
        banners.removeIf(b -> "1".equals(b.tType));
        try {
            MainActivity main = startApp();
            main.findViewById(R.id.lp_fra_home_ad).requestLayout(); // as any later layout of the home
            // The 100 ms idle lets the requested layout pass run with no slides; the headline must
            // still show and the group must stay empty.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(texts(main).contains(banners.get(0).info));
            assertEquals(0, ((LinearLayout) main.findViewById(R.id.lin_fra_home_group)).getChildCount());
        } finally {
            banners.clear();
            banners.addAll(seeded);
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void dealsShowTheirDiscountWhereTheDecimalPointIsAComma() {
        MainActivity main = startApp();
        Db.Deal deal = Backend.db().deals().get(0);
        // The expected label is worked out from the deal; for example, price 85 and oldPrice 100
        // give round(85.0) = 85, 85 / 10.0 = 8.5 and "8.5折". Double.toString always uses a dot, so
        // under de-DE the app must not format the discount with a comma.
        assertTrue(texts(main).contains(Math.round(deal.price / deal.oldPrice * 100) / 10.0 + "折"));
    }

    @Test
    public void theFourTabButtonsSwitchPages() {
        MainActivity main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_content);

        // The item tab waits for the first store's name, the cart tab toasts a login prompt while
        // logged out, and the person tab shows the login entry.
        click(main, R.id.imgbtn_main_item);
        assertEquals(MainActivity.TAB_ITEM, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.imgbtn_main_item).isSelected());
        waitFor(() -> texts(main).contains(Backend.db().stores().get(0).name));

        click(main, R.id.imgbtn_main_cart);
        assertEquals(MainActivity.TAB_CART, pager.getCurrentItem());
        assertEquals("请登录后查看！！", toast());

        click(main, R.id.imgbtn_main_person);
        assertEquals(MainActivity.TAB_PERSON, pager.getCurrentItem());
        assertTrue(texts(main).contains("点击登录"));

        click(main, R.id.imgbtn_main_home);
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.imgbtn_main_home).isSelected());
    }
}
