package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the backend's publish endpoint (not here): saves a live item, created now, and answers
 * the live's latest page as the item list does. Uploads go to StubServer's object store.
 */
public class PublishApi {

    static void register(final StubServer server) {
        final Store store = server.getStore();
        server.route("api/live/item/save", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                long liveId = Long.parseLong(params.get("liveId"));
                if (store.find("lives", "id", String.valueOf(liveId)) == null) {
                    return StubServer.fail("直播不存在");
                }
                JsonObject item = new JsonObject();
                item.addProperty("liveId", liveId);
                item.addProperty("senderId", Long.parseLong(params.get("rid")));
                item.addProperty("senderImg", params.get("senderImg"));
                item.addProperty("senderName", params.get("senderName"));
                item.addProperty("type", Integer.parseInt(params.get("type")));
                item.addProperty("content", params.get("content"));
                item.addProperty("createTime", System.currentTimeMillis());
                store.add("liveItems", item);
                return StubServer.ok("t", LiveApi.page(store, liveId, 2, 0, 0));
            }
        });
    }
}
