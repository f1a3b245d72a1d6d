/*
 * Stand-in: a small working replacement for the GeoNames search service behind GeoNamesTask (it
 * cannot be had here). Places are seeded from geonames-places.json beside this class, with the
 * fields of a GeoNames "style=FULL" answer. "search" finds the places whose name, region or
 * country words hold every word of q, places in countryBias first, then the more populous, at
 * most maxRows of them.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GeoNamesRoute implements ReplacementServer.Route {
    static final String[] SEARCHED = {"name", "toponymName", "adminCode1", "adminName1", "countryCode", "countryName"};

    final List<JsonObject> places = new ArrayList<>();

    public GeoNamesRoute() throws IOException {
        for (JsonElement place : JsonParser.parseString(ReplacementServer.seed("geonames-places.json")).getAsJsonObject().getAsJsonArray("geonames")) {
            places.add(place.getAsJsonObject());
        }
    }

    @Override
    public ReplacementServer.Reply answer(ReplacementServer.Request request) {
        if (!request.path.equals("search")) return new ReplacementServer.Reply(404, "text/plain", "no such service");
        List<String> terms = words(request.param("q") != null ? request.param("q") : "");
        String bias = request.param("countryBias") != null ? request.param("countryBias") : "";
        int maxRows = request.param("maxRows") != null ? Integer.parseInt(request.param("maxRows")) : 100;

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            Set<String> known = new HashSet<>();
            for (String field : SEARCHED) {
                if (place.has(field)) known.addAll(words(place.get(field).getAsString()));
            }
            if (!terms.isEmpty() && known.containsAll(terms)) found.add(place);
        }
        found.sort(Comparator.comparing((JsonObject place) -> !place.has("countryCode") || !place.get("countryCode").getAsString().equalsIgnoreCase(bias))
                .thenComparing(place -> -place.get("population").getAsLong()));

        JsonArray geonames = new JsonArray();
        found.stream().limit(maxRows).forEach(geonames::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalResultsCount", found.size());
        answer.add("geonames", geonames);
        return ReplacementServer.Reply.json(answer);
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }
}
