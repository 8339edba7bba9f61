package feedback.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the feature-request server, which can't be had here: a small HTTP server on this
 * machine that takes the feedback the app's FeedbackDialog posts (JSON) and keeps each body.
 * The app sends to it when the default preference "feedback_url" holds {@link #url()}.
 */
public final class FeedbackServerStandIn implements AutoCloseable {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FeedbackServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feedback", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    received.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                status = 201;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
