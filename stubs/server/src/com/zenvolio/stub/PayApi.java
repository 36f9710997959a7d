package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the server's pay endpoint (WeChat Pay's merchant side is not here): creating an
 * order stores it under "orders" with a new id and answers the pay parameters made for it
 * (partner id, prepay id, timestamp, sign; the timestamp doubles as the nonce). No payment ever reaches it, so orders stay unpaid.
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
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("success", true);
                reply.put("orderId", order.get("id").getAsLong());
                reply.put("ret1", "1900000109");
                reply.put("ret", "wx" + UUID.randomUUID().toString().replace("-", ""));
                reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // the sign stands in for WeChat's: an MD5 (name UUID) of prepay id and timestamp
                reply.put("sign", UUID.nameUUIDFromBytes((reply.get("ret") + "" + reply.get("timestamp"))
                        .getBytes()).toString().replace("-", "").toUpperCase());
                return reply;
            }
        });
    }
}
