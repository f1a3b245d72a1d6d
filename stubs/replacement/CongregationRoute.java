/*
 * Stand-in: the congregation's server (its app API and the few web pages the app itself drives),
 * which cannot be had here. It answers the settings from its seeded data (congregation.json),
 * keeps sessions by their cookie, and keeps what the app reports: push tokens, opened and read
 * notifications, beacon states.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CongregationRoute implements ReplacementServer.Route {
    /** The settings answer's data, less the session's own fields; a run may change it. */
    public final JSONObject site;
    private final JSONArray accounts;
    /** Session key to whether it is logged in. */
    public final Map<String, Boolean> sessions = new HashMap<>();
    public final List<String> pushTokens = new ArrayList<>();
    public final List<String> opened = new ArrayList<>();
    public final List<String> read = new ArrayList<>();
    /** "uuid major minor Y|N" for each beacon report, Y for inside. */
    public final List<String> beaconStates = new ArrayList<>();

    public CongregationRoute() throws Exception {
        JSONObject seed = new JSONObject(ReplacementServer.seed("congregation.json"));
        site = seed.getJSONObject("site");
        accounts = seed.getJSONArray("accounts");
    }

    @Override
    public ReplacementServer.Reply answer(ReplacementServer.Request request) throws Exception {
        String key = sessionKey(request);
        boolean known = key != null && sessions.containsKey(key);
        if (!known) {
            key = UUID.randomUUID().toString();
            sessions.put(key, false);
        }
        ReplacementServer.Reply reply = reply(request, key);
        return known ? reply : reply.header("Set-Cookie", "SESSION=" + key + "; Path=/");
    }

    private ReplacementServer.Reply reply(ReplacementServer.Request request, String key) throws Exception {
        switch (request.path) {
            case "api/settings":
                JSONObject data = new JSONObject(site.toString()).put("key", key).put("loggedIn", sessions.get(key));
                return ReplacementServer.Reply.json(new JSONObject().put("data", data));
            case "api/push_token":
                if (request.param("token") == null) return error("token missing");
                pushTokens.add(request.param("token"));
                return ok();
            case "api/notification_opened":
                opened.add(request.param("uuid"));
                return ok();
            case "api/notification_read":
                read.add(request.param("uuid"));
                return ok();
            case "api/beacon":
                beaconStates.add(request.param("uuid") + " " + request.param("major") + " " + request.param("minor") + " " + request.param("inside"));
                return ok();
            case "api/facebook_login":
                boolean in = request.param("access_token") != null && !request.param("access_token").isEmpty();
                sessions.put(key, in);
                return ReplacementServer.Reply.json(new JSONObject().put("login_status", in));
            case "members/login.php":
                sessions.put(key, hasAccount(request.param("email"), request.param("password")));
                return page(sessions.get(key) ? "My Account" : "Log In");
            case "members/my-account.php":
                return page(sessions.get(key) ? "My Account" : "Log In");
            case "logout.php":
                sessions.put(key, false);
                return page("Logged Out");
            default:
                return new ReplacementServer.Reply(404, "text/plain", "not found");
        }
    }

    private boolean hasAccount(String email, String password) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("email").equals(email) && account.getString("password").equals(password)) return true;
        }
        return false;
    }

    private static String sessionKey(ReplacementServer.Request request) {
        String cookies = request.header("Cookie");
        if (cookies == null) return null;
        for (String pair : cookies.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals("SESSION")) return parts[1];
        }
        return null;
    }

    private static ReplacementServer.Reply ok() throws Exception {
        return ReplacementServer.Reply.json(new JSONObject().put("data", new JSONObject()));
    }

    private static ReplacementServer.Reply error(String message) throws Exception {
        return ReplacementServer.Reply.json(new JSONObject().put("error", message));
    }

    private static ReplacementServer.Reply page(String title) {
        return new ReplacementServer.Reply(200, "text/html", "<html><head><title>" + title + "</title></head><body></body></html>");
    }
}
