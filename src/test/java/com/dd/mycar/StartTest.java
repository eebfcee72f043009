package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dd.mycar.act.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Backend;
import backend.Db;

public class StartTest extends ScreenDriver {

    @Test
    public void splashCoversTheTabsUntilTheDealsArriveThenHomeShowsBannersHeadlineAndDeals() {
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
        int banners = 0;
        for (Db.Banner b : Backend.db().banners()) {
            if ("1".equals(b.tType)) {
                banners++;
            } else {
                assertTrue("headline", home.contains(b.info));
            }
        }
        assertEquals(banners, ((LinearLayout) main.findViewById(R.id.lin_fra_home_group)).getChildCount());
    }

    @Test
    public void theFourTabButtonsSwitchPages() {
        MainActivity main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_content);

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
