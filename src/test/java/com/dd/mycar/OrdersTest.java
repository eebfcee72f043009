/*
 * Drives the app's order screens against the seeded backend and checks both what the screens show
 * and what Db records. Each test seeds orders through order(), which builds a 600.0 order for
 * style "1015" at the first store and sets its status, booking and pay code. ordersTab() then logs
 * in, opens the orders tab and waits for rows, after which labels(), row(), tab() and details()
 * read and steer that list. PaidBills.set(true) is switched on only inside try blocks and reset in
 * finally, so a reported payment does not carry into later tests. The coupon tests start from the
 * order form or the personal tab instead of the list.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dd.mycar.act.MainActivity;
import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.act.StoresDetailActivity;
import com.dd.mycar.order.view.CouponListAct;
import com.dd.mycar.order.view.CouponRuleActivity;
import com.dd.mycar.order.view.EvaluateActivity;
import com.dd.mycar.order.view.OrderListDetailAct;
import com.dd.mycar.order.view.OrderPayAct;
import com.dd.mycar.order.view.OrderPayFailAct;
import com.dd.mycar.order.view.OrderPaySuccessAct;
import com.dd.mycar.order.view.RefundOrderActivity;
import com.dd.mycar.order.view.RefundOrderSuccessActivity;
import com.dd.mycar.store.view.MaintainStoreActivity;
import com.dd.pulltoref.lib.PullToRefreshListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.Db;
import cn.beecloud.PaidBills;

/** The seeded user's orders (600.0 for maintenance at the first store): pay, list, details, cancel, refund, delete, rate; coupons. */
public class OrdersTest extends ScreenDriver {

    private static final String PHONE = "13800138000";
    /**
     * The tests set fields on these Db objects before the app runs and read the same objects
     * afterwards, e.g. o.status after paying or cancelling, so the app and the test work on shared
     * records.
     */
    private final Db db = Backend.db();
    /**
     * Assigned by ordersTab() or by a test; list(), labels(), tab() and details() read views
     * through it, so they only work after it is set.
     */
    private MainActivity main;

    /** An order in that status ("4": paid and past its booking), with the maintenance coupon (50) or none. */
    private Db.Order order(String status, boolean coupon) {
        // Every order and coupon here belongs to the user found by the seeded phone.
        String user = db.userIdFor(PHONE);
        // With coupon set, the user's first coupon is attached, and the tests expect it to take 50
        // off: 600.0 - 50 = 550.0 to pay.
        Db.Order o = db.addOrder(user, store().id, "1015", "600.0", coupon ? db.coupons(user).get(0).id : null);
        // Status "4" is never stored. The order is kept at "3" and its booking is moved into the
        // past, so order("4", false) is listed as 待评价 while order("3", false) is 服务中.
        o.status = "4".equals(status) ? "3" : status;
        if ("4".equals(status)) {
            db.moveBookingToPast(o.id);
        }
        // Only cancelled ("1") and unpaid ("2") orders get no pay code; any other status gets one
        // built from the order id, which the detail and success screens show as the consumption
        // code.
        o.payCode = "2".equals(status) || "1".equals(status) ? null : "2025" + o.id;
        return o;
    }

    private Db.Store store() {
        // Every seeded order is booked at this store, and the detail waits look for its name to
        // know the screen has loaded.
        return db.stores().get(0);
    }

    /** Logged in, the 订单 tab with its first page. */
    private void ordersTab() {
        loggedInAs(PHONE);
        main = startApp();
        click(main, R.id.imgbtn_main_cart);
        // The list fills asynchronously, so callers must seed at least one order first or this
        // wait has nothing to see.
        waitFor(() -> !labels().isEmpty());
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.orderlist_listview);
    }

    private View row(int pos) {
        // Builds a fresh view from the adapter rather than reading on-screen children, so rows
        // scrolled out of view can still be read and clicked.
        return list().getAdapter().getView(pos, null, list());
    }

    /** The status labels of the listed orders. */
    private List<String> labels() {
        List<String> out = new ArrayList<String>();
        // The null adapter check covers the moment before the first page arrives, giving an empty
        // list instead of an exception.
        for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
            out.add(((TextView) row(i).findViewById(R.id.item_order_status)).getText().toString());
        }
        return out;
    }

    private void tab(int id, String... labels) {
        // Tab buttons are looked up inside the acr_ordertable bar. Passing no labels makes the
        // wait below expect an empty list, as after deleting every order.
        assertTrue(main.findViewById(R.id.acr_ordertable).findViewById(id).performClick());
        waitFor(() -> labels().equals(Arrays.asList(labels)));
    }

    private void tapButton(int pos, int id) {
        // Asserting VISIBLE first makes the test fail when the row's status hides that button,
        // rather than clicking a hidden view.
        assertEquals(View.VISIBLE, row(pos).findViewById(id).getVisibility());
        assertTrue(row(pos).findViewById(id).performClick());
        settle();
    }

    private OrderListDetailAct details(int pos) {
        list().performItemClick(row(pos), pos, pos);
        settle();
        OrderListDetailAct detail = next(main, OrderListDetailAct.class);
        // Waiting for the store name makes sure the details request has answered before callers
        // read the screen.
        waitFor(() -> texts(detail).contains(store().name));
        return detail;
    }

    private static boolean shown(Activity a, int id) {
        // isShown is false when any ancestor is hidden, not only when the view itself is.
        return a.findViewById(id).isShown();
    }

    /** The order code, the total, the coupon and what is to be paid, as the pay screen shows them. */
    private List<String> amounts(OrderPayAct pay) {
        return Arrays.asList(text(pay, R.id.payment_order_id), text(pay, R.id.need_pay_price),
                text(pay, R.id.coup_pay_price), text(pay, R.id.last_pay_price));
    }

    @Test
    public void anUnpaidOrderGoesUnpaidThenPaidFromItsDetailsWithItsCoupon() {
        // Unpaid with the 50 coupon: 600.0 total, 50 off, 550.0 to pay.
        Db.Order o = order("2", true);
        ordersTab();
        tapButton(0, R.id.pay_btn);
        OrderPayAct unpaid = next(main, OrderPayAct.class);
        assertEquals(Arrays.asList(o.code, "600.0", "50", "550.0"), amounts(unpaid));
        // PaidBills is not set yet, so the payment fails with the unpaid reason and the order
        // stays at "2".
        click(unpaid, R.id.btn_apl_pay);
        waitFor(() -> toast() != null && toast().startsWith("支付失败, 原因: 未付款"));
        // Backing out after the failure leads to the failure screen, whose order link reopens the
        // details still offering the pay button.
        click(unpaid, R.id.v_at_back);
        OrderPayFailAct fail = next(unpaid, OrderPayFailAct.class);
        click(fail, R.id.rel_apf_order);
        OrderListDetailAct again = next(fail, OrderListDetailAct.class);
        waitFor(() -> texts(again).contains(store().name));
        assertTrue(shown(again, R.id.btn_oci_pay));
        assertEquals("550.0", text(again, R.id.tv_aod_price));
        assertEquals("2", o.status);

        // From here the payment check reports the bill as paid; the finally block turns this off
        // again.
        PaidBills.set(true);
        try {
            click(again, R.id.btn_oci_pay);
            OrderPayAct pay = next(again, OrderPayAct.class);
            assertEquals(Arrays.asList(o.code, "600.0", "50", "550.0"), amounts(pay));
            // The coupon chosen for the order travels to the pay screen as the coupon_id extra.
            assertEquals(o.couponId, pay.getIntent().getStringExtra("coupon_id"));
            click(pay, R.id.rel_apl_zfb);
            click(pay, R.id.btn_apl_pay);
            waitFor(pay::isFinishing);
            // The fee is counted in hundredths: 550.0 × 100 = 55000.
            assertEquals(55000, PaidBills.totalFee());
            OrderPaySuccessAct paid = next(pay, OrderPaySuccessAct.class);
            assertEquals("3", o.status);
            assertEquals(Arrays.asList(store().name, o.payCode, "550.0"), Arrays.asList(text(paid, R.id.tv_apl_shop_name),
                    text(paid, R.id.tv_apl_shop_service), text(paid, R.id.tv_apl_pay_price)));
            click(paid, R.id.btn_apl_detail);
            OrderListDetailAct detail = next(paid, OrderListDetailAct.class);
            waitFor(() -> texts(detail).contains(store().name));
            assertEquals("550.0", text(detail, R.id.tv_aod_price));
        } finally {
            PaidBills.set(false);
        }
    }

    @Test
    public void anUnpaidOrderIsPaidByCardFromTheListAfterItsCouponAndTheStoreCanBeCalled() {
        Db.Order o = order("2", true);
        // A fractional price checks the hundredths conversion: 550.3 to pay becomes a fee of
        // 55030.
        o.totalPrice = o.fsprice = "600.3";
        o.money = "550.3";
        ordersTab();
        PaidBills.set(true);
        try {
            tapButton(0, R.id.pay_btn);
            OrderPayAct pay = next(main, OrderPayAct.class);
            click(pay, R.id.rel_apl_yl);
            click(pay, R.id.btn_apl_pay);
            waitFor(pay::isFinishing);
            assertEquals(55030, PaidBills.totalFee());
            OrderPaySuccessAct paid = next(pay, OrderPaySuccessAct.class);
            assertEquals("550.3", text(paid, R.id.tv_apl_pay_price));
            click(paid, R.id.btn_apl_tel);
            // The call button starts an activity with a tel: URI for the store's phone, read from
            // Robolectric's record of started activities.
            assertEquals("tel:" + store().tel, shadowOf(paid).getNextStartedActivity().getDataString());
        } finally {
            PaidBills.set(false);
        }
    }

    @Test
    public void myOrdersComeFivePerPageUnderTheStatusTabs() throws Exception {
        // Ten orders are created oldest first and listed newest first, so the couponed "2" added
        // last heads page one and the "1" ends page two.
        for (String s : new String[] {"1", "2", "3", "4", "5", "6", "3", "4", "2"}) {
            order(s, false);
        }
        order("2", true);
        ordersTab();
        // Traced from the seeding: "2" is 待支付, "4" 待评价, "3" 服务中, "6" 退款中, "5" 已完成, "1" 已取消.
        assertEquals(Arrays.asList("待支付", "待支付", "待评价", "服务中", "退款中"), labels());
        String first = String.join(" ", texts(row(0)));
        // The first row's price is 550.0 because the newest order carries the coupon.
        assertEquals("待支付 保养套餐 预约时间： 08:00 - 10:00 商家： " + store().name + " 车型： 大众 ￥ 550.0 支付", first);
        click(main, R.id.act_orderlist_loadmore);
        waitFor(() -> labels().size() == 10);
        assertEquals(Arrays.asList("已完成", "待评价", "服务中", "待支付", "已取消"), labels().subList(5, 10));
        click(main, R.id.act_orderlist_loadmore);
        // A third page has nothing left: only a toast, and the row count stays at 10.
        assertEquals("无更多订单", toast());
        assertEquals(10, labels().size());
        // With the gateway returning an error, loading more shows the parse-error toast.
        gatewayError();
        click(main, R.id.act_orderlist_loadmore);
        assertEquals("数据解析异常", toast());
        Backend.useAsProxy();
        // Each status tab lists only its own orders, matching the seeding: three "2", two "3", two
        // "4", one "6".
        tab(R.id.table_rl2, "待支付", "待支付", "待支付");
        tab(R.id.table_rl3, "服务中", "服务中");
        tab(R.id.table_rl4, "待评价", "待评价");
        tab(R.id.table_rl5, "退款中");
        // A single refund row leaves no further page, so the load-more control is hidden.
        assertFalse(shown(main, R.id.act_orderlist_loadmore));
    }

    @Test
    public void aPaidOrdersDetailsShowWhoWhatWhereThePriceAfterTheCouponAndTheConsumptionCode() {
        Db.Order o = order("3", true);
        ordersTab();
        OrderListDetailAct detail = details(0);
        String shown = String.join(" ", texts(detail));
        // The booking is expected on the day after today, formatted with the weekday the way the
        // detail screen shows it.
        String day = new SimpleDateFormat("yyyy年MM月dd日 E").format(java.sql.Date.valueOf(LocalDate.now().plusDays(1)));
        assertTrue(shown, shown.contains("大众 紧凑型轿车 2022款 1.5L 自动舒适版 姓名 张三 服务日期 " + day
                + " 服务时间 08:00 - 10:00 联系电话 13800138000 服务项目 "));
        assertTrue(shown, shown.contains(" 机油滤清器 标准型 空气滤清器 标准型 空调滤清器 活性炭型 " + store().name + " "
                + store().addr + " " + store().tel + " 实付金额 550.0 ￥ 消费码：" + o.payCode + " 申请退款"));
        // A paid order still in service offers neither rating nor paying, only the refund button
        // checked in the text above.
        assertFalse(shown(detail, R.id.btn_oci_comment));
        assertFalse(shown(detail, R.id.btn_oci_pay));
    }

    @Test
    public void anUnpaidOrderIsCancelledAndListedSo() {
        Db.Order o = order("2", true);
        ordersTab();
        OrderListDetailAct detail = details(0);
        click(detail, R.id.btn_oci_quit);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要取消订单吗？"));
        // On this dialog btn_dn_cancle is the confirming button; refund() presses it the same way.
        assertTrue(dialog().findViewById(R.id.btn_dn_cancle).performClick());
        settle();
        assertEquals("取消成功！", toast());
        assertTrue(detail.isFinishing());
        // Cancelling stores status "1", and the all-orders tab then lists the order as 已取消 with a
        // delete button.
        assertEquals("1", o.status);
        tab(R.id.table_rl1, "已取消");
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.delete_btn).getVisibility());
    }

    /** From a paid order's details: 申请退款, 是 on the dialog. */
    private RefundOrderActivity refund(OrderListDetailAct detail) {
        click(detail, R.id.btn_oci_pay_quit);
        // The confirm dialog must be accepted before the refund form opens.
        assertTrue(dialog().findViewById(R.id.btn_dn_cancle).performClick());
        settle();
        return next(detail, RefundOrderActivity.class);
    }

    @Test
    public void aPaidOrderAsksForARefundWithAReasonAndIsListedUnderRefunds() {
        Db.Order o = order("3", false);
        ordersTab();
        RefundOrderActivity refund = refund(details(0));
        // The second preset reason is stored as dictionary id "95", and the order moves to refund
        // status "6".
        click(refund, R.id.reason_rl2);
        click(refund, R.id.refund_btn);
        waitFor(refund::isFinishing);
        assertEquals("操作成功", toast());
        RefundOrderSuccessActivity done = next(refund, RefundOrderSuccessActivity.class);
        assertEquals(Arrays.asList("6", "95"), Arrays.asList(o.status, o.refundDictId));
        click(done, R.id.rel_apf_order);
        OrderListDetailAct detail = next(done, OrderListDetailAct.class);
        assertTrue(shown(detail, R.id.lin_phone));
        tab(R.id.table_rl5, "退款中");
    }

    @Test
    public void cancelledAndFinishedOrdersAreDeletedFromTheListAndFromTheDetails() {
        Db.Order cancelled = order("1", false);
        Db.Order rated = order("5", false);
        ordersTab();
        // Newest first: the finished order is row 0 and the cancelled one row 1.
        assertEquals(Arrays.asList("已完成", "已取消"), labels());
        // Row 1 is deleted from the list and the remaining order from its details; both Db.Order
        // objects must end up marked deleted.
        tapButton(1, R.id.delete_btn);
        waitFor(() -> labels().equals(Collections.singletonList("已完成")));
        assertEquals("删除成功", toast());
        OrderListDetailAct detail = details(0);
        click(detail, R.id.btn_oci_delete);
        assertEquals("删除成功！", toast());
        assertTrue(detail.isFinishing());
        assertTrue(cancelled.deleted && rated.deleted);
        // With no labels, the wait expects an empty list, after which the empty-state view is
        // shown.
        tab(R.id.table_rl1);
        assertTrue(shown(main, R.id.no_message_rl));
    }

    @Test
    public void aFinishedOrderIsRatedAndTheReviewShowsInItsStore() {
        // Stored as "3" with a past booking, so it appears under the 待评价 tab with a rate button.
        Db.Order o = order("4", false);
        ordersTab();
        tab(R.id.table_rl4, "待评价");
        tapButton(0, R.id.evaluate_btn);
        EvaluateActivity rate = next(main, EvaluateActivity.class);
        type(rate, R.id.at_evaluate_edit, "师傅很专业，保养很快");
        ((RatingBar) rate.findViewById(R.id.at_evaluate_ratingBar)).setRating(4);
        click(rate, R.id.evaluate_btn);
        assertEquals("评价成功", toast());
        assertTrue(rate.isFinishing());
        // The status is read back through Db.statusOf rather than from o.status.
        assertEquals("5", db.statusOf(o));
        tab(R.id.table_rl1, "已完成");

        // Switches to the stores tab; the first row after the list's header views is the order's
        // store, where the new review text must appear.
        click(main, R.id.imgbtn_main_item);
        ListView stores = ((PullToRefreshListView) main.findViewById(R.id.storelist_listview)).getRefreshableView();
        waitFor(() -> stores.getCount() > stores.getHeaderViewsCount());
        tap(stores, stores.getHeaderViewsCount());
        StoresDetailActivity shop = next(main, StoresDetailActivity.class);
        waitFor(() -> texts(shop).contains("师傅很专业，保养很快"));
        // Four stars are stored as a score of 4.0.
        assertEquals(4.0, db.comments(store().id).get(0).score, 0);
    }

    @Test
    public void aRefundNeedsAReasonPickedOrTypedAndARatingItsTextButNoStars() {
        // o ("4") is created first and serving ("3") second, so serving is row 0, the one
        // refunded, and o is row 1, the one rated.
        Db.Order o = order("4", false);
        Db.Order serving = order("3", false);
        ordersTab();
        RefundOrderActivity refund = refund(details(0));
        // With no preset reason and no text the refund is refused by toast and the screen stays
        // open.
        click(refund, R.id.refund_btn);
        assertEquals("请选择退款原因", toast());
        assertFalse(refund.isFinishing());
        // A typed reason alone is accepted; it is stored as dictionary id "99" with the text as
        // the description.
        type(refund, R.id.reson_edit, "行程有变");
        click(refund, R.id.refund_btn);
        waitFor(refund::isFinishing);
        assertEquals(Arrays.asList("6", "99", "行程有变"),
                Arrays.asList(serving.status, serving.refundDictId, serving.refundDescribe));

        tapButton(1, R.id.evaluate_btn);
        EvaluateActivity rate = next(main, EvaluateActivity.class);
        // An empty comment is refused; once text is typed, no stars are needed for the rating to
        // succeed.
        click(rate, R.id.evaluate_btn);
        assertEquals("请输入评论", toast());
        assertFalse(rate.isFinishing());
        type(rate, R.id.at_evaluate_edit, "一般");
        click(rate, R.id.evaluate_btn);
        assertEquals("评价成功", toast());
        assertEquals("5", o.status);
    }

    /** The list once it has rows. */
    private ListView listOf(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        // Waits until the adapter is set and has at least one row.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    private List<String> names(ListView coupons) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            out.add(((TextView) coupons.getAdapter().getView(i, null, coupons).findViewById(R.id.tv_ic_coupon_name)).getText().toString());
        }
        return out;
    }

    /** Picks a coupon on the picker the order form opened by tapping its coupon row. */
    private void pick(OrderDetailActivity form, int pos) {
        click(form, R.id.lin_oci_coupon);
        CouponListAct coupons = next(form, CouponListAct.class);
        ListView lv = listOf(coupons, R.id.lv_ac_coupon_list);
        // The picker lists the three coupons in this order, so pos 1 picks 满200减30.
        assertEquals(Arrays.asList("保养专享券", "满200减30", "新人立减券"), names(lv));
        tap(lv, pos);
        assertTrue(coupons.isFinishing());
        // Robolectric does not hand the picker's result back by itself; receiveResult delivers its
        // result code and intent to the form, and settle() lets the form update.
        shadowOf(form).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        settle();
    }

    @Test
    public void theOrderFormTakesTheBestCouponOrNoneOrAnotherPickedAndTheOrderKeepsIt() {
        // Books maintenance through the store list; tapping its first store opens the order form.
        MaintainStoreActivity stores = stores(slots(plan()));
        tap(list(stores, R.id.act_storeselect_listview), 0);
        OrderDetailActivity form = next(stores, OrderDetailActivity.class);
        // The form preselects the 50 coupon, so the full price is the shown price plus 50, e.g.
        // 550.0 shown gives 600.0.
        waitFor(() -> text(form, R.id.tv_oci_coupon).equals("保养专享券"));
        double price = Double.parseDouble(text(form, R.id.tv_oci_price)) + 50;

        // Removing the coupon shows the placeholder text and the full price.
        click(form, R.id.cancel_coupon);
        assertEquals("选择优惠券", text(form, R.id.tv_oci_coupon));
        assertEquals(price, Double.parseDouble(text(form, R.id.tv_oci_price)), 0.001);
        pick(form, 1);
        assertEquals("优惠券 满200减30 减 ￥30", String.join(" ", texts(form.findViewById(R.id.lin_oci_coupon))));
        // 满200减30 takes 30 off the full price, e.g. 600.0 becomes 570.0.
        assertEquals(price - 30, Double.parseDouble(text(form, R.id.tv_oci_price)), 0.001);

        ((TextView) form.findViewById(R.id.pi_op_user_name).findViewById(R.id.edit_pi_content)).setText("张三");
        type(form, R.id.edit_op_phone, PHONE);
        click(form, R.id.btn_oci_order_up);
        OrderPayAct pay = next(form, OrderPayAct.class);
        assertEquals("30", text(pay, R.id.coup_pay_price));
        // The user's newest order keeps the coupon picked by hand, not the preselected one.
        assertEquals("满200减30", db.coupon(db.orders(db.userIdFor(PHONE)).get(0).couponId).name);
    }

    @Test
    public void myCouponsShowTheUnusedOnesAndTheirRules() {
        // loggedInAs returns the user's id here; the second coupon's status is set to "1" before
        // the app starts, and the list still shows all three names.
        db.coupons(loggedInAs(PHONE)).get(1).status = "1";
        main = startApp();
        click(main, R.id.imgbtn_main_person);
        click(main, R.id.mycoupon_rl);
        CouponListAct mine = next(main, CouponListAct.class);
        ListView lv = listOf(mine, R.id.lv_ac_coupon_list);
        assertEquals(Arrays.asList("保养专享券", "满200减30", "新人立减券"), names(lv));
        // The validity date is 90 days from today.
        assertEquals("￥ 50 保养专享券 · 保养套餐满300元可用 · 有效期至" + LocalDate.now().plusDays(90),
                String.join(" ", texts(lv.getAdapter().getView(0, null, lv))));
        tap(lv, 0);
        // Unlike the picker opened from an order form, tapping a coupon here does not close the
        // screen.
        assertFalse(mine.isFinishing());
        click(mine, R.id.coupon_rule_btn);
        CouponRuleActivity rules = next(mine, CouponRuleActivity.class);
        assertTrue(texts(rules).containsAll(Arrays.asList("优惠券规则", rules.getString(R.string.rule2), rules.getString(R.string.rule_a2))));
    }
}
