package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's live endpoints: the live, its items paged by time, its audio and its
 * comments.
 */
public class LiveApi {

    static final int PAGE_SIZE = 10;

    static void register(final StubServer server) {
        final Store store = server.getStore();
        server.route("api/live/get", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject live = store.find("lives", "id", params.get("liveId"));
                if (live == null) {
                    return StubServer.fail("直播不存在");
                }
                synchronized (store) {
                    live.addProperty("comments", comments(store, "live_" + params.get("liveId")).size());
                }
                return StubServer.ok("t", live);
            }
        });
        server.route("api/live/mp3", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject live = store.find("lives", "id", params.get("liveId"));
                return live == null ? StubServer.fail("直播不存在") : StubServer.ok("t", live.get("audio"));
            }
        });
        server.route("api/live/item/list", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                return StubServer.ok("t", page(store, Long.parseLong(params.get("liveId")),
                        Integer.parseInt(params.get("type")), Long.parseLong(params.get("lasttime")),
                        params.containsKey("rid") ? Long.parseLong(params.get("rid")) : 0));
            }
        });
        server.route("api/comment/list", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                long ctime = Long.parseLong(params.get("apiCtime"));
                boolean before = Boolean.parseBoolean(params.get("lt"));
                List<JsonObject> page = new ArrayList<>();
                synchronized (store) {
                    for (JsonObject comment : comments(store, params.get("apiKeyPoint"))) {
                        long time = comment.get("ctime").getAsLong();
                        if (ctime == 0 || (before ? time < ctime : time > ctime)) {
                            page.add(comment);
                        }
                    }
                }
                int size = Integer.parseInt(params.get("pageSize"));
                return StubServer.ok("comments", page.subList(0, Math.min(size, page.size())));
            }
        });
    }

    /** The comments under a key point, newest first. */
    static List<JsonObject> comments(Store store, String keyPoint) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : store.list("comments")) {
            if (keyPoint.equals(comment.get("keyPoint").getAsString())) {
                list.add(comment);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong());
            }
        });
        return list;
    }

    /**
     * One page of a live's items, oldest first: type 1 the first ones after lastTime (from the
     * start when 0), type 2 the last ones before it (the latest when 0); rid, when not 0, keeps
     * that sender's items only.
     */
    static List<JsonObject> page(Store store, long liveId, int type, long lastTime, long rid) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (store) {
            for (JsonObject item : store.list("liveItems")) {
                long time = item.get("createTime").getAsLong();
                if (item.get("liveId").getAsLong() == liveId
                        && (rid == 0 || item.get("senderId").getAsLong() == rid)
                        && (type == 2 ? lastTime == 0 || time < lastTime : time > lastTime)) {
                    items.add(item);
                }
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong());
            }
        });
        return type == 2 ? items.subList(Math.max(0, items.size() - PAGE_SIZE), items.size())
                : items.subList(0, Math.min(PAGE_SIZE, items.size()));
    }
}
