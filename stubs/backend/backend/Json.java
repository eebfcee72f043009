// Backend stand-in for the app's server: small helpers that build the JSON replies (keys = the app's bean field names).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Every value the app reads is a String, so numbers go out as strings (prices through {@link #money}).
 */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An object from key/value pairs; a null value leaves the key out (Gson then gives the bean null). */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            JsonElement v = el(keyValues[i + 1]);
            if (!v.isJsonNull()) {
                o.add((String) keyValues[i], v);
            }
        }
        return o;
    }

    static JsonArray arr(List<? extends Object> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof List) {
            return arr((List<?>) v);
        }
        if (v instanceof Integer || v instanceof Long) {
            return new JsonPrimitive(String.valueOf(v));
        }
        throw new IllegalArgumentException("no JSON form for " + v.getClass());
    }

    /** A price as the app shows it: at most two decimals, no trailing zeros ("372", "99.5"). */
    static String money(double value) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (d.scale() < 0) {
            d = d.setScale(0);
        }
        return d.toPlainString();
    }
}
