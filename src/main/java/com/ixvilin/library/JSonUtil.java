/*
 * Helpers that read typed values from org.json objects and arrays, turning a wrong type into null,
 * zero or a caller default. The object and array getters pass on the JSONException thrown for a
 * missing key or index. getInt and getString catch it. getLong parses numeric strings but still
 * throws on a missing key.
 */
package com.ixvilin.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSonUtil {

    /**
     * A value that exists but is not an object, such as a string, array or JSON null, gives null.
     */
    public static JSONObject getObject(JSONObject json, final String key) throws JSONException {
        Object obj = json.get(key);
        if (null == obj) {
            obj = null;
        } else if (obj instanceof JSONObject) {
            obj = (JSONObject)obj;
        } else {
            obj = null;
        }
        return (JSONObject) obj;
    }

    public static JSONArray getArray(JSONObject json, final String key) throws JSONException {
        Object obj = json.get(key);
        if (null == obj) {
            obj = null;
        } else if (obj instanceof JSONArray) {
            obj = (JSONArray)obj;
        } else {
            obj = null;
        }
        return (JSONArray) obj;
    }

    /**
     * Same rule by index: a non-object element gives null, and an out-of-range index throws.
     */
    public static JSONObject getObjectFromArray(JSONArray json, final int idx) throws JSONException {
        Object obj = json.get(idx);
        if (null == obj) {
            obj = null;
        } else if (obj instanceof JSONObject) {
            obj = (JSONObject)obj;
        } else {
            obj = null;
        }
        return (JSONObject) obj;
    }

    // A missing key yields 0; an unreadable value yields default_value.
    public static int getInt(JSONObject json, final String key, int default_value) {
        // A string such as "42" parses to 42, while "4x" keeps default_value: getInt(o, "n", -1)
        // returns -1.
        int ret = default_value;
        if (!json.has(key)) {
            ret = 0;
        } else {
            Object obj = null;
            try {
                obj = json.get(key);
                if (null == obj) {
                    return default_value;
                } else if (obj instanceof Number) {
                    // intValue truncates fractions, so 3.9 becomes 3.
                    ret = ((Number) obj).intValue();
                } else if (obj instanceof String) {
                    try {
                        ret = Integer.parseInt(obj.toString());
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
            catch (JSONException e) {
                return default_value;
            }
        }
        return ret;
    }

    /**
     * Unlike getInt, a missing key throws, and a non-numeric value gives 0 rather than a default.
     */
    public static long getLong(JSONObject json, final String key) throws JSONException {
        long ret = 0;
        Object obj = json.get(key);
        if (null != obj) {
            if (obj instanceof Number) {
                ret = ((Number) obj).longValue();
            } else if (obj instanceof String) {
               try {
                   ret = Long.parseLong(obj.toString());
               } catch (NumberFormatException ignore) {
               }
            }
        }
        return ret;
    }

    /**
     * A missing key, or any other JSONException, returns def unchanged.
     */
    public static String getString(JSONObject json, final String key, String def) {
        try {
            def = json.getString(key);
        } catch (JSONException ignore) {
        }
        return def;
    }
}
