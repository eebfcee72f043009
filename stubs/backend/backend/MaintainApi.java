// Backend stand-in for the app's server: the maintenance plan, its price with another oil, the plans by mileage, day and time-slot prices and the 4S stores of a slot.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * api.md E15-E19. Prices: a day's price is the plan price times the weekday's factor, a slot's price
 * that times the slot's factor, a store's price that times the store's factor (whole yuan each); the
 * 4S price stays the plan's 4S list price.
 */
final class MaintainApi {

    private final Db db;
    private final Plans plans;

    MaintainApi(Db db) {
        this.db = db;
        this.plans = new Plans(db);
    }

    void register(Map<String, Backend.Endpoint> routes) {
        routes.put("/api/goods/searchBymileandstylesid.do", this::plan);
        routes.put("/api/goods/searchToMyCarPrice.do", this::planPrice);
        routes.put("/api/goods/searchToComboAll.do", this::allPlans);
        routes.put("/api/goods/searchTimeAll.do", this::dayPrices);
        routes.put("/api/goods/searchGoodsAll.do", this::slotStores);
    }

    /** E15: the RecommendCombo for stylesId at miles. */
    private Object plan(Req r) {
        Db.Style style = plans.style(r);
        return plans.recommend(style, Plans.node(Plans.miles(r)));
    }

    /** E16: PartPrice of the plan (comboId, else miles) with oil partId. */
    private Object planPrice(Req r) {
        Db.Style style = plans.style(r);
        int node = plans.node(r, style);
        return Plans.partPrice(plans.price(style, node, plans.oil(r, style)));
    }

    /** E17: ComboSelect, one per mileage step; always a list (an unknown style gives []). */
    private Object allPlans(Req r) {
        JsonArray a = new JsonArray();
        Db.Style style = db.style(r.get("stylesId"));
        if (style != null) {
            for (Integer step : db.comboSteps()) {
                a.add(Json.obj("miles", String.valueOf(step), "comboAllInfo", plans.recommend(style, step)));
            }
        }
        return a;
    }

    static LocalDate day(Req r) {
        LocalDate d = Db.parseDay(r.need("date", "请选择服务日期"));
        if (d == null) {
            throw new ApiError("服务日期有误");
        }
        return d;
    }

    /** E18: TimeAllInfo: the plan's price the day before, the day and the day after, and the day's slots. */
    private Object dayPrices(Req r) {
        Db.Style style = plans.style(r);
        double[] price = plans.price(style, plans.node(r, style), plans.oil(r, style));
        LocalDate day = day(r);
        JsonArray slots = new JsonArray();
        for (Db.Slot s : db.slots()) {
            slots.add(Json.obj(
                    "timeInfo", Json.obj("timeId", s.timeId, "startTime", s.startTime, "endTime", s.endTime),
                    "goodsInfo", Json.obj(
                            "oldPrice", Json.money(price[0]),
                            "newPrice", Json.money(Plans.yuan(price[1] * db.dayFactor(day) * s.factor)))));
        }
        return Json.obj(
                "dateBeforePrice", Json.money(dayPrice(price[1], day.minusDays(1))),
                "datePrice", Json.money(dayPrice(price[1], day)),
                "dateAfterPrice", Json.money(dayPrice(price[1], day.plusDays(1))),
                "goodsInfo", slots);
    }

    private double dayPrice(double planPrice, LocalDate day) {
        return Plans.yuan(planPrice * db.dayFactor(day));
    }

    static boolean serves(Db.Store s, Db.Slot slot) {
        String[] hours = s.workTime.split("-");
        return !LocalTime.parse(slot.startTime).isBefore(LocalTime.parse(hours[0].trim()))
                && !LocalTime.parse(slot.endTime).isAfter(LocalTime.parse(hours[1].trim()));
    }

    /** How many more bookings a store takes in that slot of that day. */
    int restNum(Db.Store s, LocalDate day, Db.Slot slot) {
        return s.capacity - db.booked(s.id, day, slot.startTime + " - " + slot.endTime);
    }

    /**
     * E19: MaintainStoreInfo of the city's stores (area filter) open in that slot with room left, each
     * with its price for this plan, by page.
     */
    private Object slotStores(Req r) {
        Db.Style style = plans.style(r);
        double[] price = plans.price(style, plans.node(r, style), plans.oil(r, style));
        LocalDate day = day(r);
        Db.Slot slot = db.slot(r.need("time", "请选择服务时段"));
        if (slot == null) {
            throw new ApiError("服务时段不存在");
        }
        String cityId = r.need("cityId", "请选择城市");
        String area = r.get("area");
        List<Db.Store> open = new ArrayList<Db.Store>();
        for (Db.Store s : db.stores()) {
            if (s.cityId.equals(cityId) && (area == null || area.equals(s.districtId))
                    && serves(s, slot) && restNum(s, day, slot) > 0) {
                open.add(s);
            }
        }
        double slotPrice = price[1] * db.dayFactor(day) * slot.factor;
        JsonArray a = new JsonArray();
        for (Db.Store s : StoreApi.page(open, r.page(), StoreApi.PAGE)) {
            JsonObject info = Json.obj(
                    "score", db.score(s.id),
                    "shopName", s.name,
                    "fSGuidePrice", Json.money(price[0]),
                    "PresentGoods", StoreApi.gifts(s),
                    "restNum", String.valueOf(restNum(s, day, slot)),
                    "shopPictureUrl", s.imgs.get(0),
                    "shopAddr", s.addr,
                    "shopId", s.id,
                    "myCarPrice", Json.money(Plans.yuan(slotPrice * s.priceFactor)),
                    "addrPoint", StoreApi.point(s),
                    "goodsId", s.maintainGoodsId,
                    "shopTel", s.tel);
            a.add(info);
        }
        return a;
    }
}
