/*
 * Stand-in: a small working replacement for the sync server behind SyncApi (it cannot be had
 * here). Accounts are seeded from sync-accounts.json beside this class. A login gives a token and
 * every other call needs one. Rows are kept per account by GUID with their date_modified; a
 * deletion stays as a row marked is_deleted, so other devices learn of it. App settings keep the
 * date they were changed, and the newer date wins. Zmanim push reminders are rows too, but a
 * deleted one is not listed again. Answers are {"error":..., "data":...}.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncRoute implements ReplacementServer.Route {
    /** Row tables: the plural name of get_ and update_ (and of the seed), the singular of new_. */
    static final String[][] TABLES = {
            {"locations", "location"},
            {"lifecycle_events", "lifecycle_event"},
            {"misheberachs", "misheberach"},
            {"zmanim_pushes", "zmanim_push"},
    };

    static class Account {
        String password;
        /** Table name to rows by GUID. */
        final Map<String, Map<String, JsonObject>> rows = new HashMap<>();
        /** Setting name to {name, value, date_modified}. */
        final Map<String, JsonObject> settings = new LinkedHashMap<>();
        /** Device id to its push registration. */
        final Map<String, JsonObject> devices = new HashMap<>();

        Map<String, JsonObject> table(String name) {
            return rows.computeIfAbsent(name, key -> new LinkedHashMap<>());
        }
    }

    /** By e-mail, or by "facebook:" and the Facebook token for a Facebook sign-in. */
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> tokens = new HashMap<>();

    public SyncRoute() throws IOException {
        JsonObject seed = JsonParser.parseString(ReplacementServer.seed("sync-accounts.json")).getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject seeded = element.getAsJsonObject();
            Account account = new Account();
            account.password = seeded.get("password").getAsString();
            for (String[] table : TABLES) {
                if (seeded.has(table[0])) {
                    for (JsonElement row : seeded.getAsJsonArray(table[0])) {
                        account.table(table[0]).put(row.getAsJsonObject().get("id").getAsString(), row.getAsJsonObject());
                    }
                }
            }
            if (seeded.has("settings")) {
                for (JsonElement setting : seeded.getAsJsonArray("settings")) {
                    account.settings.put(setting.getAsJsonObject().get("name").getAsString(), setting.getAsJsonObject());
                }
            }
            accounts.put(seeded.get("email").getAsString(), account);
        }
    }

    @Override
    public ReplacementServer.Reply answer(ReplacementServer.Request request) {
        String path = request.path;
        String email = request.param("email");
        switch (path) {
            case "register":
                if (empty(email) || empty(request.param("password"))) return error("E-mail and password are required");
                if (accounts.containsKey(email)) return error("An account with this e-mail already exists");
                Account created = new Account();
                created.password = request.param("password");
                accounts.put(email, created);
                return signedIn(created);
            case "login":
                Account account = accounts.get(email);
                if (account == null || email == null || !account.password.equals(request.param("password"))) {
                    return error("Invalid e-mail or password");
                }
                return signedIn(account);
            case "login_with_facebook":
                String facebookToken = request.param("facebook_access_token");
                if (empty(facebookToken)) return error("Facebook login failed");
                return signedIn(accounts.computeIfAbsent("facebook:" + facebookToken, key -> new Account()));
            case "forgot":
                if (empty(email) || !accounts.containsKey(email)) return error("No account was found for this e-mail");
                JsonObject sent = new JsonObject();
                sent.addProperty("msg", "A link to reset your password was sent to " + email + ".");
                return data(sent);
        }

        Account account = tokens.get(request.param("_token"));
        if (account == null) return error("Invalid token");
        switch (path) {
            case "push":
                JsonObject device = fields(request, null);
                JsonObject known = account.devices.get(request.param("device_id"));
                device.addProperty("short_token", known != null ? known.get("short_token").getAsString()
                        : UUID.randomUUID().toString().substring(0, 8));
                account.devices.put(request.param("device_id"), device);
                JsonObject registered = new JsonObject();
                registered.add("short_token", device.get("short_token"));
                return data(registered);
            case "get_user_app_settings":
                String after = request.param("gt_datetime") != null ? request.param("gt_datetime") : "";
                JsonArray settings = new JsonArray();
                for (JsonObject setting : account.settings.values()) {
                    if (setting.get("date_modified").getAsString().compareTo(after) > 0) settings.add(setting);
                }
                return data(settings);
            case "post_user_app_settings":
                for (JsonObject setting : batch(request, "settings").values()) {
                    JsonObject old = account.settings.get(setting.get("name").getAsString());
                    if (!setting.has("date_modified")) setting.addProperty("date_modified", now());
                    if (old == null || setting.get("date_modified").getAsString().compareTo(old.get("date_modified").getAsString()) >= 0) {
                        account.settings.put(setting.get("name").getAsString(), setting);
                    }
                }
                return data(new JsonPrimitive(true));
        }

        for (String[] table : TABLES) {
            Map<String, JsonObject> rows = account.table(table[0]);
            if (path.equals("get_" + table[0])) {
                JsonArray all = new JsonArray();
                for (JsonObject row : rows.values()) {
                    boolean deleted = row.has("is_deleted") && row.get("is_deleted").getAsString().equals("Y");
                    if (!deleted || !table[0].equals("zmanim_pushes")) all.add(row);
                }
                return data(all);
            } else if (path.equals("new_" + table[1])) {
                JsonObject row = fields(request, table[1]);
                String id = UUID.randomUUID().toString();
                row.addProperty("id", id);
                if (!row.has("is_deleted")) row.addProperty("is_deleted", "N");
                if (!row.has("date_modified")) row.addProperty("date_modified", now());
                rows.put(id, row);
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                return data(answer);
            } else if (path.equals("update_" + table[0])) {
                JsonObject answer = new JsonObject();
                for (JsonObject sent : batch(request, table[0]).values()) {
                    String id = sent.has("id") ? sent.get("id").getAsString() : "";
                    JsonObject row = rows.get(id);
                    if (row == null) {
                        answer.addProperty(id, "not found");
                        continue;
                    }
                    if (!sent.has("date_modified")) sent.addProperty("date_modified", now());
                    for (String field : sent.keySet()) row.add(field, sent.get(field));
                    answer.addProperty(id, "success");
                }
                return data(answer);
            }
        }
        return new ReplacementServer.Reply(404, "application/json", reply("Unknown call " + path, JsonNull.INSTANCE));
    }

    private ReplacementServer.Reply signedIn(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return data(data);
    }

    /** The fields of a form such as location[name], or with no name the plain fields. */
    static JsonObject fields(ReplacementServer.Request request, String name) {
        Pattern pattern = Pattern.compile(name == null ? "(\\w+)" : Pattern.quote(name) + "\\[(\\w+)]");
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            Matcher matcher = pattern.matcher(param.getKey());
            if (matcher.matches() && !param.getKey().startsWith("_")) row.addProperty(matcher.group(1), param.getValue());
        }
        return row;
    }

    /** The rows of a batch form such as locations[0][name], by index. */
    static Map<Integer, JsonObject> batch(ReplacementServer.Request request, String name) {
        Pattern pattern = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]\\[(\\w+)]");
        Map<Integer, JsonObject> rows = new TreeMap<>();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            Matcher matcher = pattern.matcher(param.getKey());
            if (matcher.matches()) {
                rows.computeIfAbsent(Integer.valueOf(matcher.group(1)), key -> new JsonObject())
                        .addProperty(matcher.group(2), param.getValue());
            }
        }
        return rows;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static ReplacementServer.Reply data(JsonElement data) {
        return ReplacementServer.Reply.json(reply(null, data));
    }

    static ReplacementServer.Reply error(String message) {
        return ReplacementServer.Reply.json(reply(message, JsonNull.INSTANCE));
    }

    static String reply(String error, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("error", error == null ? JsonNull.INSTANCE : new JsonPrimitive(error));
        reply.add("data", data);
        return reply.toString();
    }
}
