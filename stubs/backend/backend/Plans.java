// Backend stand-in for the app's server: maintenance plans (which parts are due at a mileage, with which oil, at what price).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A plan is a car style at a service node: the mileage rounded to a multiple of 5000 km (at least
 * 5000). A part is due ("更换") when the node is a multiple of its interval, otherwise it is only
 * checked ("检查"). The plan's prices are the sums of the due parts' prices (this app's and the 4S
 * list price), with the chosen engine oil (classId "1") in place of the default one. A comboId is
 * "stylesId_node", e.g. "1015_10000".
 */
final class Plans {

    static final String CHANGE = "更换";
    static final String CHECK = "检查";
    static final int STEP = 5000;

    private final Db db;

    Plans(Db db) {
        this.db = db;
    }

    /** The service node of a mileage. */
    static int node(double miles) {
        long n = Math.round(miles / STEP) * STEP;
        return (int) Math.max(STEP, n);
    }

    static String comboId(Db.Style style, int node) {
        return style.id + "_" + node;
    }

    /** The style named by stylesId. */
    Db.Style style(Req r) {
        String id = r.need("stylesId", "请先选择车辆");
        Db.Style s = db.style(id);
        if (s == null) {
            throw new ApiError("车型不存在");
        }
        return s;
    }

    /** The node of the request: from comboId, or else from miles. */
    int node(Req r, Db.Style style) {
        String comboId = r.get("comboId");
        if (comboId != null) {
            int cut = comboId.lastIndexOf('_');
            try {
                if (cut > 0 && comboId.substring(0, cut).equals(style.id)) {
                    int node = Integer.parseInt(comboId.substring(cut + 1));
                    if (node >= STEP && node % STEP == 0) {
                        return node;
                    }
                }
            } catch (NumberFormatException e) {
                // falls through to the error below
            }
            throw new ApiError("保养方案不存在");
        }
        return node(miles(r));
    }

    static double miles(Req r) {
        String v = r.need("miles", "请输入行驶里程");
        try {
            double m = Double.parseDouble(v);
            if (m < 0 || Double.isNaN(m) || Double.isInfinite(m)) {
                throw new NumberFormatException(v);
            }
            return m;
        } catch (NumberFormatException e) {
            throw new ApiError("请输入正确的行驶里程");
        }
    }

    /** The oil the request chose (partId), or the style's default one. */
    Db.Part oil(Req r, Db.Style style) {
        String partId = r.get("partId");
        if (partId == null) {
            return defaultOil(style);
        }
        Db.Part p = db.part(partId);
        if (p == null || !"1".equals(p.classId) || !fits(p, style)) {
            throw new ApiError("所选机油不适用于该车型");
        }
        return p;
    }

    boolean fits(Db.Part p, Db.Style style) {
        return p.brands == null || p.brands.isEmpty() || p.brands.contains(db.brandOf(style).id);
    }

    List<Db.Part> oils(Db.Style style) {
        List<Db.Part> list = new ArrayList<Db.Part>();
        for (Db.Part p : db.parts()) {
            if ("1".equals(p.classId) && fits(p, style)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The original oil of the style's brand, or else the first oil that fits every car. */
    Db.Part defaultOil(Db.Style style) {
        List<Db.Part> oils = oils(style);
        for (Db.Part p : oils) {
            if ("1".equals(p.isOem)) {
                return p;
            }
        }
        return oils.get(0);
    }

    List<Db.Part> otherParts(Db.Style style) {
        List<Db.Part> list = new ArrayList<Db.Part>();
        for (Db.Part p : db.parts()) {
            if (!"1".equals(p.classId) && fits(p, style)) {
                list.add(p);
            }
        }
        return list;
    }

    static boolean due(Db.Part p, int node) {
        return p.interval > 0 && node % p.interval == 0;
    }

    /** {4S list price, this app's price} of the plan with that oil. */
    double[] price(Db.Style style, int node, Db.Part oil) {
        double old = 0;
        double now = 0;
        List<Db.Part> parts = otherParts(style);
        parts.add(0, oil);
        for (Db.Part p : parts) {
            if (due(p, node)) {
                old += p.price4s;
                now += p.price;
            }
        }
        return new double[] {old, now};
    }

    static JsonObject partPrice(double[] price) {
        return Json.obj("oldPrice", Json.money(price[0]), "newPrice", Json.money(price[1]));
    }

    /** A PartInfo: {tspart: PartAttr, tbmaintain: PartStatus}. */
    static JsonObject partInfo(Db.Part p, int node) {
        JsonObject attr = Json.obj(
                "partId", p.partId,
                "price", Json.money(p.price),
                "name", p.name,
                "size", p.size,
                "creTime", "2024-01-01 00:00:00",
                "isOem", p.isOem,
                "classId", p.classId,
                "subClassId", p.subClassId,
                "useBrands", p.brands == null || p.brands.isEmpty() ? null : String.join(",", p.brands),
                "model", p.model,
                "partCode", "P" + p.partId);
        JsonObject status = Json.obj("status", due(p, node) ? CHANGE : CHECK, "mname", p.item);
        return Json.obj("tspart", attr, "tbmaintain", status);
    }

    /** A RecommendCombo with every oil that fits (the default one named) and the other parts. */
    JsonObject recommend(Db.Style style, int node) {
        Db.Part oil = defaultOil(style);
        JsonArray infos = new JsonArray();
        for (Db.Part p : oils(style)) {
            infos.add(partInfo(p, node));
        }
        for (Db.Part p : otherParts(style)) {
            infos.add(partInfo(p, node));
        }
        return Json.obj(
                "comboId", comboId(style, node),
                "defaultPartId", oil.partId,
                "price", partPrice(price(style, node, oil)),
                "comboInfo", infos);
    }

    /** The parts of a booked plan: its oil and the other parts (for the order detail). */
    JsonArray bookedParts(Db.Style style, int node, Db.Part oil) {
        JsonArray infos = new JsonArray();
        infos.add(partInfo(oil, node));
        for (Db.Part p : otherParts(style)) {
            infos.add(partInfo(p, node));
        }
        return infos;
    }

    /** The node of a stored comboId, or 0. */
    static int nodeOf(String comboId) {
        if (comboId == null || comboId.lastIndexOf('_') < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(comboId.substring(comboId.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A price rounded to whole yuan. */
    static double yuan(double v) {
        return Math.round(v);
    }
}
