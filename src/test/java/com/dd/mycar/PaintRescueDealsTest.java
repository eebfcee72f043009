/*
 * Drives the 喷漆 and 救援 store lists, the home deal rows and the all-deals screen, and checks their
 * prices and the stored orders against Db. stores() walks the home entry, the garage and its first
 * car to the store list and waits for its first page of five. goods() rebuilds the text a store
 * row shows for one goods item, so whole rows can be compared as space-joined strings. submit()
 * fills date, time slot, name and phone on an order form, submits it, and returns the user's
 * newest Db order for further checks.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.act.LoginActivity;
import com.dd.mycar.act.MainActivity;
import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.main.homefra.SingleGoodsSoldAct;
import com.dd.mycar.order.view.CouponListAct;
import com.dd.mycar.order.view.OrderPayAct;
import com.dd.mycar.personal.view.MyCarPortActivity;
import com.dd.mycar.store.view.OtherStoreActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;
import backend.Db;

/** 喷漆 and 救援 at a store for the car's series, the home deals and the list of all deals. */
public class PaintRescueDealsTest extends ScreenDriver {

    private static final String SEEDED = "13800138000";

    private static int count(ListView lv) {
        // Returns 0 before the first reply sets an adapter, so waits can run before the list is
        // filled.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The seeded user's 喷漆 or 救援 entry on the home tab, the car: the stores of the first page. */
    private OtherStoreActivity stores(int entry) {
        loggedInAs(SEEDED);
        MainActivity main = startApp();
        click(main, entry);
        MyCarPortActivity garage = next(main, MyCarPortActivity.class);
        // The garage loads its cars asynchronously; the first car is tapped only once one is
        // listed.
        waitFor(() -> count(list(garage, R.id.mycarport_listivew)) > 0);
        tap(list(garage, R.id.mycarport_listivew), 0);
        OtherStoreActivity stores = next(garage, OtherStoreActivity.class);
        // The first page holds five stores; the load-more waits below expect 10 after one more
        // page.
        waitFor(() -> count(list(stores, R.id.act_storeselect_listview)) == 5);
        return stores;
    }

    /** A store's goods as its row shows it, priced for the series factor. */
    private static String goods(String goodsId, double factor) {
        Db.Goods g = Backend.db().goods(goodsId);
        double store = Backend.db().store(g.shopId).priceFactor;
        // The store price scales the template price by the series factor and the store's factor,
        // while the 4S price uses only the series factor; e.g. price 100, series 1.2 and store 0.9
        // give ￥108. The leading space lets several calls be joined to match the row text.
        return " " + g.template.name + " ￥" + Math.round(g.template.price * factor * store)
                + " 4S店价 ￥" + Math.round(g.template.price4s * factor);
    }

    private static Drawable icon(View dealRow) {
        return ((ImageView) dealRow.findViewById(R.id.imv_ihs_type)).getDrawable();
    }

    private String rowText(ListView lv, int pos) {
        return String.join(" ", texts(row(lv, pos)));
    }

    /** Tomorrow, 14:00-16:00, the name and phone; submits and returns the order the stand-in stored. */
    private Db.Order submit(OrderDetailActivity order, String phone) {
        order.findViewById(R.id.pi_op_date).findViewById(R.id.tv_pi_content).performClick();
        settle();
        // Opening the date field and picking one day ahead is why o.date is checked as tomorrow at
        // 00:00:00.
        pickDay(1);
        order.findViewById(R.id.pi_op_time).findViewById(R.id.tv_pi_content).performClick();
        settle();
        // The fourth entry of the time-slot list is the 14:00-16:00 slot checked below.
        tap((ListView) dialog().findViewById(R.id.lv_djs_jy), 3);
        assertTrue(dialog().findViewById(R.id.btn_djs_sure).performClick());
        ((TextView) order.findViewById(R.id.pi_op_user_name).findViewById(R.id.edit_pi_content)).setText("李四");
        type(order, R.id.edit_op_phone, phone);
        // Read before submitting: the pay screen must ask for exactly the form's price.
        String price = text(order, R.id.tv_oci_price);
        click(order, R.id.btn_oci_order_up);
        OrderPayAct pay = next(order, OrderPayAct.class);
        // The user's first listed order is taken to be the one just created.
        Db.Order o = Backend.db().orders(Backend.db().userIdFor(phone)).get(0);
        assertEquals(o.code, text(pay, R.id.payment_order_id));
        assertEquals(price, text(pay, R.id.last_pay_price));
        assertEquals(LocalDate.now().plusDays(1) + " 00:00:00", o.date);
        assertEquals("14:00-16:00", o.time);
        assertEquals("李四", o.addresseeName);
        return o;
    }

    @Test
    public void paintStoresComePageByPageWithTheirGoodsForTheSeriesMoreGoodsAreasAndDistance() throws Exception {
        OtherStoreActivity stores = stores(R.id.lin_hc_pq);
        ListView list = list(stores, R.id.act_storeselect_listview);
        Db db = Backend.db();
        // The series factor for the car's style "1015" prices the series-specific goods.
        double series = db.series(db.style("1015").seriesId).factor;
        String first = rowText(list, 0);
        assertTrue(first, first.startsWith(db.store("201").name));
        // The first store's row lists goods 20101 to 20103 at series prices, then the more link.
        assertTrue(first, first.endsWith(goods("20101", series) + goods("20102", series) + goods("20103", series)
                + " 查看更多服务"));

        click(stores, R.id.act_storeselect_loadmore_btn);
        waitFor(() -> count(list) == 10);
        // the sixth store, with six paint goods: three more for no particular series, then none
        assertTrue(row(list, 5).findViewById(R.id.btn_showmore).performClick());
        list.setSelection(0); // back at the top before the reply: the sixth row is off the screen
        settle();
        waitFor(() -> rowText(list, 5).contains("全车喷漆"));
        String sixth = rowText(list, 5);
        assertTrue(sixth, sixth.startsWith(db.store("206").name));
        // After the more click, 20603 is priced for the series and 20604 to 20606 with factor 1.
        assertTrue(sixth, sixth.contains(goods("20603", series) + goods("20604", 1) + goods("20605", 1)
                + goods("20606", 1) + " 查看更多服务"));
        assertTrue(row(list, 5).findViewById(R.id.btn_showmore).performClick());
        settle();
        // A second click finds nothing more: a toast, and the row ends with the same message.
        assertEquals("无更多服务！", toast());
        assertTrue(rowText(list, 5).endsWith(goods("20606", 1) + " 无更多服务！"));

        click(stores, R.id.table_rl3);
        waitFor(() -> count(list) == 5);
        double last = 0;
        for (int i = 0; i < 5; i++) {
            // The regex keeps the number before " km " in the row text; across the five rows the
            // distances must not decrease.
            double km = Double.parseDouble(rowText(list, i).replaceAll(".* ([0-9.]+) km .*", "$1"));
            assertTrue(km >= last);
            last = km;
        }
        click(stores, R.id.table_rl2);
        // The 城西区 area leaves only stores 202 and 206, in that order.
        pickArea("城西区");
        waitFor(() -> count(list) == 2);
        assertTrue(rowText(list, 0).startsWith(db.store("202").name));
        assertTrue(rowText(list, 1).startsWith(db.store("206").name));

        // Tapping the third goods of row 1 opens the order form for that goods.
        tap((ListView) row(list, 1).findViewById(R.id.item_goods_list), 2);
        OrderDetailActivity order = next(stores, OrderDetailActivity.class);
        String form = String.join(" ", texts(order));
        assertTrue(form, form.contains("钣金喷漆 前翼子板钣金喷漆 城西大众4S店"));

        // With the gateway returning an error, reloading through the first tab shows the
        // parse-error toast.
        gatewayError();
        click(stores, R.id.table_rl1);
        assertEquals("数据解析异常", toast());
    }

    @Test
    public void rescueAtAStoreIsBookedWithTheBestCouponAndPaidNext() {
        OtherStoreActivity stores = stores(R.id.lin_hc_jy);
        ListView list = list(stores, R.id.act_storeselect_listview);
        Db db = Backend.db();
        Db.Store store = db.store("201");
        assertTrue(rowText(list, 0).startsWith(store.name));
        tap((ListView) row(list, 0).findViewById(R.id.item_goods_list), 0);
        OrderDetailActivity order = next(stores, OrderDetailActivity.class);
        // The rescue form preselects 新人立减券, worth 20, so the shown price is the store price less
        // 20, e.g. 200 gives "180.0".
        waitFor(() -> text(order, R.id.tv_oci_coupon).equals("新人立减券"));
        String form = String.join(" ", texts(order));
        assertTrue(form, form.contains("大众 紧凑型轿车 2022款 1.5L 自动舒适版"));
        assertTrue(form, form.contains("雷达救援 道路救援拖车（10公里内） " + store.name + " " + store.addr + " " + store.tel));
        long price = Math.round(db.goods("20111").template.price * store.priceFactor);
        assertEquals((price - 20) + ".0", text(order, R.id.tv_oci_price));
        click(order, R.id.lin_oci_coupon);
        // This form opens the coupon picker with flag 2.
        assertEquals(2, next(order, CouponListAct.class).getIntent().getIntExtra("flag", -1));

        Db.Order o = submit(order, SEEDED);
        assertEquals("2", o.types);
        assertEquals("20111", o.goodsId);
        // The stored total is the store price before the coupon, as a whole number.
        assertEquals(String.valueOf(price), o.totalPrice);
        assertEquals("新人立减券", db.coupon(o.couponId).name);
    }

    @Test
    public void aHomeDealBoughtThroughTheLoginOpensItsOwnOrderForm() {
        MainActivity main = startApp();
        ListView deals = list(main, R.id.plv_hbl_home);
        Db.Deal deal = Backend.db().deal("502");
        Db.Store store = Backend.db().store(deal.shopId);
        assertTrue(rowText(deals, 3).contains(deal.name));
        // the type icons from the app's assets: 保养 ("3") for the second deal, another for this 喷漆 one
        assertTrue(rowText(deals, 1).contains(Backend.db().deal("501").name));
        // Both deal rows must end up with an icon drawable, whichever type they show.
        waitFor(() -> icon(row(deals, 1)) != null);
        waitFor(() -> icon(row(deals, 3)) != null);
        // Without a login, tapping the deal opens login with flag 3, and after login the deal's
        // own order form follows.
        tap(deals, 3);
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals(3, login.getIntent().getIntExtra("flag", -1));
        String phone = "13911112222";
        type(login, R.id.login_name_edit, phone);
        click(login, R.id.verify_text);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The SMS code is read back from Db for the new phone.
        type(login, R.id.register_code_edit, Backend.db().smsCode(phone));
        click(login, R.id.btn_login_dl);
        waitFor(login::isFinishing);

        OrderDetailActivity order = next(login, OrderDetailActivity.class);
        waitFor(() -> text(order, R.id.tv_oci_coupon).equals("新人立减券"));
        String form = String.join(" ", texts(order));
        assertTrue(form, form.contains("钣金喷漆 单面钣金喷漆 " + store.name + " " + store.addr + " " + store.tel));
        // The group row is hidden on a deal's order form.
        assertEquals(View.GONE, order.findViewById(R.id.rel_ici_group).getVisibility());
        // The deal's 189 less the 20 coupon gives 169.0; 189 and 420 are stored as the total and
        // fsprice.
        assertEquals("169.0", text(order, R.id.tv_oci_price));

        Db.Order o = submit(order, phone);
        assertEquals("4", o.types);
        assertEquals("502", o.goodsId);
        assertEquals(store.id, o.shopId);
        assertEquals("189", o.totalPrice);
        assertEquals("420", o.fsprice);
    }

    @Test
    public void allDealsComePageByPageAndARowOpensItsOrderForm() {
        loggedInAs(SEEDED);
        MainActivity main = startApp();
        click(main, R.id.tv_hbl_more);
        SingleGoodsSoldAct all = next(main, SingleGoodsSoldAct.class);
        assertTrue(texts(all).contains("单品特卖"));
        ListView deals = list(all, R.id.lv_asg_goods);
        waitFor(() -> count(deals) == 5);
        // Building the fifth row's view is what loads the next page; the list then holds eight
        // deals, three of them from the second page.
        row(deals, 4);
        waitFor(() -> count(deals) == 8);
        Db.Deal deal = Backend.db().deal("505");
        Db.Store store = Backend.db().store(deal.shopId);
        List<String> row = texts(row(deals, 6));
        // Row 6 is deal 505 with its price, its 4S price, its store and the store's area.
        assertTrue(row.toString(), row.containsAll(List.of(deal.name, "￥299", "600", store.name, "城西区")));

        tap(deals, 6);
        OrderDetailActivity order = next(all, OrderDetailActivity.class);
        String form = String.join(" ", texts(order));
        assertTrue(form, form.contains("钣金喷漆 轮毂修复 " + store.name + " " + store.addr + " " + store.tel));
        // The deal's prices reach the order form as intent extras.
        assertEquals("299", order.getIntent().getStringExtra("price"));
        assertEquals("600", order.getIntent().getStringExtra("price4s"));
    }
}
