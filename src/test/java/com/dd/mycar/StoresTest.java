/*
 * Tests the stores tab and the store detail screen: paging by pulling up, sorting by distance,
 * filtering by brand and district, coping with a gateway's HTML error page, and the detail
 * screen's pictures, hours, address, phone, score, paged reviews, call button and map button. The
 * field main is set by openStoresTab or at the top of a test, and rows, rowNames and openDialog
 * read it. rows builds every row fresh through the adapter, so rows scrolled off screen count too.
 * swipe and touch send made-up MotionEvent sequences to views, and each gesture ends in settle so
 * any request it starts is answered before the next check.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.act.MainActivity;
import com.dd.mycar.act.StoresDetailActivity;
import com.dd.mycar.act.StoresMapActivity;
import com.dd.mycar.util.StringUtils;
import com.dd.pulltoref.lib.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.Backend;
import backend.Db;

public class StoresTest extends ScreenDriver {

    /**
     * This field must be set before rows(), rowNames() or openDialog() is called, or they
     * dereference null.
     */
    private MainActivity main;

    @Test
    public void storesComePageByPageFilterByBrandAndDistrictAndSortNearestFirst() {
        openStoresTab();
        List<Db.Store> stores = Backend.db().stores();
        // The first page is the first five stores in the order Backend.db() holds them.
        assertEquals(names(stores.subList(0, 5)), rowNames());

        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.storelist_listview);
        // The third child of the pull-to-refresh view is taken as the footer layout holding
        // pull_to_refresh_text.
        TextView footer = (TextView) ((ViewGroup) list.getChildAt(2)).findViewById(R.id.pull_to_refresh_text);
        swipe(list, 0, -3000); // to the end of the list, then a short pull springs back, a long one loads
        // A 20 px drag shows the pull prompt while the finger is down and hides the label after
        // lifting; a drag of nearly the list's height shows the release prompt, then the loading
        // text.
        assertEquals(Arrays.asList("上拉刷新...", null), swipe(list, 0, -20, footer));
        assertEquals(Arrays.asList("放开刷新...", "正在载入..."), swipe(list, 0, -list.getHeight() + 10, footer));
        // The second page brings all ten stores, and a further pull only toasts that there is no
        // more data, leaving ten rows.
        waitFor(() -> rows().size() == 10);
        assertEquals(names(stores), rowNames());
        swipe(list, 0, -3000);
        swipe(list, 0, -list.getHeight() + 10);
        waitFor(() -> "无更多数据！".equals(toast()));
        assertEquals(10, rows().size());

        click(main, R.id.table_rl3); // 距离
        waitFor(() -> rows().size() == 5);
        List<Db.Store> near = new ArrayList<Db.Store>(stores.subList(0, 5));
        // The expected order uses the same StringUtils.distanceOfTwoPoints from LAT and LNG, and
        // each row must contain the distance in Double.toString form followed by " km".
        near.sort(Comparator.comparingDouble(s -> StringUtils.distanceOfTwoPoints(LAT, LNG, s.lat, s.lng)));
        assertEquals(names(near), rowNames());
        for (int i = 0; i < 5; i++) {
            double km = StringUtils.distanceOfTwoPoints(LAT, LNG, near.get(i).lat, near.get(i).lng);
            assertTrue(km < 10);
            assertTrue(rows().get(i).contains(km + " km"));
        }

        Dialog brands = openDialog(R.id.table_rl1); // 品牌: the letter bar's X brings 现代 into view
        View letters = brands.findViewById(R.id.rightCharacterListView);
        // A press and release 5 px above the bottom of the letter bar; the brand at list position
        // 9 must then be on screen, found by subtracting the first visible position.
        touch(letters, MotionEvent.ACTION_DOWN, letters.getHeight() - 5);
        touch(letters, MotionEvent.ACTION_UP, letters.getHeight() - 5);
        settle();
        ListView brandList = (ListView) brands.findViewById(R.id.dialog_list);
        View row = brandList.getChildAt(9 - brandList.getFirstVisiblePosition());
        assertTrue(texts(row).contains("现代"));
        brandList.performItemClick(row, 9, 9);
        brands.findViewById(R.id.btn_dn_sure).performClick();
        waitFor(() -> rowNames().equals(Arrays.asList("北苑现代4S店")));

        // The district filter applies on top of the chosen brand; no store matches both, so the
        // list empties and the no-more-data toast appears.
        Dialog areas = openDialog(R.id.table_rl2); // 区域 城东区, with the brand kept: none
        for (View v : areas.findViewById(R.id.dialog_city_list).getTouchables()) {
            if ("城东区".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        areas.findViewById(R.id.btn_dn_sure).performClick();
        waitFor(() -> rows().isEmpty());
        assertEquals("无更多数据！", toast());

        // Showing all brands clears the brand filter but keeps the district, leaving the two
        // stores in that district.
        openDialog(R.id.table_rl1).findViewById(R.id.dialog_showall_btn).performClick(); // 全部品牌, district kept
        waitFor(() -> rowNames().equals(Arrays.asList("城东奥迪4S店", "城东别克4S店")));
    }

    @Test
    public void aTabTappedBeforeTheFirstPageAndAGatewayErrorPageAreTakenInStride() throws Exception {
        // The district tab is tapped before the first page has arrived; cancelling its dialog must
        // still let the first five rows load.
        main = startApp();
        assertTrue(main.findViewById(R.id.imgbtn_main_item).performClick());
        assertTrue(main.findViewById(R.id.table_rl2).performClick());
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.btn_dn_cancle).performClick());
        waitFor(() -> rows().size() == 5);

        // From here every request gets an HTML page with status 200, and each tab must answer with
        // the parse-error toast; ShadowToast.reset between taps makes each check see only its own
        // toast.
        gatewayError();
        click(main, R.id.table_rl1);
        assertEquals("数据解析异常", toast());
        ShadowToast.reset();
        click(main, R.id.table_rl2);
        assertEquals("数据解析异常", toast());
        ShadowToast.reset();
        click(main, R.id.table_rl3);
        assertEquals("数据解析异常", toast());
    }

    @Test
    public void storeDetailsShowPicturesHoursAddressPhoneScoreAndPagedReviews() {
        StoresDetailActivity detail = openStore(0);
        assertEquals("城东奥迪4S店", text(detail, R.id.tv_sp_company));
        assertEquals("1/3", text(detail, R.id.tv_sp_num));
        View pager = detail.findViewById(R.id.lp_sp_stores_pic);
        // Store 0 has three pictures, and a leftward drag of nearly the pager's width moves the
        // counter from 1/3 to 2/3.
        swipe(pager, -pager.getWidth() + 10, 0);
        assertEquals("2/3", text(detail, R.id.tv_sp_num));
        assertEquals("营业时间:08:30-18:00", text(detail, R.id.tv_sc_stores_hours));
        assertEquals("示例市城东区东环路88号", text(detail, R.id.tv_sc_company_loc));
        assertEquals("010-61230201", text(detail, R.id.tv_sc_company_tel));
        // The score shown comes from the backend for shop "201", and that score must pick the
        // star_four drawable.
        String score = Backend.db().score("201");
        assertEquals(score, text(detail, R.id.tv_sc_stores_socre));
        assertEquals(R.drawable.star_four,
                shadowOf(detail.findViewById(R.id.v_sc_star_icon).getBackground()).getCreatedFromResId());

        ListView reviews = (ListView) detail.findViewById(R.id.mlv_sc_comment);
        assertEquals(10, reviews.getCount());
        Db.Comment newest = Backend.db().comments("201").get(0);
        // The newest review shows the goods name, the text, the first ten characters of pubTime
        // and the phone number masked; for example, 13800138000 becomes 138****8000 from its first
        // three characters and its characters from index 7 on.
        assertTrue(texts(reviews.getChildAt(0)).containsAll(Arrays.asList(newest.goodsName, newest.info,
                newest.pubTime.substring(0, 10), newest.tel.substring(0, 3) + "****" + newest.tel.substring(7))));
        click(detail, R.id.btn_sc_more_comment);
        // More reviews loads the remaining two, making twelve, and then hides the button.
        waitFor(() -> reviews.getCount() == 12);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_sc_more_comment).getVisibility());
    }

    @Test
    public void twoPicturesEachFillTheirPages() {
        StoresDetailActivity detail = openStore(1);
        assertEquals("1/2", text(detail, R.id.tv_sp_num));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.lp_sp_stores_pic);
        // Without smooth scrolling the page switch happens at once, so the counter updates with no
        // settle.
        pager.setCurrentItem(1, false);
        assertEquals("2/2", text(detail, R.id.tv_sp_num));
        assertEquals(3, pager.getChildCount()); // the pages either side of the shown one
    }

    @Test
    public void theCallButtonDialsTheStore() {
        StoresDetailActivity detail = openStore(1);
        click(detail, R.id.btn_sc_company_call);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-61230202", dial.getDataString());
    }

    @Test
    public void theMapButtonShowsTheStoresPoint() {
        StoresDetailActivity detail = openStore(2);
        click(detail, R.id.btn_sc_company_map);
        StoresMapActivity map = next(detail, StoresMapActivity.class);
        assertTrue(texts(map).contains("39.9426, 116.3875"));
    }

    @Test
    public void moreReviewsWithNoneLeftSaysSoAndTheLowestScoreGetsOneStar() {
        List<Db.Comment> comments = Backend.db().comments("201");
        // Moving comments 10 and 11 to shop "202" leaves shop "201" with exactly the ten on the
        // first page, all scored 0.5, which must show as "0.5" with star_one.
        comments.get(10).shopId = "202";
        comments.get(11).shopId = "202";
        for (Db.Comment c : comments.subList(0, 10)) {
            c.score = 0.5;
        }
        StoresDetailActivity detail = openStore(0);
        assertEquals("0.5", text(detail, R.id.tv_sc_stores_socre));
        assertEquals(R.drawable.star_one,
                shadowOf(detail.findViewById(R.id.v_sc_star_icon).getBackground()).getCreatedFromResId());
        assertEquals(10, ((ListView) detail.findViewById(R.id.mlv_sc_comment)).getCount());
        click(detail, R.id.btn_sc_more_comment);
        waitFor(() -> "没有数据！".equals(toast()));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_sc_more_comment).getVisibility());
    }

    private void openStoresTab() {
        main = startApp();
        click(main, R.id.imgbtn_main_item);
        // The " km" check waits until the first row shows a distance as well as a name.
        waitFor(() -> rows().size() == 5 && rows().get(0).toString().contains(" km"));
    }

    /** Taps a tab of the store list and returns the choice dialog it opens. */
    private Dialog openDialog(int tab) {
        // The dialog open before the tap is kept, so that a dialog left over from earlier is not
        // mistaken for the new one.
        Dialog before = dialog();
        click(main, tab);
        waitFor(() -> dialog() != before && dialog().isShowing());
        return dialog();
    }

    /** Taps the row of the store at that place on the list's first page and opens its details. */
    private StoresDetailActivity openStore(int place) {
        openStoresTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.storelist_listview)).getRefreshableView();
        // Positions on the list include its header views, so the header count is added to the
        // place; the row is built through getView and its position is passed as the id.
        int position = list.getHeaderViewsCount() + place;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StoresDetailActivity detail = next(main, StoresDetailActivity.class);
        waitFor(() -> texts(detail).contains(Backend.db().stores().get(place).name));
        return detail;
    }

    /** The texts each row of the store list shows. */
    private List<List<String>> rows() {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.storelist_listview)).getRefreshableView();
        List<List<String>> rows = new ArrayList<List<String>>();
        // Rows start after the header views, and each is built through getView(i, null, list)
        // rather than read from the children on screen.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<String>();
        for (List<String> row : rows()) {
            // The first text of a row is taken as the store's name.
            names.add(row.get(0));
        }
        return names;
    }

    private static List<String> names(List<Db.Store> stores) {
        List<String> names = new ArrayList<String>();
        for (Db.Store s : stores) {
            names.add(s.name);
        }
        return names;
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // One event at the view's horizontal middle and the given height; a DOWN followed by an UP
        // at the same point makes a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0));
    }

    /**
     * A finger drag by (dx, dy) from the middle (or bottom, for an upward drag) of the view, in small
     * steps; returns the label's text just before the finger lifts and just after, while it shows.
     */
    private List<String> swipe(View v, int dx, int dy, TextView... label) {
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 5 : v.getHeight() / 2f;
        // One MOVE per 20 px of the longer axis; for example, dy = -3000 gives 150 moves 100 ms
        // apart. Under 20 px in both axes, steps is 0 and only DOWN and UP are sent, so the
        // division in the loop never runs.
        int steps = Math.max(Math.abs(dx), Math.abs(dy)) / 20;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        // Each label is read once before the finger lifts and once after, and reads as null while
        // it is not shown.
        List<String> seen = new ArrayList<String>();
        for (TextView l : label) {
            seen.add(l.isShown() ? l.getText().toString() : null);
        }
        // The UP lands at the end point 100 ms after the last MOVE.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 100 + 100, MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        for (TextView l : label) {
            seen.add(l.isShown() ? l.getText().toString() : null);
        }
        settle();
        return seen;
    }
}
