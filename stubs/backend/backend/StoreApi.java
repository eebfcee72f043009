// Backend stand-in for the app's server: car brands/series/styles, districts, stores and their comments, paint/rescue goods and the home deals.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * api.md E6-E8, E11-E14 and E20-E22.
 */
final class StoreApi {

    /** Rows of a store, goods-store or deal page (the app shows "load more" after 5 rows). */
    static final int PAGE = 5;
    /** Comments of a page (Stores_Comment.perPage); searchGoodsById.do carries the first page. */
    static final int COMMENT_PAGE = 10;
    /** Goods a store row shows before "查看更多服务". */
    static final int GOODS_PAGE = 3;

    private static final String[] TYPE_TITLES = {"保养套餐", "钣金套餐", "救援套餐", "保养维修", "钣金喷漆", "美容装饰",
        "车购代办", "紧急救援", "金融保险"};

    private final Db db;

    StoreApi(Db db) {
        this.db = db;
    }

    void register(Map<String, Backend.Endpoint> routes) {
        routes.put("/base/getAllBrands.do", this::brands);
        routes.put("/base/getSeriesByBid.do", this::series);
        routes.put("/base/getStylesBySid.do", this::styles);
        routes.put("/base/getDesc.do", this::districts);
        routes.put("/api/shops/getShopsInfo.do", this::stores);
        routes.put("/api/shop/searchGoodsById.do", this::storeDetail);
        routes.put("/api/shop/searchToShopComment.do", this::comments);
        routes.put("/api/otherGoods/searchToOtherGoods.do", this::goodsStores);
        routes.put("/api/otherGoods/searchToOtherGoodsForPage.do", this::moreGoods);
        routes.put("/api/otherGoods/searchToSingleGoods.do", this::deals);
    }

    /** The title of an order type / goods class code (util/OrderStatues). */
    static String typeTitle(String code) {
        try {
            return TYPE_TITLES[Integer.parseInt(code)];
        } catch (RuntimeException e) {
            return "";
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        List<T> list = new ArrayList<T>();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    static String point(Db.Store s) {
        return s.lat + "," + s.lng;
    }

    static JsonArray gifts(Db.Store s) {
        JsonArray a = new JsonArray();
        for (Db.Gift g : s.gifts) {
            a.add(Json.obj("name", g.name, "img", g.img));
        }
        return a;
    }

    /** The stores of a city, with the district filter (null = all). */
    List<Db.Store> cityStores(String cityId, String area) {
        List<Db.Store> list = new ArrayList<Db.Store>();
        for (Db.Store s : db.stores()) {
            if (s.cityId.equals(cityId) && (area == null || area.equals(s.districtId))) {
                list.add(s);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ cars

    /** E6: ManufacturerInfo [{id, code, name, image}] in pinyin order. */
    private Object brands(Req r) {
        JsonArray a = new JsonArray();
        for (Db.Brand b : db.brands()) {
            a.add(Json.obj("id", b.id, "code", b.code, "name", b.name, "image", b.image));
        }
        return a;
    }

    /** E7: the series of the brand whose code is bid. */
    private Object series(Req r) {
        JsonArray a = new JsonArray();
        Db.Brand b = db.brandByCode(r.need("bid", "请选择品牌"));
        if (b != null) {
            for (Db.Series s : db.seriesOf(b.id)) {
                a.add(Json.obj("id", s.id, "name", s.name));
            }
        }
        return a;
    }

    /** E8: the styles of series sid. */
    private Object styles(Req r) {
        JsonArray a = new JsonArray();
        for (Db.Style s : db.stylesOf(r.need("sid", "请选择车系"))) {
            a.add(Json.obj("id", s.id, "name", s.name));
        }
        return a;
    }

    // ------------------------------------------------------------------ stores

    /** E12: AreaInfo of city cid. */
    private Object districts(Req r) {
        JsonArray a = new JsonArray();
        for (Db.District d : db.districts(r.need("cid", "请选择城市"))) {
            a.add(Json.obj("districtId", d.districtId, "districtName", d.districtName));
        }
        return a;
    }

    /** E11: StoreListInfo of a city by page, filtered by brand (its id) and area (a districtId). */
    private Object stores(Req r) {
        String brand = r.get("brand");
        List<Db.Store> all = new ArrayList<Db.Store>();
        for (Db.Store s : cityStores(r.need("cityId", "请选择城市"), r.get("area"))) {
            if (brand == null || brand.equals(s.brandId)) {
                all.add(s);
            }
        }
        JsonArray a = new JsonArray();
        for (Db.Store s : page(all, r.page(), PAGE)) {
            a.add(Json.obj(
                    "scoreAvg", db.score(s.id),
                    "img", s.imgs.get(0),
                    "name", s.name,
                    "addrpoint", point(s),
                    "shopAddr", s.addr,
                    "workTime", s.workTime,
                    "tel", s.tel,
                    "shopId", s.id,
                    "shopBrand", db.brand(s.brandId).name));
        }
        return a;
    }

    Db.Store store(Req r) {
        Db.Store s = db.store(r.need("shopId", "门店不存在"));
        if (s == null) {
            throw new ApiError("门店不存在");
        }
        return s;
    }

    JsonArray commentPage(Db.Store s, int from) {
        List<Db.Comment> all = db.comments(s.id);
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + COMMENT_PAGE; i++) {
            Db.Comment c = all.get(i);
            a.add(Json.obj(
                    "tel", c.tel,
                    "goodsName", c.goodsName,
                    "comment", Json.obj("info", c.info, "pubTime", c.pubTime)));
        }
        return a;
    }

    /** E13: StoresBaseInfo with the first 10 comments. */
    private Object storeDetail(Req r) {
        Db.Store s = store(r);
        return Json.obj(
                "name", s.name,
                "img", String.join(",", s.imgs),
                "workTime", s.workTime,
                "addr", s.addr,
                "tel", s.tel,
                "addrpiont", point(s),
                "score", db.score(s.id),
                "commentInfo", commentPage(s, 0));
    }

    /** E14: comments after those searchGoodsById.do gave: page n is rows (n+1)*10 to (n+2)*10-1. */
    private Object comments(Req r) {
        return commentPage(store(r), (r.page() + 1) * COMMENT_PAGE);
    }

    // ------------------------------------------------------------------ paint / rescue goods

    /** GoodsInfo, its price scaled by the car series (paint) and the store. */
    JsonObject goodsInfo(Db.Goods g, String seriesId) {
        double[] p = goodsPrice(g, seriesId);
        return Json.obj(
                "shop_id", g.shopId,
                "name", g.template.name,
                "goods_id", g.goodsId,
                "new_price", Json.money(p[1]),
                "old_price", Json.money(p[0]));
    }

    /** {4S price, this app's price} of a store's goods for a car series. */
    double[] goodsPrice(Db.Goods g, String seriesId) {
        Db.Series series = db.series(seriesId);
        double factor = g.template.bySeries && series != null ? series.factor : 1.0;
        Db.Store s = db.store(g.shopId);
        return new double[] {Plans.yuan(g.template.price4s * factor), Plans.yuan(g.template.price * factor * s.priceFactor)};
    }

    JsonObject goodsStore(Db.Store s, List<Db.Goods> goods, String seriesId, boolean withGifts) {
        JsonArray a = new JsonArray();
        for (Db.Goods g : goods) {
            a.add(goodsInfo(g, seriesId));
        }
        return Json.obj(
                "shopName", s.name,
                "shopAddr", s.addr,
                "shopTel", s.tel,
                "scoreAvg", db.score(s.id),
                "shopUrl", s.imgs.get(0),
                "shopAddrPoint", point(s),
                "goods", a,
                "PresentGoods", withGifts ? gifts(s) : new JsonArray());
    }

    /** classesId of searchToOtherGoods.do: 4 or 1 paint, 2 rescue; the goods class. */
    static String goodsClass(String classesId) {
        if ("4".equals(classesId) || "1".equals(classesId)) {
            return "4";
        }
        if ("2".equals(classesId)) {
            return "2";
        }
        throw new ApiError("服务类型不存在");
    }

    /** E20: OtherStoreInfo of the city's stores offering that class, each with its first goods, by page. */
    private Object goodsStores(Req r) {
        String classes = goodsClass(r.need("classesId", "服务类型不存在"));
        String seriesId = r.get("seriesId");
        List<Db.Store> all = new ArrayList<Db.Store>();
        for (Db.Store s : cityStores(r.need("cityId", "请选择城市"), r.get("area"))) {
            if (!db.goodsOf(s.id, classes).isEmpty()) {
                all.add(s);
            }
        }
        JsonArray a = new JsonArray();
        for (Db.Store s : page(all, r.page(), PAGE)) {
            a.add(goodsStore(s, page(db.goodsOf(s.id, classes), 0, GOODS_PAGE), seriesId, true));
        }
        return a;
    }

    /**
     * E21: a store's further goods ("0" paint, "1" rescue, as OtherStoreAdapter sends; 4 and 2 are
     * read as in E20): page n is goods (n+1)*3 to (n+2)*3-1, as a one-element list, or [] when none.
     * No series comes with it, so they are priced for no particular series.
     */
    private Object moreGoods(Req r) {
        Db.Store s = store(r);
        String classesId = r.need("classesId", "服务类型不存在");
        String classes = "0".equals(classesId) ? "4" : "1".equals(classesId) ? "2" : goodsClass(classesId);
        List<Db.Goods> goods = page(db.goodsOf(s.id, classes), r.page() + 1, GOODS_PAGE);
        JsonArray a = new JsonArray();
        if (!goods.isEmpty()) {
            a.add(goodsStore(s, goods, null, false));
        }
        return a;
    }

    // ------------------------------------------------------------------ deals

    /** E22: HomeGoods of the city's running deals, ending soonest first, by page. */
    private Object deals(Req r) {
        String cityId = r.need("cityId", "请选择城市");
        final LocalDateTime now = Db.now();
        List<Db.Deal> all = new ArrayList<Db.Deal>();
        for (Db.Deal d : db.deals()) {
            Db.Store s = db.store(d.shopId);
            if (s.cityId.equals(cityId) && LocalDateTime.parse(db.dealEnd(d), Db.TIME).isAfter(now)) {
                all.add(d);
            }
        }
        Collections.sort(all, new Comparator<Db.Deal>() {
            @Override
            public int compare(Db.Deal a, Db.Deal b) {
                return db.dealEnd(a).compareTo(db.dealEnd(b));
            }
        });
        JsonArray a = new JsonArray();
        for (Db.Deal d : page(all, r.page(), PAGE)) {
            a.add(homeGoods(d));
        }
        return a;
    }

    JsonObject homeGoods(Db.Deal d) {
        Db.Store s = db.store(d.shopId);
        return Json.obj(
                "classes", d.classes,
                "name", d.name,
                "goodsId", d.goodsId,
                "mycarPrice", Json.money(d.price),
                "oldPrice", Json.money(d.oldPrice),
                "discount", Json.money(Math.round(d.price / d.oldPrice * 100) / 100.0),
                "endTime", db.dealEnd(d),
                "stockNum", String.valueOf(db.sold(d.goodsId, d.sold)),
                "shopArea", db.district(s.districtId).districtName,
                "shopName", s.name,
                "shopAddr", s.addr,
                "shopId", s.id,
                "shopTel", s.tel);
    }
}
