/*
 * Robolectric tests for the garage screen, MyCarPortActivity, and the screens it leads to. They
 * list the user's cars, add a car through brand, series and style lists and a form, and delete
 * ticked cars and then all of them. They also check the parse-error toast on a gateway error page
 * and that the chosen car reaches the paint store list and the maintenance mileage screen. Each
 * test logs a user in, opens the garage from a MainActivity entry through the garage helper, and
 * drives it with clicks, raw touch events and direct listener calls. Results are checked both on
 * screen and in Backend.db(). STYLE is the seeded car's style text as the screens show it.
 */
package com.dd.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.dd.mycar.act.CarInfoActivity;
import com.dd.mycar.act.MainActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.personal.view.CarInfoNewAct;
import com.dd.mycar.personal.view.CarTypeActivity;
import com.dd.mycar.personal.view.MyCarPortActivity;
import com.dd.mycar.store.view.OtherStoreActivity;
import com.dd.mycar.unkeep.act.UnKeepActivity;
import com.dd.wheelview.WheelViewForDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.Db;

public class GarageTest extends ScreenDriver {

    private static final String SEEDED = "13800138000";
    private static final String STYLE = "2022款 1.5L 自动舒适版";

    /** Opens the garage from an entry of MainActivity and waits for its list. */
    private ActivityController<MyCarPortActivity> garage(MainActivity main, int... entry) {
        for (int id : entry) {
            click(main, id);
        }
        // The entry ids are clicked in order. The intent MainActivity then started is used to
        // build the garage, so extras such as the flag reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCarPortActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MyCarPortActivity> c = Robolectric.buildActivity(MyCarPortActivity.class, intent).setup();
        // The adapter is set once the cars have loaded; settle then lets the rows lay out.
        waitFor(() -> list(c.get()).getAdapter() != null);
        settle();
        return c;
    }

    private ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.mycarport_listivew);
    }

    /** Holds a finger on the row past the long-press time, then lifts it. */
    private void longPress(ListView list, int position) {
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the tap timeout plus the long-press timeout, with 100 ms to spare, lets the
        // list's pending long-press run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // Uses the same down time t as the DOWN event, so both events belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        settle();
    }

    @Test
    public void theGarageListsMyCars() {
        loggedInAs(SEEDED);
        MyCarPortActivity garage = garage(startApp(), R.id.imgbtn_main_person, R.id.mycar_rl).get();

        assertEquals(1, list(garage).getCount());
        List<String> row = texts(list(garage).getChildAt(0));
        // The message lists the row's texts if the check fails.
        assertTrue(row.toString(), row.containsAll(List.of("大众", "紧凑型轿车", STYLE, "京A12345")));
        assertEquals(View.GONE, garage.findViewById(R.id.nocar_rl).getVisibility());
    }

    @Test
    public void aCarPickedByBrandSeriesAndStyleIsSavedAndListed() {
        String userId = loggedInAs("13900139000");
        ActivityController<MyCarPortActivity> c = garage(startApp(), R.id.imgbtn_main_person, R.id.mycar_rl);
        // A new user has no cars, so the empty view shows.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.nocar_rl).getVisibility());

        click(c.get(), R.id.promptly_add);
        CarTypeActivity type = next(c.get(), CarTypeActivity.class);
        ListView brands = (ListView) type.findViewById(R.id.list_manufacturers);
        waitFor(() -> brands.getAdapter() != null);
        settle();
        // the letter bar holds A B D F R X; touching D brings 大众 to the top
        View bar = type.findViewById(R.id.rightCharacterListView);
        long now = SystemClock.uptimeMillis();
        // The y of 2.5 sixths of the bar height is the middle of the third of six equal letter
        // slots.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 6, 0));
        settle();
        assertEquals(5, brands.getFirstVisiblePosition());
        assertTrue(texts(brands.getChildAt(0)).contains("大众"));

        // Tapping 大众 fills the same ListView with its series; the next tap fills it with styles.
        tapRow(brands, 5);
        waitFor(() -> texts(type).contains("车系"));
        tapRow(brands, 0);
        waitFor(() -> texts(type).contains("车型"));
        assertTrue(texts(brands).contains(STYLE));
        tapRow(brands, 0);

        CarInfoNewAct form = next(type, CarInfoNewAct.class);
        assertTrue(texts(form).containsAll(List.of("添加车辆", "大众", "紧凑型轿车", STYLE)));
        type(form, R.id.edit_aci_car_num, "A88888");
        click(form, R.id.btn_aci_car_time);
        ((WheelViewForDate) dialog().findViewById(R.id.year)).setCurrentItem(30);
        ((WheelViewForDate) dialog().findViewById(R.id.month)).setCurrentItem(2);
        assertTrue(dialog().findViewById(R.id.tv_dpd_sure).performClick());
        // Month wheel index 2 shows as 03, and year index 30 as 2020.
        assertEquals("2020-03", text(form, R.id.btn_aci_car_time));
        type(form, R.id.edit_aci_car_mil, "3000");
        click(form, R.id.btn_aci_sure);
        waitFor(form::isFinishing);

        Db.Car car = Backend.db().cars(userId).get(0);
        // Only A88888 was typed; the saved number carries a prefix that the form adds.
        assertEquals(List.of("1015", "浙A88888", "3000", "2020-03"), List.of(car.stylesId, car.number, car.mile, car.buyTime));
        // Pausing and resuming the garage reloads its list, which now includes the new car.
        c.pause().resume();
        waitFor(() -> list(c.get()).getCount() == 1);
        settle();
        assertTrue(texts(list(c.get())).contains("浙A88888"));
        assertEquals(View.GONE, c.get().findViewById(R.id.nocar_rl).getVisibility());
    }

    @Test
    public void tickedCarsAndThenAllAreDeleted() {
        String userId = loggedInAs(SEEDED);
        // A second car for the seeded user, so deleting one car leaves one.
        Backend.db().addCar(userId, "1016", "京B22222", "500", "2023-01");
        MyCarPortActivity garage = garage(startApp(), R.id.lin_hc_by).get();
        ListView list = list(garage);
        assertEquals(2, list.getCount());

        longPress(list, 0);
        // A long press opens the delete bar instead of a car screen.
        assertEquals(View.VISIBLE, garage.findViewById(R.id.mycarport_delete_rl).getVisibility());
        assertNull(shadowOf(garage).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.item_car_check).performClick();
        click(garage, R.id.mycarport_delete_btn);
        waitFor(() -> list.getCount() == 1);
        settle();
        assertTrue(texts(list).contains("京B22222"));
        assertEquals(1, Backend.db().cars(userId).size());

        // The listener is called directly to reopen delete mode without a timed press.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // mycarport_check ticks every car, so the delete empties the garage.
        garage.findViewById(R.id.mycarport_check).performClick();
        click(garage, R.id.mycarport_delete_btn);
        waitFor(() -> garage.findViewById(R.id.nocar_rl).getVisibility() == View.VISIBLE);
        assertTrue(Backend.db().cars(userId).isEmpty());
    }

    @Test
    public void aGatewayErrorPageOnMyPageTheGarageAndTheBrandsIsToldAsSuch() throws Exception {
        loggedInAs(SEEDED);
        MainActivity main = startApp();
        gatewayError();
        // Toasts are cleared before each click, so each assertion sees only what that click
        // caused.
        ShadowToast.reset();
        click(main, R.id.imgbtn_main_person);
        assertEquals("数据解析异常", toast());
        ShadowToast.reset();
        click(main, R.id.mycar_rl);
        MyCarPortActivity garage = next(main, MyCarPortActivity.class);
        assertEquals("数据解析异常", toast());
        ShadowToast.reset();
        click(garage, R.id.promptly_add);
        next(garage, CarTypeActivity.class);
        assertEquals("数据解析异常", toast());
    }

    @Test
    public void aCarPickedForPaintOpensTheStoresAndForMaintenanceItsMileage() {
        loggedInAs(SEEDED);
        MainActivity main = startApp();
        MyCarPortActivity garage = garage(main, R.id.lin_hc_pq).get();
        tapRow(list(garage), 0);
        OtherStoreActivity stores = next(garage, OtherStoreActivity.class);
        // Entering from the paint tile passes flag 4 to the store list, which shows the car's
        // style.
        assertEquals(4, stores.getIntent().getIntExtra("flag", -1));
        assertTrue(String.join(" ", texts(stores)).contains(STYLE));

        CarInfoActivity car = carInfo(main);
        type(car, R.id.edit_aci_car_mil, "12000");
        click(car, R.id.btn_aci_sure);
        Intent unkeep = shadowOf(car).getNextStartedActivity();
        assertEquals(UnKeepActivity.class.getName(), unkeep.getComponent().getClassName());
        // The typed mileage goes on as the mile extra, and the car's style id is kept in
        // CommonData.
        assertEquals("12000", unkeep.getStringExtra("mile"));
        assertEquals("1015", CommonData.style_id);
    }

    @Test
    public void maintenanceAsksForTheMileage() {
        loggedInAs(SEEDED);
        CarInfoActivity car = carInfo(startApp());
        click(car, R.id.btn_aci_sure);
        // An empty mileage is refused, and no screen opens.
        assertEquals("请填写公里数！", toast());
        assertNull(shadowOf(car).getNextStartedActivity());
    }

    /** 保养 → the garage → the first car: its header and mileage. */
    private CarInfoActivity carInfo(MainActivity main) {
        // Enters through the maintenance tile and taps the first car.
        MyCarPortActivity garage = garage(main, R.id.lin_hc_by).get();
        tapRow(list(garage), 0);
        CarInfoActivity car = next(garage, CarInfoActivity.class);
        assertTrue(texts(car).containsAll(List.of("车辆信息", "大众", "紧凑型轿车", STYLE)));
        return car;
    }
}
