// Stand-in for the update server at NetContract.CAIBO_HOST, which can't be reached from here:
// on a loopback port it answers GET /update?version=... from the release it is given.
package com.sylevo.cp365.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class UpdateServer {
    public String newest, lowest, title, add;
    private final String[] notes;
    private HttpServer server;

    public UpdateServer(String newest, String lowest, String title, String add, String... notes) {
        this.newest = newest;
        this.lowest = lowest;
        this.title = title;
        this.add = add;
        this.notes = notes;
    }

    /** Starts on a free loopback port and gives the address to point the app at. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            String version = exchange.getRequestURI().getQuery().replaceFirst(".*version=([^&]*).*", "$1");
            List<Map<String, String>> info = new ArrayList<>();
            for (String note : notes) {
                info.add(Map.of("line", note));
            }
            String isUpdate = compare(version, newest) >= 0 ? "0" : compare(version, lowest) < 0 ? "2" : "1";
            byte[] body = new Gson().toJson(Map.of("code", "0000", "isUpdate", isUpdate, "title", title, "add", add, "info", info))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
