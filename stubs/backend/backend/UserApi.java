// Backend stand-in for the app's server: login by SMS or password, the personal page, the garage, coupons, messages, banners and version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * api.md E1-E5, E9, E10, the add-car endpoint, E31, E32, E34-E36 and E38.
 */
final class UserApi {

    static final int MSG_PAGE = 10;

    private final Db db;

    UserApi(Db db) {
        this.db = db;
    }

    void register(Map<String, Backend.Endpoint> routes) {
        routes.put("/api/user/regmandaoLogin.do", this::sendLoginCode);
        routes.put("/api/user/getSMS.do", this::sendResetCode);
        routes.put("/api/user/regiterAndLogin.do", this::registerOrLogin);
        routes.put("/api/user/updatePWD.do", this::updatePassword);
        routes.put("/api/personHome/searchToUserInfo.do", this::userInfo);
        routes.put("/api/car/searchToUserCarInfo.do", this::garage);
        routes.put("/api/car/deleteUserCar.do", this::deleteCars);
        routes.put("/api/car/insertUserCar.do", this::insertCar);
        routes.put("/api/coupon/searchToVoucherInfo.do", this::usableCoupons);
        routes.put("/api/coupon/searchToVoucher.do", this::allCoupons);
        routes.put("/api/msg/getAllMsgByPage.do", this::messages);
        routes.put("/api/msg/updateUserMsgStatus.do", this::readMessage);
        routes.put("/bg/buss/getBannerList.do", this::banners);
        routes.put("/api/version/getVersion.do", this::version);
    }

    static String phone(Req r, String name) {
        String phone = r.need(name, "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号码");
        }
        return phone;
    }

    Db.User user(Req r) {
        Db.User u = db.user(r.need("userId", "请先登录"));
        if (u == null) {
            throw new ApiError("用户不存在，请重新登录");
        }
        return u;
    }

    // ------------------------------------------------------------------ account

    /** The code last "sent" to the phone has to come back as "code"; the app is never told it. */
    private void checkCode(Req r, String phone) {
        String code = db.smsCode(phone);
        if (code == null || !code.equals(r.get("code"))) {
            throw new ApiError("验证码错误！");
        }
    }

    /** E1: "sends" a code to any phone (login registers new users) and replies "1". */
    private Object sendLoginCode(Req r) {
        db.newSmsCode(phone(r, "mobile"));
        return "1";
    }

    /** E2: "sends" a reset code and replies "1", or "-2" when the phone has no user. */
    private Object sendResetCode(Req r) {
        String phone = phone(r, "mobile");
        if (db.userByPhone(phone) == null) {
            return "-2";
        }
        db.newSmsCode(phone);
        return "1";
    }

    /**
     * E3: with the phone's code, finds or creates the phone's user and replies the id; registering
     * (a password md5 sent) a phone that has a user replies "-2".
     */
    private Object registerOrLogin(Req r) {
        String phone = phone(r, "userName");
        checkCode(r, phone);
        String password = r.get("passWord");
        if (password != null && db.userByPhone(phone) != null) {
            return "-2";
        }
        String id = db.userIdFor(phone);
        if (password != null) {
            db.user(id).password = password;
        }
        return id;
    }

    /** E4: with the phone's code, "1" when the phone's user exists and took the new password, "0" otherwise. */
    private Object updatePassword(Req r) {
        String phone = phone(r, "userName");
        checkCode(r, phone);
        Db.User u = db.userByPhone(phone);
        String password = r.get("passWord");
        if (u == null || password == null) {
            return "0";
        }
        u.password = password;
        return "1";
    }

    /** E5: PersonalInfo with the order counters and the phone. */
    private Object userInfo(Req r) {
        Db.User u = user(r);
        int serving = 0;
        int toRate = 0;
        int toPay = 0;
        for (Db.Order o : db.orders(u.id)) {
            String s = db.statusOf(o);
            if (o.deleted) {
                continue;
            }
            serving += "3".equals(s) ? 1 : 0;
            toRate += "4".equals(s) ? 1 : 0;
            toPay += "2".equals(s) ? 1 : 0;
        }
        return Json.obj(
                "services", String.valueOf(serving),
                "comment", String.valueOf(toRate),
                "waitPay", String.valueOf(toPay),
                "Pointtotal", "0",
                "walletInfo", Json.obj("userId", u.id, "currentMoney", "0", "tixianMoney", "0", "chongzhiMoney", "0"),
                "userInfo", Json.obj("tel", u.phone));
    }

    // ------------------------------------------------------------------ garage

    /** A CarInfo of a style (an empty one for an unknown style). */
    static JsonObject carInfo(Db db, String stylesId) {
        Db.Style style = db.style(stylesId);
        if (style == null) {
            return new JsonObject();
        }
        Db.Series series = db.series(style.seriesId);
        return Json.obj(
                "seriesId", series.id,
                "brandName", db.brand(series.brandId).name,
                "image", style.image,
                "seriesName", series.name,
                "stylesName", style.name,
                "year", style.year);
    }

    /** E9: the user's cars as MyCarInfo {userCarInfo, carInfo}. */
    private Object garage(Req r) {
        Db.User u = user(r);
        JsonArray list = new JsonArray();
        for (Db.Car c : db.cars(u.id)) {
            Db.Style style = db.style(c.stylesId);
            JsonObject userCar = Json.obj(
                    "id", c.id,
                    "userId", c.userId,
                    "stylesId", c.stylesId,
                    "number", c.number,
                    "mile", c.mile,
                    "buyTime", c.buyTime,
                    "name", style == null ? null : style.name);
            list.add(Json.obj("userCarInfo", userCar, "carInfo", carInfo(db, c.stylesId)));
        }
        return list;
    }

    /** E10: deletes the cars whose ids are joined by ",". */
    private Object deleteCars(Req r) {
        int removed = 0;
        for (String id : r.need("carId", "请选择要删除的车辆").split(",")) {
            if (!id.trim().isEmpty() && db.removeCar(id.trim())) {
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiError("车辆不存在");
        }
        return "1";
    }

    /** POST /api/car/insertUserCar.do (userId, stylesId, number, mile, buyTime): the new car's id. */
    private Object insertCar(Req r) {
        Db.User u = user(r);
        String stylesId = r.need("stylesId", "请选择车型");
        if (db.style(stylesId) == null) {
            throw new ApiError("车型不存在");
        }
        String mile = r.get("mile");
        if (mile != null) {
            try {
                if (Double.parseDouble(mile) < 0) {
                    throw new NumberFormatException(mile);
                }
            } catch (NumberFormatException e) {
                throw new ApiError("请输入正确的行驶里程");
            }
        }
        return db.addCar(u.id, stylesId, r.get("number"), mile, r.get("buyTime"));
    }

    // ------------------------------------------------------------------ coupons

    static JsonObject coupon(Db.Coupon c) {
        return Json.obj(
                "ID", c.id,
                "NAME", c.name,
                "VOU_NUM", Json.money(c.amount),
                "VOU_DESC", c.desc,
                "END_TIME", c.endTime);
    }

    static boolean typeFits(Db.Coupon c, String types) {
        return c.types == null || types == null || "-1".equals(types) || c.types.equals(types);
    }

    /** Whether a coupon may be used on an order of that amount and type. */
    static boolean usable(Db.Coupon c, double amount, String types) {
        return "0".equals(c.status) && !Db.expired(c) && typeFits(c, types)
                && amount >= c.minAmount && amount > c.amount;
    }

    private static JsonArray bestFirst(List<Db.Coupon> list) {
        Collections.sort(list, new Comparator<Db.Coupon>() {
            @Override
            public int compare(Db.Coupon a, Db.Coupon b) {
                int c = Double.compare(b.amount, a.amount);
                return c != 0 ? c : a.endTime.compareTo(b.endTime);
            }
        });
        JsonArray a = new JsonArray();
        for (Db.Coupon c : list) {
            a.add(coupon(c));
        }
        return a;
    }

    /** E31: the user's unused coupons usable for limitmoney (no amount check without one) and types, largest first. */
    private Object usableCoupons(Req r) {
        Db.User u = user(r);
        String money = r.get("limitmoney");
        double limit;
        try {
            limit = money == null ? Double.MAX_VALUE : Double.parseDouble(money);
        } catch (NumberFormatException e) {
            throw new ApiError("订单金额有误");
        }
        String types = r.get("types");
        List<Db.Coupon> list = new ArrayList<Db.Coupon>();
        for (Db.Coupon c : db.coupons(u.id)) {
            if (usable(c, limit, types)) {
                list.add(c);
            }
        }
        return bestFirst(list);
    }

    /** E32: the user's coupons of a status ("0" unused, "1" used, "2" expired; none/-1 all) and types. */
    private Object allCoupons(Req r) {
        Db.User u = user(r);
        String status = r.get("status");
        String types = r.get("types");
        List<Db.Coupon> list = new ArrayList<Db.Coupon>();
        for (Db.Coupon c : db.coupons(u.id)) {
            String s = "1".equals(c.status) ? "1" : Db.expired(c) ? "2" : "0";
            if ((status == null || "-1".equals(status) || status.equals(s)) && typeFits(c, types)) {
                list.add(c);
            }
        }
        return bestFirst(list);
    }

    // ------------------------------------------------------------------ messages

    /** E34: the user's messages, newest first, 10 a page. */
    private Object messages(Req r) {
        Db.User u = user(r);
        List<Db.Msg> all = db.messages(u.id);
        JsonArray page = new JsonArray();
        int from = r.page() * MSG_PAGE;
        for (int i = from; i < all.size() && i < from + MSG_PAGE; i++) {
            Db.Msg m = all.get(i);
            page.add(Json.obj(
                    "ID", m.id,
                    "USER_ID", m.userId,
                    "MSG_ID", m.msgId,
                    "MSG_TITLE", m.title,
                    "MSG_COMMENT", m.content,
                    "MSG_TYPE", m.type,
                    "PUB_TIME", m.pubTime,
                    "STAFF_ID", "1",
                    "CRE_TIME", m.pubTime,
                    "STATUS", m.status));
        }
        return page;
    }

    /** E35: marks one of the user's messages (by MSG_ID, or by ID) read. */
    private Object readMessage(Req r) {
        Db.User u = user(r);
        String msgId = r.need("msgId", "消息不存在");
        for (Db.Msg m : db.messages(u.id)) {
            if (msgId.equals(m.msgId) || msgId.equals(m.id)) {
                m.status = "1";
                return "1";
            }
        }
        throw new ApiError("消息不存在");
    }

    // ------------------------------------------------------------------ home

    /** E38: HomeAdList {rows: [HomeImg]}: banner images (tType "1") and one headline (tType "2"). */
    private Object banners(Req r) {
        JsonArray rows = new JsonArray();
        for (Db.Banner b : db.banners()) {
            rows.add(Json.obj("img", b.img, "tType", b.tType, "info", b.info, "url", b.url));
        }
        return Json.obj("rows", rows);
    }

    /** E36: the current version and its file's URL. */
    private Object version(Req r) {
        return Json.obj("VERSION", db.getVersion(), "URL", db.versionUrl());
    }
}
