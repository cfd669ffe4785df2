// Stand-in for the app's backend server (the "users" and "subscribe" endpoints under the base URL): a small HTTP
// server on 127.0.0.1 (a free port) that keeps the registered devices and their push flag in memory and answers
// each request with a UserResponse body {"res": 1 or 0, "msg": ...}. The app reaches it through the setting
// api.base.url (a system property) set to url().
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** A registered device: its push token, its user's name and whether it gets push messages. */
    public static final class Device {
        public volatile String token;
        public volatile String name;
        public volatile boolean push = true;
    }

    private final HttpServer server;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/users", exchange -> handle(exchange, true));
        server.createContext("/subscribe", exchange -> handle(exchange, false));
        server.start();
    }

    /** The base URL to give the app. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The device registered under this id, or null. */
    public Device device(String deviceId) {
        return devices.get(deviceId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean users) throws IOException {
        int status;
        String msg;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new Gson().fromJson(in, JsonObject.class);
            String deviceId = body.get("device_id").getAsString();
            if (users) {
                Device device = devices.computeIfAbsent(deviceId, id -> new Device());
                device.token = string(body.get("uniqueID"));
                device.name = string(body.get("name"));
                status = 200;
                msg = "device registered";
            } else if (devices.containsKey(deviceId)) {
                devices.get(deviceId).push = body.get("subscribe").getAsInt() == 1;
                status = 200;
                msg = "push setting saved";
            } else {
                status = 404;
                msg = "unknown device";
            }
        } catch (RuntimeException e) {
            status = 400;
            msg = "bad request";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("res", status == 200 ? 1 : 0);
        reply.addProperty("msg", msg);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String string(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
