package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the server's share endpoint: an item's "policies", filtered by type when asked. */
public class ShareApi {

    static void register(final StubServer server) {
        final Store store = server.getStore();
        server.route("api/policy/list", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                String type = params.get("policyType");
                List<JsonObject> found = new ArrayList<>();
                synchronized (store) {
                    for (JsonObject policy : store.list("policies")) {
                        if (policy.get("itemId").getAsString().equals(params.get("itemId"))
                                && (type == null || policy.get("policyType").getAsString().equals(type))) {
                            found.add(policy);
                        }
                    }
                }
                return StubServer.ok("t", found);
            }
        });
    }
}
