// Stand-in for the app's API server: answers the search form from a JSON file of profiles, on this machine.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    /** Form fields that, when not empty, a profile's field must equal (ignoring case). */
    private static final String[][] FILTERS = {{"profile_type", "profileType"}, {"business_cat", "businessCategory"},
            {"business_nat", "businessNature"}, {"country", "country"}, {"city", "city"}};

    private final Gson gson = new Gson();
    private final List<Map<String, Object>> profiles;
    private final HttpServer server;

    /** Serves the profiles of dataFile on port (0: any free one) of localhost. */
    public ApiServer(int port, Path dataFile) throws IOException {
        profiles = gson.fromJson(Files.readString(dataFile), new TypeToken<List<Map<String, Object>>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = field.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, Object> reply = new HashMap<>();
        boolean search = List.of("search_profiles_new", "search_profiles").contains(form.get("req_key"));
        reply.put("success", search);
        if (search) {
            int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
            int page = Integer.parseInt(form.getOrDefault("page", "0"));
            reply.put("profiles", profiles.stream().filter(profile -> matches(profile, form))
                    .skip((long) page * limit).limit(limit).toList());
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Whether the profile has the asked type and fields, and the keywords in its name, company, description or products. */
    private static boolean matches(Map<String, Object> profile, Map<String, String> form) {
        for (String[] filter : FILTERS) {
            String wanted = form.getOrDefault(filter[0], "");
            if (!wanted.isEmpty() && !wanted.equalsIgnoreCase(String.valueOf(profile.get(filter[1])))) {
                return false;
            }
        }
        String text = profile.get("userName") + " " + profile.get("companyName") + " " + profile.get("description")
                + " " + profile.get("products");
        return text.toLowerCase().contains(form.getOrDefault("keywords", "").toLowerCase());
    }
}
