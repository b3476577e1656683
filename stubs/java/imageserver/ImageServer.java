// Stand-in for the app's image server: serves the files of one folder over HTTP on 127.0.0.1 (404 for a missing file).
package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class ImageServer {
    private final HttpServer server;

    private ImageServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(folder, path);
                if (path.contains("..") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] data = Files.readAllBytes(file.toPath());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, data.length);
                OutputStream out = exchange.getResponseBody();
                out.write(data);
                out.close();
            }
        });
        server.start();
    }

    /** Serves folder on 127.0.0.1:port (0 picks a free port). */
    public static ImageServer start(String folder, int port) throws IOException {
        return new ImageServer(new File(folder), port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base address that file names are appended to. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** java imageserver.ImageServer FOLDER PORT */
    public static void main(String[] args) throws IOException {
        ImageServer s = start(args[0], Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + s.getBaseUrl());
    }
}
