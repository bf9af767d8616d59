// Stand-in for Firebase Realtime Database's DataSnapshot: walks the JSON node read over the REST
// interface. getValue() gives String/Long/Double/Boolean/Map/List as Firebase does; a null node
// does not exist.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no getKey, getChildren or getValue(Class), which the SDK's DataSnapshot offers.
 */
public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node == JSONObject.NULL ? null : node;
    }

    public boolean exists() {
        return node != null;
    }

    /**
     * The key is used as one name; the SDK's child also takes a slash-separated path such as "a/b"
     * and walks down it.
     */
    public DataSnapshot child(String key) {
        if (node instanceof JSONObject) {
            return new DataSnapshot(((JSONObject) node).opt(key));
        }
        if (node instanceof JSONArray) {
            try {
                return new DataSnapshot(((JSONArray) node).opt(Integer.parseInt(key)));
            } catch (NumberFormatException e) {
                return new DataSnapshot(null);
            }
        }
        return new DataSnapshot(null);
    }

    public Object getValue() {
        return convert(node);
    }

    private static Object convert(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = convert(object.opt(key));
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
