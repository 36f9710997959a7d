package com.zenvolio.stub;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's route endpoint (Url.TRACK_POINTS_GET): one page of the points of a trip
 * of the interest, in order. Each point's "{base}/" audio is put into the object store as a short
 * WAV tone.
 */
public class RouteApi {

    static void register(final StubServer server) {
        final Store store = server.getStore();
        for (JsonObject point : store.list("trackPoints")) {
            if (point.has("audio")) {
                server.putObject(point.get("audio").getAsString().replace("{base}/", ""), tone(3));
            }
        }
        server.route("api/track/points", new StubServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject trip = store.find("trips", "id", params.get("tripId"));
                if (trip == null || !trip.get("iid").getAsString().equals(params.get("iid"))) {
                    return StubServer.fail("路线不存在");
                }
                List<JsonObject> points = new ArrayList<>();
                synchronized (store) {
                    for (JsonObject point : store.list("trackPoints")) {
                        if (point.get("tripId").equals(trip.get("id"))) {
                            points.add(point);
                        }
                    }
                }
                int size = Integer.parseInt(params.get("pageSize"));
                int from = Math.min((Integer.parseInt(params.get("pageNumber")) - 1) * size, points.size());
                return StubServer.ok("data", points.subList(from, Math.min(from + size, points.size())));
            }
        });
    }

    /** A WAV file (8 kHz, 8-bit mono) of a 440 Hz tone lasting the given seconds. */
    static byte[] tone(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            wav.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        return wav.array();
    }
}
