/*
 * Stand-in for the app's content and proxy-config server (not rebuilt elsewhere). A small HTTP
 * server (JDK com.sun.net.httpserver) bound to 127.0.0.1; port 0 takes a free port. It serves the
 * files of its data folder (stubs/server-data/) by path: remote_config.json, categories.json,
 * live/N.json, media and cover files. GET /proxy?id=..&locale=.. answers the ProxyConfig JSON
 * (address, port, username, password, id) picked from proxies.json by locale (the entry with the
 * given id when there is one, else the locale's first), encrypted with remote_config.json's
 * secret_key: AES/CBC/PKCS5Padding, key = SHA-256 of the secret, Base64 of a random 16-byte IV
 * followed by the ciphertext (the scheme util.CryptoHelper decrypts). Unknown paths give 404.
 * The app reaches it through the Java system property vpnhub.server = url().
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ContentServer {
    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private ContentServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ContentServer start(File dataDir, int port) throws IOException {
        ContentServer contentServer = new ContentServer(dataDir, port);
        contentServer.server.start();
        return contentServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Repeated slashes count as one, as in common web servers ("//media/1.mp4"); the raw
            // target is used since URI reads a leading "//" as a host.
            String target = exchange.getRequestURI().toString().split("\\?", 2)[0];
            String path = URI.create(target.replaceAll("/+", "/")).getPath();
            if (path.equals("/proxy")) {
                String config = proxyConfig(query(exchange.getRequestURI().getRawQuery()));
                if (config == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/plain", config.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            File file = new File(dataDir, path).getCanonicalFile();
            if (!file.getPath().startsWith(dataDir.getPath() + File.separator) || !file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The encrypted config for the query's locale and id, or null when the locale is unknown. */
    private String proxyConfig(Map<String, String> query) throws Exception {
        String locale = query.getOrDefault("locale", "");
        String id = query.getOrDefault("id", "");
        JsonArray proxies = readJson("proxies.json").getAsJsonArray();
        JsonObject picked = null;
        for (JsonElement element : proxies) {
            JsonObject proxy = element.getAsJsonObject();
            if (!locale.equals(proxy.get("locale").getAsString())) continue;
            if (picked == null) picked = proxy;
            if (!id.isEmpty() && id.equals(proxy.get("id").getAsString())) {
                picked = proxy;
                break;
            }
        }
        if (picked == null) return null;
        JsonObject config = new JsonObject();
        for (String field : new String[]{"address", "port", "username", "password", "id"}) {
            config.add(field, picked.get(field));
        }
        String secret = readJson("remote_config.json").getAsJsonObject().get("secret_key").getAsString();
        return encrypt(config.toString(), secret);
    }

    static String encrypt(String content, String secret) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private JsonElement readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(text, JsonElement.class);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server on the given port (default 0: a free one) and prints its URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        ContentServer contentServer = start(dataDir, port);
        System.out.println(contentServer.url());
    }
}
