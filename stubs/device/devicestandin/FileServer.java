// Stand-in for the maker's HTTP servers (ad description, device version files, firmware), written for this project.
package devicestandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the files below a folder (GET or POST alike) on 127.0.0.1. The ad description names its image
 * on the host the request was made to, so it is answered from the request rather than from a file; in
 * the other .json files (the devices' version descriptions, pumps/{hi}/{lo}/{dtype}.json) "{host}"
 * becomes that host.
 */
public class FileServer {

    public static final String AD_JSON = "/remote/ad_file/ad.json";

    private final HttpServer server;
    private final Path root;

    private FileServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port), serving the files below root. */
    public static FileServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        FileServer fileServer = new FileServer(server, root.toAbsolutePath().normalize());
        server.createContext("/", fileServer::handle);
        server.start();
        return fileServer;
    }

    /** host:port, the value of the app's host settings (f4.ad.host, f4.files.host). */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (AD_JSON.equals(path)) {
            String image = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/remote/ad_file/ad.gif";
            body = ("{\"urlImage\":\"" + image + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = root.resolve(path.substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
            if (path.endsWith(".json")) {
                // a version description names its firmware and notes on the host it was asked from
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FileServer fileServer = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/device/files"));
        System.out.println("file server on " + fileServer.host());
        Thread.currentThread().join();
    }
}
