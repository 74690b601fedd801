package backend;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Replacement for the app's backend: a JDK HttpServer on localhost:${backend.port}. The checksum
 * paths answer a CRC32 of the posted Paytm fields (400 when one is missing); paytmRecords/{uid} the
 * user's PaytmRecords/{uid}/latest documents in the Firestore replacement.
 */
public class BackendServer {
    private static final String[] CHECKSUM_FIELDS = {"MID", "ORDER_ID", "CUST_ID", "CHANNEL_ID", "TXN_AMOUNT",
            "WEBSITE", "INDUSTRY_TYPE_ID", "CALLBACK_URL"};
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("backend.port", 18089)), 0);
        server.createContext("/generateChecksum", BackendServer::checksum);
        server.createContext("/paytmRecords/", BackendServer::records);
        server.start();
    }

    private static void checksum(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2)
                fields.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        CRC32 checksum = new CRC32();
        for (String name : CHECKSUM_FIELDS) {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                answer(exchange, 400, "{\"error\":\"" + name + " is missing\"}");
                return;
            }
            checksum.update((value + "|").getBytes(StandardCharsets.UTF_8));
        }
        answer(exchange, 200, "{\"checksum\":\"" + Long.toHexString(checksum.getValue()) + "\"}");
    }

    private static void records(HttpExchange exchange) throws IOException {
        String uid = exchange.getRequestURI().getPath().substring("/paytmRecords/".length());
        long nowSeconds = System.currentTimeMillis() / 1000;
        JsonArray records = new JsonArray();
        for (FirebaseFirestore.Snapshot document : FirebaseFirestore.getInstance().collection("PaytmRecords")
                .document(uid).collection("latest").get()) {
            JsonObject record = document.data().deepCopy();
            record.addProperty("inappID", document.id());
            record.add("purchasedDate", JsonParser.parseString("{\"_seconds\":" + document.setMillis() / 1000 + "}"));
            record.add("currentTime", JsonParser.parseString("{\"_seconds\":" + nowSeconds + "}"));
            records.add(record);
        }
        answer(exchange, 200, records.toString());
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
