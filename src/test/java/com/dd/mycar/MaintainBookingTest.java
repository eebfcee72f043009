/*
 * Robolectric tests for booking 保养 that walk from the plan screen through the time slots and the
 * store list to the order form. Each price is compared with one derived from PLAN and the factors
 * in Backend.db(). The helpers plan(), slots(), stores(), pickDay() and pickArea() are inherited;
 * the factors used below show that stores() books tomorrow's slot 4. Screens print prices as whole
 * numbers followed by .0, so expected values are rounded with Math.round and given the same
 * suffix. One test changes a slot's end time and restores it in a finally block.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.order.view.OrderPayAct;
import com.dd.mycar.store.view.MaintainStoreActivity;
import com.dd.mycar.unkeep.act.UnKeepActivity;
import com.dd.mycar.unkeep.act.UnKeepSelectActivity;
import com.dd.mycar.unkeep.act.UnKeepTimeActivity;
import com.dd.mycar.util.ShareData;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Db;

/**
 * 保养 for the seeded user's car (大众, 12000 km: the 10000 km plan): the plan, another plan, a day and
 * slot, a 4S store, the order form.
 */
public class MaintainBookingTest extends ScreenDriver {

    /** The 10000 km plan with the default oil: oil 420 + oil filter 45 + air filter 80 + cabin filter 90. */
    private static final int PLAN = 635;
    /**
     * The plan's price at a 4S store, shown beside PLAN.
     */
    private static final int PLAN_4S = 950;

    private List<String> rowTexts(AbsListView lv) {
        List<String> out = new ArrayList<String>();
        // Counts rows by the adapter rather than by the visible children, and joins each row's
        // texts with spaces so a whole row can be matched as one string.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(row(lv, i))));
        }
        return out;
    }

    /** Picks the oil row holding the text in the open oil dialog and confirms. */
    private void chooseOil(String oil) {
        ListView oils = (ListView) dialog().findViewById(R.id.lv_djs_jy);
        List<String> rows = rowTexts(oils);
        for (int i = 0; i < rows.size(); i++) {
            // Every row holding the text is tapped; the confirm button is clicked even if no row
            // matched.
            if (rows.get(i).contains(oil)) {
                tap(oils, i);
            }
        }
        assertTrue(dialog().findViewById(R.id.btn_djs_sure).performClick());
        settle();
    }

    private static void typeName(Activity order, String name) {
        ((TextView) order.findViewById(R.id.pi_op_user_name).findViewById(R.id.edit_pi_content)).setText(name);
    }

    private static String day(LocalDate d, String format) {
        // java.sql.Date.valueOf turns the LocalDate into that day at local midnight, so
        // SimpleDateFormat can print it in the default locale.
        return new SimpleDateFormat(format).format(java.sql.Date.valueOf(d));
    }

    private static String day(LocalDate d) {
        return day(d, "MM月dd E");
    }

    private static String dayPrice(LocalDate d) {
        // For example, with a day factor of 1.1, 635 × 1.1 = 698.5 rounds to 699 and prints as
        // ￥699.0.
        return "￥" + Math.round(PLAN * Backend.db().dayFactor(d)) + ".0";
    }

    @Test
    public void thePlanForTheMileageShowsThePartsDueAndAnotherOilReprices() {
        UnKeepActivity plan = plan();
        // 12000 km selects the 10000 km plan, with four items due.
        assertEquals("根据您的行驶里程，有4项需要保养", text(plan, R.id.tv_aup_need_keep));
        assertEquals("全合成机油", text(plan, R.id.tv_ipk_name));
        assertEquals("原厂5W-30 SN 4L", text(plan, R.id.tv_ipk_content));
        // The oil has its own fields, so this list holds the other three parts that are due.
        assertEquals("[机油滤清器 原厂件, 空气滤清器 原厂件, 空调滤清器 非原厂]",
                rowTexts(list(plan, R.id.mlv_aup_need)).toString());
        assertEquals(String.valueOf(PLAN), text(plan, R.id.tv_aup_price));
        assertEquals(String.valueOf(PLAN_4S), text(plan, R.id.tv_aup_4s_price));

        assertEquals("4项状况良好", text(plan, R.id.tv_aup_unneed_keep));
        click(plan, R.id.rel_aup_unneed);
        // Expanding the good-condition row lists the four parts that are not yet due.
        assertEquals("[燃油滤清器, 火花塞, 刹车油, 防冻液]", texts(plan.findViewById(R.id.gv_aup_unneed)).toString());

        click(plan, R.id.lin_aup_jy);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("矿物机油 非原厂15W-40 SJ 4L"));
        chooseOil("半合成机油");
        // 220 / 320 in place of 420 / 560
        assertEquals("435", text(plan, R.id.tv_aup_price));
        // 635 − 420 + 220 = 435, and 950 − 560 + 320 = 710.
        assertEquals("710", text(plan, R.id.tv_aup_4s_price));
        assertEquals("半合成机油 10W-40", text(plan, R.id.tv_ipk_name));
        assertEquals("非原厂10W-40 SL 4L", text(plan, R.id.tv_ipk_content));
        MaintainStoreActivity stores = stores(slots(plan));
        tap(list(stores, R.id.act_storeselect_listview), 0);
        String form = String.join(" ", texts(next(stores, OrderDetailActivity.class)));
        // The chosen oil carries through the slots and stores into the order form's service items.
        assertTrue(form, form.contains(" 服务项目 半合成机油 10W-40 非原厂10W-40 SL 4L 机油滤清器 "));
    }

    @Test
    public void anotherMileagePlanWithAnotherOilGoesToItsTimes() {
        UnKeepActivity plan = plan();
        click(plan, R.id.tv_aup_select);
        UnKeepSelectActivity select = next(plan, UnKeepSelectActivity.class);
        waitFor(() -> count(select, R.id.mlv_aups_unkeep) > 0);
        assertEquals(select.getString(R.string.unkeep_hint), text(select, R.id.mtv_aups_hint));
        ListView plans = list(select, R.id.mlv_aups_unkeep);
        // One row for each combo step in the database.
        assertEquals(Backend.db().comboSteps().size(), plans.getAdapter().getCount());
        List<String> rows = rowTexts(plans);
        assertTrue(rows.get(0), rows.get(0).startsWith("5000公里保养方案 全合成机油 原厂5W-30 SN 4L"));
        assertTrue(rows.get(0), rows.get(0).endsWith("￥465.0 4S店价： 640.0"));
        // 20000 km: the fuel filter and the spark plugs too
        assertTrue(rows.get(3), rows.get(3).contains("燃油滤清器 原厂件 火花塞 原厂件"));
        assertTrue(rows.get(3), rows.get(3).endsWith("￥995.0 4S店价： 1570.0"));

        // Each plan row has its own oil picker; changing it reprices only that row.
        assertTrue(row(plans, 3).findViewById(R.id.lin_ispu_jy).performClick());
        settle();
        chooseOil("矿物机油");
        rows = rowTexts(plans);
        assertTrue(rows.get(3), rows.get(3).startsWith("20000公里保养方案 矿物机油 非原厂15W-40 SJ 4L"));
        // Mineral oil takes 270 off this plan (995 to 725) and 330 off the 4S price (1570 to
        // 1240).
        assertTrue(rows.get(3), rows.get(3).endsWith("￥725.0 4S店价： 1240.0"));

        tap(plans, 3);
        UnKeepTimeActivity time = next(select, UnKeepTimeActivity.class);
        // The combo id joins the car's style id 1015 with the plan's mileage.
        assertEquals("1015_20000", time.getIntent().getStringExtra("comboId"));
        assertEquals("306", time.getIntent().getStringExtra("partId"));
        waitFor(() -> count(time, R.id.plv_aut_time_list) > 0);
        // The time screen prices today from the repriced 725, not from PLAN.
        assertEquals("￥" + Math.round(725 * Backend.db().dayFactor(LocalDate.now())) + ".0",
                text(time, R.id.tv_aut_today_price));
    }

    @Test
    public void theDaysPricesAndSlotsFollowTheDayChosenByArrowsOrCalendar() {
        UnKeepTimeActivity time = slots(plan());
        LocalDate today = LocalDate.now();
        assertEquals(day(today), text(time, R.id.tv_aut_today));
        // The sides show yesterday's and tomorrow's plan prices around today's.
        assertEquals(dayPrice(today.minusDays(1)), text(time, R.id.tv_aut_left_price));
        assertEquals(dayPrice(today), text(time, R.id.tv_aut_today_price));
        assertEquals(dayPrice(today.plusDays(1)), text(time, R.id.tv_aut_right_price));
        List<String> rows = rowTexts(list(time, R.id.plv_aut_time_list));
        assertEquals(6, rows.size());
        Db.Slot first = Backend.db().slots().get(0);
        // A slot row scales the day price by the slot's own factor, while the 4S price stays at
        // PLAN_4S.
        assertEquals("08:00 10:00 大众授权4S店 ￥" + Math.round(PLAN * Backend.db().dayFactor(today) * first.factor)
                + " 起 4S店价： " + PLAN_4S, rows.get(0));

        // Tapping the right price moves one day on; the left arrow then moves back.
        click(time, R.id.lin_aut_right_price);
        waitFor(() -> text(time, R.id.tv_aut_today).equals(day(today.plusDays(1))));
        assertEquals(dayPrice(today.plusDays(1)), text(time, R.id.tv_aut_today_price));
        click(time, R.id.v_aut_left_arrow);
        waitFor(() -> text(time, R.id.tv_aut_today).equals(day(today)));

        click(time, R.id.lin_aut_calendar);
        // pickDay(3) must land on the date three days ahead, as the wait below checks; the dialog
        // then closes.
        pickDay(3);
        LocalDate picked = today.plusDays(3);
        waitFor(() -> text(time, R.id.tv_aut_today).equals(day(picked)));
        settle();
        assertFalse(dialog().isShowing());
        assertEquals(dayPrice(picked), text(time, R.id.tv_aut_today_price));
        assertEquals(dayPrice(picked.plusDays(1)), text(time, R.id.tv_aut_right_price));

        tap(list(time, R.id.plv_aut_time_list), 5);
        MaintainStoreActivity stores = next(time, MaintainStoreActivity.class);
        assertEquals(picked.toString(), stores.getIntent().getStringExtra("date"));
        // The sixth slot, index 5, is sent as timeId 6 with its 18:00 - 20:00 range, and the date
        // in ISO form.
        assertEquals("6", stores.getIntent().getStringExtra("timeId"));
        assertEquals("18:00 - 20:00", stores.getIntent().getStringExtra("time"));
    }

    @Test
    public void theSlotsStoresComePageByPageFilteredByAreaAndSortedByDistance() throws Exception {
        MaintainStoreActivity stores = stores(slots(plan()));
        ListView list = list(stores, R.id.act_storeselect_listview);
        Db db = Backend.db();
        Db.Store first = db.stores().get(0);
        // The expected price before the store's own factor: PLAN × tomorrow's factor × slot 4's
        // factor.
        double slotPrice = PLAN * db.dayFactor(LocalDate.now().plusDays(1)) * db.slot("4").factor;
        List<String> rows = rowTexts(list);
        // The list loads five stores per page.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(first.name + " " + db.score(first.id) + "分 " + first.addr));
        assertTrue(rows.get(0), rows.get(0).endsWith("我的车价： ￥ " + Math.round(slotPrice * first.priceFactor) + ".0 免费服务"));

        click(stores, R.id.act_storeselect_loadmore_btn);
        waitFor(() -> list.getAdapter().getCount() == 10);
        click(stores, R.id.act_storeselect_loadmore_btn);
        // A third page is refused with 无更多订单; the count stays at 10 and the load-more row hides.
        assertEquals("无更多订单", toast());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, stores.findViewById(R.id.act_storeselect_loadmore_rl).getVisibility());

        click(stores, R.id.table_rl3);
        // table_rl3 reloads the first page sorted by distance. The regex takes the number just
        // before " km " in each row, and the loop checks that it never decreases.
        waitFor(() -> list.getAdapter().getCount() == 5);
        double last = 0;
        for (String row : rowTexts(list)) {
            double km = Double.parseDouble(row.replaceAll(".* ([0-9.]+) km .*", "$1"));
            assertTrue(row, km >= last);
            last = km;
        }

        gatewayError();
        click(stores, R.id.table_rl1);
        // While the gateway error page is served, table_rl1 reports a parse error and table_rl2
        // finds no data.
        assertEquals("数据解析异常", toast());
        click(stores, R.id.table_rl2);
        assertEquals("数据为空", toast());
        Backend.useAsProxy();

        click(stores, R.id.table_rl2);
        pickArea("城西区");
        // After Backend.useAsProxy, the area 城西区 yields two stores, both in 城西.
        waitFor(() -> list.getAdapter().getCount() == 2);
        rows = rowTexts(list);
        assertTrue(rows.toString(), rows.get(0).contains("城西") && rows.get(1).contains("城西"));

        tap(list, 1);
        OrderDetailActivity order = next(stores, OrderDetailActivity.class);
        assertEquals(0, order.getIntent().getIntExtra("flag", -1));
        // Picking a store opens the order form with flag 0 and finishes the store list.
        assertTrue(stores.isFinishing());
        assertTrue(rows.get(1), rows.get(1).startsWith(text(order, R.id.tv_oci_company)));
    }

    @Test
    public void theOrderFormShowsTheBookingWithTheBestCouponAndSubmitsAnUnpaidOrder() {
        MaintainStoreActivity stores = stores(slots(plan()));
        // as the login saves it
        ShareData.getInstance().setUserInfo(stores, "13800138000#1234");
        tap(list(stores, R.id.act_storeselect_listview), 0);
        OrderDetailActivity order = next(stores, OrderDetailActivity.class);
        // The form shows 保养专享券 once the coupons have loaded.
        waitFor(() -> text(order, R.id.tv_oci_coupon).equals("保养专享券"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Db db = Backend.db();
        Db.Store store = db.stores().get(0);
        // The store price: PLAN × tomorrow's factor × slot 4's factor × the store's priceFactor,
        // rounded.
        String price = String.valueOf(Math.round(PLAN * db.dayFactor(tomorrow) * db.slot("4").factor * store.priceFactor));
        String form = String.join(" ", texts(order));
        assertTrue(form, form.contains("大众 紧凑型轿车 2022款 1.5L 自动舒适版 姓名 服务日期 "
                + day(tomorrow, "yyyy年MM月dd日 E")
                + " 服务时间 14:00 - 16:00 联系电话 13800138000 服务项目 全合成机油 原厂5W-30 SN 4L"
                + " 机油滤清器 标准型 空气滤清器 标准型 空调滤清器 活性炭型 " + store.name + " " + store.addr + " " + store.tel
                + " 优惠券 保养专享券 减 ￥50"));
        // The coupon takes 50 off, so a store price of 700 would show as 650.0.
        assertEquals((Integer.parseInt(price) - 50) + ".0", text(order, R.id.tv_oci_price));

        typeName(order, "张三");
        click(order, R.id.btn_oci_order_up);
        OrderPayAct pay = next(order, OrderPayAct.class);
        Db.Order o = db.orders(db.userIdFor("13800138000")).get(0);
        assertEquals(o.code, text(pay, R.id.payment_order_id));
        assertEquals((Integer.parseInt(price) - 50) + ".0", text(pay, R.id.last_pay_price));
        // An order submitted without paying is stored with status 2 and types 0.
        assertEquals("2", o.status);
        assertEquals("0", o.types);
        // The date is stored as tomorrow at midnight, and the coupon used is then marked with
        // status 1.
        assertEquals(tomorrow + " 00:00:00", o.date);
        assertEquals("14:00 - 16:00", o.time);
        assertEquals("张三", o.addresseeName);
        assertEquals("13800138000", o.addresseeTel);
        assertEquals("保养专享券", db.coupon(o.couponId).name);
        assertEquals("1", db.coupon(o.couponId).status);
    }

    @Test
    public void aPastDayAPassedSlotAnEmptyNameAndABadPhoneAreRefused() {
        // the first slot ends at this hour today, so it has passed whatever the time
        Db.Slot first = Backend.db().slots().get(0);
        String end = first.endTime;
        // Locale.ROOT keeps the digits ASCII whatever the default locale is.
        first.endTime = String.format(Locale.ROOT, "%02d:00", LocalTime.now().getHour());
        try {
            UnKeepTimeActivity time = slots(plan());
            // Going back from today is refused, and the day stays.
            click(time, R.id.v_aut_left_arrow);
            assertEquals("只能选择今天及以后的时间段！", toast());
            assertEquals(day(LocalDate.now()), text(time, R.id.tv_aut_today));
            // Tapping the ended first slot is refused and opens nothing.
            tap(list(time, R.id.plv_aut_time_list), 0);
            assertEquals("该服务时间已过！", toast());
            assertNull(shadowOf(time).getNextStartedActivity());

            MaintainStoreActivity stores = stores(time);
            tap(list(stores, R.id.act_storeselect_listview), 0);
            OrderDetailActivity order = next(stores, OrderDetailActivity.class);
            type(order, R.id.edit_op_phone, "13800138000");
            click(order, R.id.btn_oci_order_up);
            // A phone is filled in but the name is empty, so the form is refused.
            assertEquals("请将信息填写完整！", toast());
            typeName(order, "张三");
            type(order, R.id.edit_op_phone, "23800138000");
            click(order, R.id.btn_oci_order_up);
            // A number starting with 2 is refused.
            assertEquals("请输入正确的手机号码！", toast());
            assertNull(shadowOf(order).getNextStartedActivity());
            // Neither refusal saved an order.
            assertTrue(Backend.db().orders(Backend.db().userIdFor("13800138000")).isEmpty());
        } finally {
            // Restored even when a check fails, so the changed end time does not outlive this
            // test.
            first.endTime = end;
        }
    }
}
