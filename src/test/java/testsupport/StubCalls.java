package testsupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Calls the stub server as a signed-in user, to set up and read back the data of a test. */
public final class StubCalls {
    private final StubServer server;
    private String token;

    public StubCalls(StubServer server, String login, String password) throws IOException {
        this.server = server;
        JsonObject body = new JsonObject();
        body.addProperty("login", login);
        body.addProperty("password", password);
        token = call("POST", "/v2/login", body).getAsJsonObject().get("access_token").getAsString();
    }

    /** Sends a JSON request to a path of the server root and returns the parsed answer. */
    public JsonElement call(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.root + path.substring(1)).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** The signed-in user as the server holds it. */
    public JsonObject user() throws IOException {
        return call("GET", "/v2/user", null).getAsJsonObject().getAsJsonObject("user");
    }

    /** A completed timecard of the given day, from 9:00 to 17:00 with a 30-minute unpaid break. */
    public void completeTimecard(String id, String day) throws IOException {
        JsonObject times = new JsonObject();
        times.addProperty("start_time", day + " 09:00:00");
        times.addProperty("end_time", day + " 17:00:00");
        times.addProperty("duration", 480);
        times.addProperty("duration_paid", 450);
        times.addProperty("unpaid_break", 30);
        times.addProperty("paid_break", 0);
        JsonObject location = new JsonObject();
        location.addProperty("id", "loc-1");
        location.addProperty("name", "Downtown");
        JsonObject body = new JsonObject();
        body.addProperty("status", "completed");
        body.add("actual", times);
        body.add("adjusted", times);
        body.add("location", location);
        call("PUT", "/v2/timecards/" + id, body);
    }
}
