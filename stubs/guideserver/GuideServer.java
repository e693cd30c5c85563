/*
 * Stand-in for the Scrum guide server: the URL in the app names a host that can't be reached.
 * Serves the files under a folder (default stubs/guideserver, with guide/en/ and guide/de/) over
 * HTTP on this machine's loopback address; a missing file answers 404.
 * Start: java stubs/guideserver/GuideServer.java [port] [folder]   (see README)
 */
package guideserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class GuideServer {
    private GuideServer() {
    }

    /** Serves root on the given loopback port (0: a free one); stop() the returned server. */
    public static HttpServer start(int port, Path root) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(base) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/guideserver"));
        System.out.println("Guide server: http://127.0.0.1:" + server.getAddress().getPort() + "/guide/");
    }
}
