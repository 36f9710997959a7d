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
 * The stand-in server's in-memory store: named collections of JSON objects, seeded from the
 * class-path files seed/&lt;area&gt;.json (each an object of collection name to array), and
 * holding what the app sends. Objects get a numeric "id" when added without one.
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

    /** Adds an object, giving it a new id when it has none; returns it. */
    public synchronized JsonObject add(String collection, JsonObject object) {
        if (!object.has("id")) {
            object.addProperty("id", nextId());
        }
        list(collection).add(object);
        return object;
    }

    /** The object of the collection whose field equals the value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject object : list(collection)) {
            if (object.has(field) && !object.get(field).isJsonNull()
                    && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    public synchronized long nextId() {
        return nextId++;
    }
}
