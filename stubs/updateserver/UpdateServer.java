// Stand-in for the game's question update server: serves the questions of questions.json beside it,
// on localhost only. GET /update?version=N answers every question whose version is above N.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateServer {

    public static final Path QUESTIONS = Paths.get("stubs", "updateserver", "questions.json");
    /** available_update when no question is newer than the asked version. */
    public static final int NO_UPDATE = 304;

    private UpdateServer() {
    }

    /** Starts serving on localhost at port (0 picks a free one). */
    public static HttpServer start(int port, Path questions) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update", exchange -> answer(exchange, questions));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path questions) throws IOException {
        int status = 200;
        String body;
        try {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            int version = Integer.parseInt(query.replaceFirst("^(?:.*&)?version=(-?\\d+)(?:&.*)?$", "$1"));
            JSONArray all = new JSONArray(new String(Files.readAllBytes(questions), StandardCharsets.UTF_8));
            JSONArray newer = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (Integer.parseInt(all.getJSONObject(i).getString("version")) > version) {
                    newer.put(all.getJSONObject(i));
                }
            }
            JSONObject update = new JSONObject().put("available_update", newer.length() > 0 ? 200 : NO_UPDATE);
            body = (newer.length() > 0 ? update.put("questions", newer) : update).toString();
        } catch (NumberFormatException | JSONException e) {
            status = 400;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port, default 8080] [questions file, default stubs/updateserver/questions.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path questions = args.length > 1 ? Paths.get(args[1]) : QUESTIONS;
        start(port, questions);
        System.out.println("Update server on http://localhost:" + port + "/update?version=");
    }
}
