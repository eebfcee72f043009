// Backend stand-in for the app's server: its state in memory, a catalogue read from backend/seed.json plus users, cars, orders, coupons, messages and comments.
package backend;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The catalogue (brands, series, styles, districts, stores, goods, parts, time slots, deals, templates)
 * is fixed after loading; everything else is state that {@link #reset()} puts back to the seed. Every
 * public method locks this object, as the request handlers do, so a test may prepare or read state
 * while the server runs. The returned records are the live ones: a test may also change their fields.
 */
public class Db {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    // ------------------------------------------------------------------ catalogue (seed.json)

    public static class City {
        public String id;
        public String name;
    }

    public static class District {
        public String districtId;
        public String districtName;
        public String cityId;
    }

    public static class Brand {
        public String id;
        public String code;
        public String name;
        public String image;
    }

    public static class Series {
        public String id;
        public String brandId;
        public String name;
        public double factor;
    }

    public static class Style {
        public String id;
        public String seriesId;
        public String name;
        public String year;
        public String image;
    }

    public static class Gift {
        public String name;
        public String img;
    }

    public static class Store {
        public String id;
        public String cityId;
        public String districtId;
        public String brandId;
        public String name;
        public String addr;
        public String tel;
        public double lat;
        public double lng;
        public String workTime;
        public List<String> imgs;
        public double priceFactor;
        public int capacity;
        public String maintainGoodsId;
        public List<Gift> gifts;
        public List<String> goods;
    }

    public static class GoodsTemplate {
        public String id;
        public String classes;
        public String name;
        public double price;
        public double price4s;
        public boolean bySeries;
    }

    /** One paint or rescue service of one store (id = store id + template id). */
    public static class Goods {
        public String goodsId;
        public String shopId;
        public GoodsTemplate template;
    }

    public static class Part {
        public String partId;
        public String name;
        public String classId;
        public String subClassId;
        public String item;
        public String model;
        public String size;
        public String isOem;
        public List<String> brands;
        public double price;
        public double price4s;
        public int interval;
    }

    public static class Slot {
        public String timeId;
        public String startTime;
        public String endTime;
        public double factor;
    }

    public static class Deal {
        public String goodsId;
        public String shopId;
        public String classes;
        public String name;
        public double price;
        public double oldPrice;
        public int endDays;
        public String endTime;
        public int sold;
    }

    public static class CouponTemplate {
        public String name;
        public double amount;
        public double minAmount;
        public String types;
        public String desc;
        public int days;
    }

    public static class MsgTemplate {
        public String title;
        public String content;
        public String type;
    }

    public static class Banner {
        public String img;
        public String tType;
        public String info;
        public String url;
    }

    static class SeedCar {
        String stylesId;
        String number;
        String mile;
        String buyTime;
    }

    static class SeedUser {
        String phone;
        String password;
        List<SeedCar> cars;
    }

    static class SeedComment {
        String shopId;
        String tel;
        String goodsName;
        String info;
        double score;
        String pubTime;
    }

    static class Seed {
        String version;
        String versionUrl;
        List<City> cities;
        List<District> districts;
        List<Brand> brands;
        List<Series> series;
        List<Style> styles;
        List<Store> stores;
        List<GoodsTemplate> goodsTemplates;
        List<Part> parts;
        List<Integer> comboSteps;
        List<Double> dayFactors;
        List<Slot> slots;
        List<Deal> deals;
        List<CouponTemplate> couponTemplates;
        List<MsgTemplate> msgTemplates;
        List<Banner> banners;
        List<SeedUser> users;
        List<SeedComment> comments;
    }

    // ------------------------------------------------------------------ state

    public static class User {
        public String id;
        public String phone;
        /** The md5 the app sends, or null for users who only ever logged in by SMS. */
        public String password;
        public String createTime;
    }

    public static class Car {
        public String id;
        public String userId;
        public String stylesId;
        public String number;
        public String mile;
        public String buyTime;
    }

    public static class Order {
        public String id;
        public String code;
        public String userId;
        public String uName;
        public String shopId;
        public String goodsId;
        /** Order type, util/OrderStatues code ("0" maintenance). */
        public String types;
        /** Booked day, "yyyy-MM-dd 00:00:00". */
        public String date;
        /** Booked time as the app sent it ("09:00 - 10:00" or "08:00-10:00"). */
        public String time;
        public String totalPrice;
        public String fsprice;
        /** What is left to pay: totalPrice less the coupon. */
        public String money;
        public String addresseeName;
        public String addresseeTel;
        public String stylesId;
        public String comboId;
        public String partId;
        public String couponId;
        /** Stored status; {@link #statusOf} reports a paid order whose time has passed as "4". */
        public String status;
        public String payCode;
        public String createTime;
        public String operTime;
        public String refundDictId;
        public String refundDescribe;
        public boolean deleted;
    }

    public static class Coupon {
        public String id;
        public String userId;
        public String name;
        public String desc;
        public double amount;
        public double minAmount;
        /** The order type it is limited to, or null for any. */
        public String types;
        public String endTime;
        /** "0" unused, "1" used. */
        public String status;
        public String orderId;
    }

    public static class Msg {
        public String id;
        public String msgId;
        public String userId;
        public String title;
        public String content;
        public String type;
        public String pubTime;
        /** "0" unread, "1" read. */
        public String status;
    }

    public static class Comment {
        public String id;
        public String shopId;
        public String userId;
        public String orderId;
        public String tel;
        public String goodsName;
        public String info;
        public double score;
        public String pubTime;
    }

    private final Seed seed;
    private final Map<String, Brand> brandById = new HashMap<String, Brand>();
    private final Map<String, Series> seriesById = new HashMap<String, Series>();
    private final Map<String, Style> styleById = new HashMap<String, Style>();
    private final Map<String, Store> storeById = new LinkedHashMap<String, Store>();
    private final Map<String, Goods> goodsById = new LinkedHashMap<String, Goods>();
    private final Map<String, Part> partById = new LinkedHashMap<String, Part>();
    private final Map<String, Deal> dealById = new LinkedHashMap<String, Deal>();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Car> cars = new LinkedHashMap<String, Car>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<String, Coupon>();
    private final Map<String, Msg> msgs = new LinkedHashMap<String, Msg>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Random random = new Random();
    private String version;
    private LocalDate seededOn;
    private int nextUser;
    private int nextCar;
    private int nextOrder;
    private int nextCoupon;
    private int nextMsg;
    private int nextComment;
    private int nextCode;

    Db() {
        seed = load();
        for (Brand b : seed.brands) {
            brandById.put(b.id, b);
        }
        for (Series s : seed.series) {
            seriesById.put(s.id, s);
        }
        for (Style s : seed.styles) {
            styleById.put(s.id, s);
        }
        Map<String, GoodsTemplate> templates = new HashMap<String, GoodsTemplate>();
        for (GoodsTemplate t : seed.goodsTemplates) {
            templates.put(t.id, t);
        }
        for (Store s : seed.stores) {
            storeById.put(s.id, s);
            for (String tid : s.goods) {
                Goods g = new Goods();
                g.goodsId = s.id + tid;
                g.shopId = s.id;
                g.template = templates.get(tid);
                if (g.template == null) {
                    throw new IllegalStateException("seed.json: store " + s.id + " names unknown goods " + tid);
                }
                goodsById.put(g.goodsId, g);
            }
        }
        for (Part p : seed.parts) {
            partById.put(p.partId, p);
        }
        for (Deal d : seed.deals) {
            dealById.put(d.goodsId, d);
        }
        reset();
    }

    private static Seed load() {
        InputStream in = Db.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json is not on the class path (stubs/backend-data)");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Json.GSON.fromJson(r, Seed.class);
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("backend/seed.json cannot be read", e);
        }
    }

    /** Back to the seeded state: the seed's users (with their cars, coupons and messages) and comments, nothing else. */
    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        cars.clear();
        orders.clear();
        coupons.clear();
        msgs.clear();
        comments.clear();
        nextUser = 10001;
        nextCar = 20001;
        nextOrder = 30001;
        nextCoupon = 40001;
        nextMsg = 50001;
        nextComment = 60001;
        nextCode = 1;
        version = seed.version;
        seededOn = LocalDate.now();
        for (SeedComment c : seed.comments) {
            Comment k = new Comment();
            k.id = String.valueOf(nextComment++);
            k.shopId = c.shopId;
            k.tel = c.tel;
            k.goodsName = c.goodsName;
            k.info = c.info;
            k.score = c.score;
            k.pubTime = c.pubTime;
            comments.add(k);
        }
        for (SeedUser su : seed.users) {
            User u = createUser(su.phone);
            u.password = su.password;
            if (su.cars != null) {
                for (SeedCar c : su.cars) {
                    addCar(u.id, c.stylesId, c.number, c.mile, c.buyTime);
                }
            }
        }
    }

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static String nowText() {
        return now().format(TIME);
    }

    // ------------------------------------------------------------------ users

    /** Makes and remembers a fresh 4-digit SMS code for the phone, as regmandaoLogin.do/getSMS.do "send" it. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", 1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The id of the phone's user, created (with the new-user coupons and messages) when absent. */
    public synchronized String userIdFor(String phone) {
        User u = userByPhone(phone);
        return u != null ? u.id : createUser(phone).id;
    }

    private User createUser(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.phone = phone;
        u.createTime = nowText();
        users.put(u.id, u);
        LocalDate today = LocalDate.now();
        for (CouponTemplate t : seed.couponTemplates) {
            Coupon c = new Coupon();
            c.id = String.valueOf(nextCoupon++);
            c.userId = u.id;
            c.name = t.name;
            c.desc = t.desc;
            c.amount = t.amount;
            c.minAmount = t.minAmount;
            c.types = t.types;
            c.endTime = today.plusDays(t.days).format(DAY) + " 23:59:59";
            c.status = "0";
            coupons.put(c.id, c);
        }
        LocalDateTime t0 = now();
        for (int i = 0; i < seed.msgTemplates.size(); i++) {
            MsgTemplate t = seed.msgTemplates.get(i);
            Msg m = new Msg();
            m.id = String.valueOf(nextMsg++);
            m.msgId = String.valueOf(101 + i);
            m.userId = u.id;
            m.title = t.title;
            m.content = t.content;
            m.type = t.type;
            m.pubTime = t0.minusMinutes(i).format(TIME);
            m.status = "0";
            msgs.put(m.id, m);
        }
        return u;
    }

    // ------------------------------------------------------------------ garage

    /** Puts a car into the user's garage and returns its id. */
    public synchronized String addCar(String userId, String stylesId, String number, String mile, String buyTime) {
        Car c = new Car();
        c.id = String.valueOf(nextCar++);
        c.userId = userId;
        c.stylesId = stylesId;
        c.number = number;
        c.mile = mile;
        c.buyTime = buyTime;
        cars.put(c.id, c);
        return c.id;
    }

    public synchronized Car car(String carId) {
        return cars.get(carId);
    }

    public synchronized List<Car> cars(String userId) {
        List<Car> list = new ArrayList<Car>();
        for (Car c : cars.values()) {
            if (c.userId.equals(userId)) {
                list.add(c);
            }
        }
        return list;
    }

    synchronized boolean removeCar(String carId) {
        return cars.remove(carId) != null;
    }

    // ------------------------------------------------------------------ orders

    synchronized Order newOrder() {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.code = "MC" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextCode++);
        o.createTime = nowText();
        o.operTime = o.createTime;
        orders.put(o.id, o);
        return o;
    }

    /** A fresh 8-digit consumption code. */
    synchronized String newPayCode() {
        while (true) {
            String code = String.valueOf(10000000 + random.nextInt(90000000));
            boolean used = false;
            for (Order o : orders.values()) {
                used |= code.equals(o.payCode);
            }
            if (!used) {
                return code;
            }
        }
    }

    public synchronized Order order(String orderId) {
        return orderId == null ? null : orders.get(orderId);
    }

    public synchronized Order orderByCode(String code) {
        for (Order o : orders.values()) {
            if (o.code.equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** All of the user's orders, newest first, deleted ones included. */
    public synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** The status the app is told: a paid order ("3") whose booked day and time have passed is "4" (to rate). */
    public synchronized String statusOf(Order o) {
        if ("3".equals(o.status)) {
            LocalDateTime end = bookedEnd(o);
            if (end != null && end.isBefore(now())) {
                return "4";
            }
        }
        return o.status;
    }

    /** Moves an order's booking, e.g. setBooked(id, "2020-01-01", "08:00 - 10:00") to make a paid order due for rating. */
    public synchronized void setBooked(String orderId, String day, String time) {
        Order o = orders.get(orderId);
        o.date = day + " 00:00:00";
        if (time != null) {
            o.time = time;
        }
    }

    /** Moves an order's booking to yesterday (keeping its time). */
    public synchronized void moveBookingToPast(String orderId) {
        setBooked(orderId, LocalDate.now().minusDays(1).format(DAY), null);
    }

    /**
     * Puts an unpaid ("2") maintenance order of the user's into the state as insertOrder.do leaves one:
     * the store's 10000 km plan for the car style at a price, booked tomorrow 08:00 - 10:00 for 张三 at
     * the user's phone, with the coupon (then used) or none.
     */
    public synchronized Order addOrder(String userId, String shopId, String stylesId, String totalPrice, String couponId) {
        Order o = newOrder();
        o.userId = userId;
        o.shopId = shopId;
        o.goodsId = store(shopId).maintainGoodsId;
        o.types = "0";
        o.date = LocalDate.now().plusDays(1).format(DAY) + " 00:00:00";
        o.time = "08:00 - 10:00";
        o.totalPrice = totalPrice;
        o.fsprice = totalPrice;
        o.addresseeName = "张三";
        o.addresseeTel = user(userId).phone;
        o.stylesId = stylesId;
        o.comboId = stylesId + "_10000";
        o.status = "2";
        Coupon c = coupon(couponId);
        o.money = Json.money(Double.parseDouble(totalPrice) - (c == null ? 0 : c.amount));
        if (c != null) {
            o.couponId = c.id;
            c.status = "1";
            c.orderId = o.id;
        }
        return o;
    }

    private static final Pattern HHMM = Pattern.compile("(\\d{1,2}):(\\d{2})");

    /** The end of the booked time (the last HH:mm of the time text, or the end of the day). */
    static LocalDateTime bookedEnd(Order o) {
        LocalDate day = parseDay(o.date);
        if (day == null) {
            return null;
        }
        LocalTime end = LocalTime.of(23, 59, 59);
        if (o.time != null) {
            Matcher m = HHMM.matcher(o.time);
            while (m.find()) {
                int h = Integer.parseInt(m.group(1));
                int min = Integer.parseInt(m.group(2));
                end = h >= 24 ? LocalTime.of(23, 59, 59) : LocalTime.of(h, Math.min(min, 59));
            }
        }
        return day.atTime(end);
    }

    /** The day of "yyyy-MM-dd[ HH:mm:ss]" (one-digit month/day accepted), or null. */
    static LocalDate parseDay(String text) {
        if (text == null) {
            return null;
        }
        String[] p = text.trim().split(" ")[0].split("-");
        if (p.length != 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ coupons, messages, comments

    public synchronized Coupon coupon(String couponId) {
        return couponId == null ? null : coupons.get(couponId);
    }

    /** The user's coupons, in the order they were given. */
    public synchronized List<Coupon> coupons(String userId) {
        List<Coupon> list = new ArrayList<Coupon>();
        for (Coupon c : coupons.values()) {
            if (c.userId.equals(userId)) {
                list.add(c);
            }
        }
        return list;
    }

    static boolean expired(Coupon c) {
        try {
            return LocalDateTime.parse(c.endTime, TIME).isBefore(now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** The user's messages, newest first. */
    public synchronized List<Msg> messages(String userId) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : msgs.values()) {
            if (m.userId.equals(userId)) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Msg>() {
            @Override
            public int compare(Msg a, Msg b) {
                int c = b.pubTime.compareTo(a.pubTime);
                return c != 0 ? c : Integer.parseInt(b.id) - Integer.parseInt(a.id);
            }
        });
        return list;
    }

    /** Adds a message for the user, published now and unread; returns its MSG_ID. */
    public synchronized String addMessage(String userId, String title, String content) {
        Msg m = new Msg();
        m.id = String.valueOf(nextMsg++);
        m.msgId = String.valueOf(101 + messages(userId).size());
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.type = "2";
        m.pubTime = nowText();
        m.status = "0";
        msgs.put(m.id, m);
        return m.msgId;
    }

    /** A store's comments, newest first. */
    public synchronized List<Comment> comments(String shopId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.shopId.equals(shopId)) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                int c = b.pubTime.compareTo(a.pubTime);
                return c != 0 ? c : Integer.parseInt(b.id) - Integer.parseInt(a.id);
            }
        });
        return list;
    }

    synchronized Comment addComment(String shopId) {
        Comment c = new Comment();
        c.id = String.valueOf(nextComment++);
        c.shopId = shopId;
        c.pubTime = nowText();
        comments.add(c);
        return c;
    }

    /** A store's score: the mean of its comments' scores to one decimal ("5" without comments). */
    public synchronized String score(String shopId) {
        double sum = 0;
        int n = 0;
        for (Comment c : comments) {
            if (c.shopId.equals(shopId)) {
                sum += c.score;
                n++;
            }
        }
        return n == 0 ? "5" : Json.money(Math.round(sum / n * 10) / 10.0);
    }

    // ------------------------------------------------------------------ version

    public synchronized String getVersion() {
        return version;
    }

    /** Changes the version getVersion.do reports (the seed's is the app's versionName, "1.0"). */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** The download URL of the current version's file. */
    public synchronized String versionUrl() {
        return seed.versionUrl.replace("{version}", version);
    }

    // ------------------------------------------------------------------ catalogue look-ups

    public List<City> cities() {
        return seed.cities;
    }

    public List<District> districts(String cityId) {
        List<District> list = new ArrayList<District>();
        for (District d : seed.districts) {
            if (d.cityId.equals(cityId)) {
                list.add(d);
            }
        }
        return list;
    }

    public District district(String districtId) {
        for (District d : seed.districts) {
            if (d.districtId.equals(districtId)) {
                return d;
            }
        }
        return null;
    }

    /** Brands in pinyin order. */
    public List<Brand> brands() {
        return seed.brands;
    }

    public Brand brand(String brandId) {
        return brandById.get(brandId);
    }

    public Brand brandByCode(String code) {
        for (Brand b : seed.brands) {
            if (b.code.equals(code)) {
                return b;
            }
        }
        return null;
    }

    public List<Series> seriesOf(String brandId) {
        List<Series> list = new ArrayList<Series>();
        for (Series s : seed.series) {
            if (s.brandId.equals(brandId)) {
                list.add(s);
            }
        }
        return list;
    }

    public Series series(String seriesId) {
        return seriesById.get(seriesId);
    }

    public List<Style> stylesOf(String seriesId) {
        List<Style> list = new ArrayList<Style>();
        for (Style s : seed.styles) {
            if (s.seriesId.equals(seriesId)) {
                list.add(s);
            }
        }
        return list;
    }

    public Style style(String stylesId) {
        return stylesId == null ? null : styleById.get(stylesId);
    }

    /** The brand a style belongs to. */
    public Brand brandOf(Style style) {
        return brand(series(style.seriesId).brandId);
    }

    public List<Store> stores() {
        return new ArrayList<Store>(storeById.values());
    }

    public Store store(String shopId) {
        return shopId == null ? null : storeById.get(shopId);
    }

    /** A store's paint ("4") or rescue ("2") services. */
    public List<Goods> goodsOf(String shopId, String classes) {
        List<Goods> list = new ArrayList<Goods>();
        for (Goods g : goodsById.values()) {
            if (g.shopId.equals(shopId) && g.template.classes.equals(classes)) {
                list.add(g);
            }
        }
        return list;
    }

    public Goods goods(String goodsId) {
        return goodsId == null ? null : goodsById.get(goodsId);
    }

    public List<Part> parts() {
        return seed.parts;
    }

    public Part part(String partId) {
        return partId == null ? null : partById.get(partId);
    }

    public List<Integer> comboSteps() {
        return seed.comboSteps;
    }

    /** The discount of a booking day, Monday first. */
    public double dayFactor(LocalDate day) {
        return seed.dayFactors.get(day.getDayOfWeek().getValue() - 1);
    }

    public List<Slot> slots() {
        return seed.slots;
    }

    public Slot slot(String timeId) {
        for (Slot s : seed.slots) {
            if (s.timeId.equals(timeId)) {
                return s;
            }
        }
        return null;
    }

    public List<Deal> deals() {
        return seed.deals;
    }

    public Deal deal(String goodsId) {
        return goodsId == null ? null : dealById.get(goodsId);
    }

    /** When a deal ends: endDays after the (re)seed, at its endTime. */
    public synchronized String dealEnd(Deal d) {
        return seededOn.plusDays(d.endDays).format(DAY) + " " + d.endTime;
    }

    /** How many have bought a goods: the seeded count plus its orders that were not cancelled. */
    public synchronized int sold(String goodsId, int seeded) {
        int n = seeded;
        for (Order o : orders.values()) {
            if (goodsId.equals(o.goodsId) && !"1".equals(o.status)) {
                n++;
            }
        }
        return n;
    }

    public List<Banner> banners() {
        return seed.banners;
    }

    /** Maintenance bookings a store has for one day and time text (cancelled ones not counted). */
    synchronized int booked(String shopId, LocalDate day, String timeText) {
        int n = 0;
        for (Order o : orders.values()) {
            if (shopId.equals(o.shopId) && "0".equals(o.types) && !"1".equals(o.status)
                    && day.equals(parseDay(o.date)) && sameTime(timeText, o.time)) {
                n++;
            }
        }
        return n;
    }

    static boolean sameTime(String a, String b) {
        return a != null && b != null && a.replace(" ", "").equals(b.replace(" ", ""));
    }
}
