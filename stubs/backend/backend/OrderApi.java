// Backend stand-in for the app's server: orders (create, pay, list, detail, cancel, delete, refund) and ratings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * api.md E23-E30 and E33. Status: 2 to pay, 1 cancelled, 3 paid, 4 to rate (a paid order whose booked
 * time has passed), 5 rated, 6 refund asked.
 */
final class OrderApi {

    private final Db db;
    private final Plans plans;

    OrderApi(Db db) {
        this.db = db;
        this.plans = new Plans(db);
    }

    void register(Map<String, Backend.Endpoint> routes) {
        routes.put("/api/order/insertOrder.do", this::insert);
        routes.put("/api/order/getOrderPayCode.do", this::pay);
        routes.put("/api/order/searchToOrderListByPara.do", this::list);
        routes.put("/api/order/searchToOrder.do", this::detail);
        routes.put("/api/order/cancelOrder.do", this::cancel);
        routes.put("/api/order/deleteUserOrder.do", this::delete);
        routes.put("/api/order/backOrderReason.do", this::refundWithReason);
        routes.put("/api/order/backOrder.do", this::refund);
        routes.put("/api/comment/insertToComment.do", this::rate);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        String s = e.getAsString().trim();
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    private static double amount(String v, String msg) {
        try {
            double d = Double.parseDouble(v);
            if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) {
                throw new NumberFormatException(v);
            }
            return d;
        } catch (RuntimeException e) {
            throw new ApiError(msg);
        }
    }

    /** E23: stores orderInfo (OrderUpData JSON) as an unpaid order, uses its coupon, replies {orderId, orderCode}. */
    private Object insert(Req r) {
        JsonObject in;
        try {
            in = JsonParser.parseString(r.need("orderInfo", "订单信息有误")).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw new ApiError("订单信息有误");
        }
        Db.User user = db.user(text(in, "userId"));
        if (user == null) {
            throw new ApiError("请先登录");
        }
        Db.Store store = db.store(text(in, "shopId"));
        if (store == null) {
            throw new ApiError("门店不存在");
        }
        String types = text(in, "types");
        String goodsId = text(in, "goodsId");
        boolean known = goodsId != null && (goodsId.equals(store.maintainGoodsId)
                || (db.goods(goodsId) != null && db.goods(goodsId).shopId.equals(store.id))
                || (db.deal(goodsId) != null && db.deal(goodsId).shopId.equals(store.id)));
        if (types == null || !known) {
            throw new ApiError("商品不存在");
        }
        String name = text(in, "addresseeName");
        String tel = text(in, "addresseeTel");
        String date = text(in, "date");
        String time = text(in, "time");
        if (name == null || tel == null || date == null || time == null) {
            throw new ApiError("请将信息填写完整！");
        }
        LocalDate day = Db.parseDay(date);
        if (day == null) {
            throw new ApiError("服务日期有误");
        }
        double total = amount(text(in, "totalPrice"), "订单金额有误");
        if ("0".equals(types) && store.capacity - db.booked(store.id, day, time) <= 0) {
            throw new ApiError("该时段已约满，请选择其他时段");
        }
        Db.Coupon coupon = null;
        String couponId = text(in, "coupon");
        if (couponId != null) {
            coupon = db.coupon(couponId);
            if (coupon == null || !coupon.userId.equals(user.id) || !UserApi.usable(coupon, total, types)) {
                throw new ApiError("优惠券不可用");
            }
        }
        Db.Order o = db.newOrder();
        o.userId = user.id;
        o.uName = text(in, "UName");
        o.shopId = store.id;
        o.goodsId = goodsId;
        o.types = types;
        o.date = day.format(Db.DAY) + " 00:00:00";
        o.time = time;
        o.totalPrice = text(in, "totalPrice");
        o.fsprice = text(in, "fsprice");
        o.money = Json.money(Math.max(0, total - (coupon == null ? 0 : coupon.amount)));
        o.addresseeName = name;
        o.addresseeTel = tel;
        o.stylesId = text(in, "stylesId");
        o.comboId = text(in, "comboId");
        o.partId = r.get("partId");
        o.status = "2";
        if (coupon != null) {
            o.couponId = coupon.id;
            coupon.status = "1";
            coupon.orderId = o.id;
        }
        return Json.obj("orderId", o.id, "orderCode", o.code);
    }

    Db.Order order(Req r) {
        Db.Order o = db.order(r.need("orderId", "订单不存在"));
        if (o == null || o.deleted) {
            throw new ApiError("订单不存在");
        }
        return o;
    }

    /** E24: marks the order paid (status 3) with a consumption code; replies {status, payCode, orderId}. */
    private Object pay(Req r) {
        Db.Order o = db.orderByCode(r.need("orderCode", "订单不存在"));
        if (o == null) {
            throw new ApiError("订单不存在");
        }
        if ("1".equals(o.status)) {
            throw new ApiError("订单已取消");
        }
        if ("2".equals(o.status)) {
            o.status = "3";
            o.payCode = db.newPayCode();
            o.operTime = Db.nowText();
        }
        return Json.obj("status", db.statusOf(o), "payCode", o.payCode, "orderId", o.id);
    }

    JsonObject tcOrders(Db.Order o) {
        String status = db.statusOf(o);
        return Json.obj(
                "UName", o.uName,
                "userId", o.userId,
                "time", o.time,
                "buyNum", "1",
                "orderCode", o.code,
                "addresseeTel", o.addresseeTel,
                "goodsId", o.goodsId,
                "money", o.money,
                "operTime", o.operTime,
                "status", status,
                "comment", "5".equals(status) ? "1" : "0",
                "date", o.date,
                "OFrom", "1",
                "fsprice", o.fsprice,
                "totalPrice", o.totalPrice,
                "payCode", o.payCode,
                "coupon", o.couponId,
                "orderId", o.id,
                "shopId", o.shopId,
                "addresseeName", o.addresseeName,
                "stylesId", o.stylesId,
                "types", o.types);
    }

    /** E25: the user's orders (not deleted), newest first, filtered by the status list, 5 a page. */
    private Object list(Req r) {
        Db.User u = db.user(r.need("userId", "请先登录"));
        if (u == null) {
            throw new ApiError("用户不存在，请重新登录");
        }
        String status = r.get("status");
        Set<String> wanted = status == null ? null : new HashSet<String>(Arrays.asList(status.replace(" ", "").split(",")));
        List<Db.Order> all = new ArrayList<Db.Order>();
        for (Db.Order o : db.orders(u.id)) {
            if (!o.deleted && (wanted == null || wanted.contains(db.statusOf(o)))) {
                all.add(o);
            }
        }
        JsonArray a = new JsonArray();
        for (Db.Order o : StoreApi.page(all, r.page(), StoreApi.PAGE)) {
            Db.Store s = db.store(o.shopId);
            Db.Coupon c = db.coupon(o.couponId);
            a.add(Json.obj(
                    "TCOrders", tcOrders(o),
                    "carInfo", db.style(o.stylesId) == null ? null : UserApi.carInfo(db, o.stylesId),
                    "comName", s.name,
                    "couponName", c == null ? null : c.name,
                    "couponNum", c == null ? null : Json.money(c.amount),
                    "couponId", o.couponId,
                    "shopTel", s.tel));
        }
        return a;
    }

    /** The name of what was ordered (for a rating). */
    String goodsName(Db.Order o) {
        Db.Goods g = db.goods(o.goodsId);
        if (g != null) {
            return g.template.name;
        }
        Db.Deal d = db.deal(o.goodsId);
        if (d != null) {
            return d.name;
        }
        int node = Plans.nodeOf(o.comboId);
        return node > 0 ? node + "公里保养套餐" : StoreApi.typeTitle(o.types);
    }

    /** OtherGoodsInfo of a paint/rescue goods or deal order. */
    JsonObject otherInfo(Db.Order o) {
        Db.Goods g = db.goods(o.goodsId);
        Db.Deal d = db.deal(o.goodsId);
        String classes = g != null ? g.template.classes : d != null ? d.classes : o.types;
        int sold = g != null ? db.sold(g.goodsId, 0) : d != null ? db.sold(d.goodsId, d.sold) : 0;
        String discount = null;
        double total = Double.parseDouble(o.totalPrice);
        double old = o.fsprice == null ? 0 : Double.parseDouble(o.fsprice);
        if (old > 0) {
            discount = Json.money(Math.round(total / old * 100) / 100.0);
        }
        return Json.obj(
                "CATA_ID", classes,
                "NAME", goodsName(o),
                "CLASSES", StoreApi.typeTitle(o.types),
                "GOODS_DESC", goodsName(o),
                "CLASSESID", classes,
                "GOODS_ID", o.goodsId,
                "SHOP_ID", o.shopId,
                "NEW_PRICE", o.totalPrice,
                "DISCOUNT_TYLE", "1",
                "DISCOUNT", discount,
                "OLD_PRICE", o.fsprice,
                "OPER_TIME", o.createTime,
                "SOLD_NUM", String.valueOf(sold),
                "STOCK_NUM", String.valueOf(sold));
    }

    /** E26: OrderDetailInfo (carInfo never null; maintainInfo for maintenance, otherInfo otherwise). */
    private Object detail(Req r) {
        Db.Order o = order(r);
        Db.Store s = db.store(o.shopId);
        JsonArray parts = null;
        JsonObject other = null;
        Db.Style style = db.style(o.stylesId);
        if ("0".equals(o.types) && style != null) {
            int node = Plans.nodeOf(o.comboId);
            Db.Part oil = db.part(o.partId);
            if (oil == null || !"1".equals(oil.classId)) {
                oil = plans.defaultOil(style);
            }
            parts = plans.bookedParts(style, node > 0 ? node : Plans.STEP, oil);
        } else {
            other = otherInfo(o);
        }
        return Json.obj(
                "shopId", s.id,
                "shopAddr", s.addr,
                "orders", tcOrders(o),
                "carInfo", UserApi.carInfo(db, o.stylesId),
                "comName", s.name,
                "shopTel", s.tel,
                "maintainInfo", parts,
                "otherInfo", other,
                "PresentGoods", StoreApi.gifts(s));
    }

    /** E27: an unpaid order (2) is cancelled (1) and its coupon given back; "1". */
    private Object cancel(Req r) {
        Db.Order o = order(r);
        if (!"2".equals(o.status)) {
            throw new ApiError("该订单当前不能取消");
        }
        o.status = "1";
        o.operTime = Db.nowText();
        Db.Coupon c = db.coupon(o.couponId);
        if (c != null && o.id.equals(c.orderId)) {
            c.status = "0";
            c.orderId = null;
        }
        return "1";
    }

    /** E28: hides the user's cancelled (1), rated (5) or expired (10) order; "1". */
    private Object delete(Req r) {
        Db.Order o = order(r);
        if (!o.userId.equals(r.get("userId"))) {
            throw new ApiError("订单不存在");
        }
        String s = db.statusOf(o);
        if (!"1".equals(s) && !"5".equals(s) && !"10".equals(s)) {
            throw new ApiError("该订单当前不能删除");
        }
        o.deleted = true;
        o.operTime = Db.nowText();
        return "1";
    }

    private Object askRefund(Db.Order o, String dictId, String describe) {
        if (!"3".equals(o.status) && !"9".equals(o.status)) {
            throw new ApiError("该订单当前不能退款");
        }
        o.status = "6";
        o.refundDictId = dictId;
        o.refundDescribe = describe;
        o.operTime = Db.nowText();
        return "1";
    }

    /** E29: a paid order (3 or 9) asks for a refund (6), keeping the reason (dictId 94-99) and text. */
    private Object refundWithReason(Req r) {
        Db.Order o = order(r);
        String userId = r.get("userId");
        if (userId != null && !userId.equals(o.userId)) {
            throw new ApiError("订单不存在");
        }
        String dictId = r.need("dictId", "请选择退款原因");
        String describe = r.all().get("describe");
        return askRefund(o, dictId, describe == null ? "" : describe.trim());
    }

    /** E30: the same without a reason. */
    private Object refund(Req r) {
        Db.Order o = order(r);
        String goodsId = r.get("goodsId");
        if (goodsId != null && !goodsId.equals(o.goodsId)) {
            throw new ApiError("订单不存在");
        }
        return askRefund(o, null, null);
    }

    /** E33: rates the user's order that is to be rated (4): it becomes 5 and the comment joins its store's. */
    private Object rate(Req r) {
        Db.User u = db.user(r.need("userId", "请先登录"));
        Db.Order o = order(r);
        if (u == null || !u.id.equals(o.userId)) {
            throw new ApiError("订单不存在");
        }
        String info = r.need("info", "请填写评价内容");
        double score;
        try {
            score = Double.parseDouble(r.need("score", "请给服务打分"));
        } catch (NumberFormatException e) {
            throw new ApiError("请给服务打分");
        }
        if (!"4".equals(db.statusOf(o))) {
            throw new ApiError("该订单当前不能评价");
        }
        o.status = "5";
        o.operTime = Db.nowText();
        Db.Comment c = db.addComment(o.shopId);
        c.userId = u.id;
        c.orderId = o.id;
        c.tel = u.phone;
        c.goodsName = goodsName(o);
        c.info = info;
        c.score = score;
        return "1";
    }
}
