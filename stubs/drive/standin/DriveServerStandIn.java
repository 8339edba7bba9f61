// STAND-IN for the Google Drive v3 server (not reachable here): a small HTTP server on this machine
// serving what the app's Drive client calls: files.create with a resumable media upload and
// permissions.create. Point the app at it with the "drive_root_url" setting (rootUrl()).
package drive.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Any "Bearer " value is accepted and its text after the prefix becomes the file owner, unlike
 * Drive, which checks the OAuth token and rejects an unknown one.
 */
public final class DriveServerStandIn {
    /** A file on the stand-in Drive. */
    public static final class StoredFile {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public final JsonObject metadata;
        public final String owner;
        public final long size;
        public final ByteArrayOutputStream content = new ByteArrayOutputStream();
        public final List<JsonObject> permissions = new ArrayList<>();
        public boolean complete;

        StoredFile(JsonObject metadata, String owner, long size) {
            this.metadata = metadata;
            this.owner = owner;
            this.size = size;
        }
    }

    private static final Pattern PERMISSIONS = Pattern.compile("/drive/v3/files/([^/]+)/permissions");
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private volatile long quotaBytes = Long.MAX_VALUE;

    public DriveServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String rootUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The account's storage quota; an upload that does not fit is refused as Drive does. */
    public void setQuotaBytes(long quotaBytes) {
        this.quotaBytes = quotaBytes;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                error(exchange, 401, "authError", "Login Required.");
                return;
            }
            String owner = auth.substring("Bearer ".length());
            String path = exchange.getRequestURI().getPath();
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String method = exchange.getRequestMethod();
            Matcher permissions = PERMISSIONS.matcher(path);
            if (method.equals("POST") && path.equals("/upload/drive/v3/files") && query.contains("uploadType=resumable")) {
                startUpload(exchange, owner, query);
            } else if (method.equals("PUT") && path.equals("/upload/drive/v3/files") && query.contains("upload_id=")) {
                receiveUpload(exchange, query.replaceAll(".*upload_id=([^&]+).*", "$1"));
            } else if (method.equals("POST") && permissions.matches()) {
                createPermission(exchange, permissions.group(1));
            } else {
                error(exchange, 404, "notFound", "Not Found");
            }
        } finally {
            exchange.close();
        }
    }

    private void startUpload(HttpExchange exchange, String owner, String query) throws IOException {
        String body = new String(body(exchange), StandardCharsets.UTF_8);
        JsonObject metadata = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String length = exchange.getRequestHeaders().getFirst("X-Upload-Content-Length");
        long size = length == null ? -1 : Long.parseLong(length);
        long used = files.values().stream().filter(f -> f.owner.equals(owner)).mapToLong(f -> f.content.size()).sum();
        if (size > quotaBytes - used) {
            error(exchange, 403, "storageQuotaExceeded", "The user's Drive storage quota has been exceeded.");
            return;
        }
        StoredFile file = new StoredFile(metadata, owner, size);
        files.put(file.id, file);
        exchange.getResponseHeaders().set("Location", rootUrl() + "upload/drive/v3/files?" + query + "&upload_id=" + file.id);
        exchange.sendResponseHeaders(200, -1);
    }

    private void receiveUpload(HttpExchange exchange, String uploadId) throws IOException {
        StoredFile file = files.get(uploadId);
        if (file == null || file.complete) {
            error(exchange, 404, "notFound", "Upload session not found: " + uploadId);
            return;
        }
        byte[] chunk = body(exchange);
        // Each chunk is appended as it arrives and the start offset of Content-Range is never
        // checked, while Drive places each chunk at its stated range.
        file.content.write(chunk);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        long total = m != null && m.matches() ? Long.parseLong(m.group(3)) : file.size;
        if (total >= 0 && file.content.size() < total) {
            // More chunks to come: tell the client how much has arrived.
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (file.content.size() - 1));
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        file.complete = true;
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", file.id);
        json.addProperty("name", file.metadata.has("name") ? file.metadata.get("name").getAsString() : "Untitled");
        json.addProperty("mimeType", file.metadata.has("mimeType") ? file.metadata.get("mimeType").getAsString() : "application/octet-stream");
        // webViewLink and the other four fields are sent whatever the request's fields parameter
        // asks for, whereas Drive v3 returns only kind, id, name and mimeType unless fields asks
        // for more.
        json.addProperty("webViewLink", webViewLink(file.id));
        send(exchange, 200, json);
    }

    private void createPermission(HttpExchange exchange, String fileId) throws IOException {
        StoredFile file = files.get(fileId);
        if (file == null || !file.complete) {
            error(exchange, 404, "notFound", "File not found: " + fileId + ".");
            return;
        }
        JsonObject permission = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        permission.addProperty("kind", "drive#permission");
        permission.addProperty("id", "anyone".equals(permission.has("type") ? permission.get("type").getAsString() : null)
                ? "anyoneWithLink" : UUID.randomUUID().toString());
        file.permissions.add(permission);
        send(exchange, 200, permission);
    }

    public String webViewLink(String fileId) {
        return rootUrl() + "file/d/" + fileId + "/view?usp=drivesdk";
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", new com.google.gson.JsonArray());
        error.getAsJsonArray("errors").add(detail);
        JsonObject json = new JsonObject();
        json.add("error", error);
        send(exchange, code, json);
    }

    private static void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
