// Stand-in for the Boom reporter's parameter helper (third-party, not served by any registry):
// a JSON object's top-level fields as a map, in sorted key order so a signature over them can be rebuilt.
package com.hardy.boomhttp.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class HashParamUtils {
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new TreeMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }
}
