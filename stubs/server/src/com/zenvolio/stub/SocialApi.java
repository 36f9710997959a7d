package com.zenvolio.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Stand-in for the server's social endpoints: live update, comment add, favourite add (a live's
 * card marks it "collect") and the business items a live may recommend (seed/social.json).
 */
public class SocialApi {

    static void register(final StubServer server) {
        final Store store = server.getStore();
        server.route("api/live/create", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                synchronized (store) {
                    JsonObject live = store.find("lives", "id", params.get("id"));
                    if (live == null) {
                        return StubServer.fail("直播不存在");
                    }
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        String key = param.getKey();
                        if (live.has(key) && !"id".equals(key) && !"rid".equals(key)) {
                            live.addProperty(key, param.getValue());
                        }
                    }
                    return StubServer.ok("t", live);
                }
            }
        });
        server.route("api/comment/add", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject comment = new JsonObject();
                for (String key : new String[]{"keyPoint", "subKeyPoint", "comment", "img", "imgWidth", "imgHeight", "rid", "nickname", "imgPath"}) {
                    if (params.containsKey(key)) {
                        comment.addProperty(key, params.get(key));
                    }
                }
                comment.addProperty("ctime", System.currentTimeMillis());
                return StubServer.ok("t", store.add("comments", comment));
            }
        });
        server.route("api/favorite/add", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject card = JsonParser.parseString(params.get("card")).getAsJsonObject();
                card.addProperty("userId", Long.parseLong(params.get("userId")));
                store.add("favorites", card);
                // a live's card: aid 68, "p" holds the live id
                JsonObject click = JsonParser.parseString(card.get("cardClick").getAsString()).getAsJsonObject();
                if (click.get("aid").getAsInt() == 68) {
                    String liveId = JsonParser.parseString(click.get("p").getAsString()).getAsJsonObject().get("id").getAsString();
                    synchronized (store) {
                        JsonObject live = store.find("lives", "id", liveId);
                        if (live != null) {
                            live.addProperty("collect", true);
                        }
                    }
                }
                return StubServer.ok(null, null);
            }
        });
        server.route("api/business/list", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                return StubServer.ok("t", store.list("businessItems"));
            }
        });
    }
}
