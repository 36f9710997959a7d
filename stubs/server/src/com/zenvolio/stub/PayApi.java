package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the server's pay endpoint (WeChat Pay's merchant side is not here): stores the order
 * under "orders" and answers made-up pay params (the timestamp is also the nonce). Orders stay unpaid.
 */
public class PayApi {

    static void register(final StubServer server) {
        final Store store = server.getStore();
        server.route("api/order/create", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject order = new JsonObject();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    order.addProperty(param.getKey(), param.getValue());
                }
                order.addProperty("paid", false);
                store.add("orders", order);
                Map<String, Object> reply = StubServer.ok("orderId", order.get("id").getAsLong());
                reply.put("ret1", "1900000109");
                reply.put("ret", "wx" + UUID.randomUUID().toString().replace("-", ""));
                reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // stands in for WeChat's sign: an MD5 (name UUID) of prepay id and timestamp
                reply.put("sign", UUID.nameUUIDFromBytes((reply.get("ret") + "" + reply.get("timestamp"))
                        .getBytes()).toString().replace("-", "").toUpperCase());
                return reply;
            }
        });
    }
}
