package com.zenvolio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's database: named collections of JSON objects, seeded from
 * seed/&lt;area&gt;.json (collection name to array); an object added without "id" gets one.
 */
public class Store {

    private final Map<String, List<JsonObject>> collections = new java.util.HashMap<>();
    private long nextId = 100000;

    public Store(String... areas) {
        for (String area : areas) {
            InputStream in = Store.class.getClassLoader().getResourceAsStream("seed/" + area + ".json");
            if (in == null) {
                continue;
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                JsonArray array = entry.getValue().getAsJsonArray();
                for (JsonElement element : array) {
                    add(entry.getKey(), element.getAsJsonObject());
                }
            }
        }
    }

    /** The live list of a collection (created empty when new); synchronize on the store to change it. */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> list = collections.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(collection, list);
        }
        return list;
    }

    public synchronized JsonObject add(String collection, JsonObject object) {
        if (!object.has("id")) {
            object.addProperty("id", nextId++);
        }
        list(collection).add(object);
        return object;
    }

    /** The first whose field equals the value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject object : list(collection)) {
            if (object.has(field) && !object.get(field).isJsonNull()
                    && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }
}
