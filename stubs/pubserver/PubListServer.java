/*
 * A small working replacement of the public pub list server that CMCPubSyncer downloads from,
 * because its host (MC_PUB_TABLE_URL) is a placeholder that cannot be reached. Plain Java, not an
 * Android class; tests start it in-process with start(). Run it with
 *
 *     java stubs/pubserver/PubListServer.java <port> <datafile>
 *
 * and point the app's default SharedPreferences key "mc_pubs_url" at
 * http://localhost:<port>/export.php (any path is served).
 *
 * The data file is UTF-8 text, one pub per line, 13 tab-separated columns: id, latitude,
 * longitude, name, beer 1 ("brewery grade"), price 1, description, author, date (YYYY-MM-DD),
 * beer 2, price 2, garden (A/N), non-smoking (A/N). Empty lines are skipped. The file is read
 * again on every request, so a changed file gives a changed list.
 *
 * The answer is the HTML table that CHTTPParser reads: a header row first, then one row per pub.
 * Every pub row starts with "<tr><tr><td>" because CMCPubSyncer counts the pubs by that string.
 * Cell text is written as it is, since the app does not decode HTML entities.
 */

package pubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PubListServer {
    private static final String[] HEADER = {"id", "latitude", "longitude", "name", "beer 1", "price 1",
            "description", "author", "date", "beer 2", "price 2", "garden", "non-smoking"};

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java PubListServer.java <port> <datafile>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Serving the pubs of " + args[1] + " on port " + args[0]);
    }

    /** Serves the pubs of dataFile on the loopback port (0: any free port) until the server is stopped. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            byte[] body;
            try {
                body = page(dataFile).getBytes(StandardCharsets.UTF_8);
            } catch (IOException e) {
                status = 500;
                body = ("Cannot read " + dataFile + ": " + e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String page(Path dataFile) throws IOException {
        StringBuilder html = new StringBuilder("<html><body>\n<table border=\"1\">");
        row(html, "<tr>", HEADER);
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                row(html, "<tr><tr>", line.split("\t", -1));
            }
        }
        return html.append("</table>\n</body></html>\n").toString();
    }

    private static void row(StringBuilder html, String start, String[] cells) {
        html.append(start);
        for (String cell : cells) {
            html.append("<td>").append(cell).append("</td>");
        }
        html.append("</tr>");
    }
}
