package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the backend's publish endpoint (the real server is not available here): saving a
 * live item. Uploaded files go to the object store in {@link StubServer}.
 */
public class PublishApi {

    static void register(final StubServer server) {
        final Store store = server.getStore();
        // Stores the item from its sender (rid, senderImg, senderName), type and content, created
        // now, and answers with the latest page of the live's items, like the item list.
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
