/*
 * Stand-in for the town's web servers (news, agenda, shops, telephones, incidences, weather,
 * images), not the real thing: a loopback HTTP server for tests, the start and tries, reached
 * through http.proxyHost/http.proxyPort. It serves the data file and stores posted incidences.
 */
package townserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Answers each request by exact path with JSON built from one parsed data object, or with a plain
 * image for any http URL in that data ending in .png or .jpg. Posted incidences that pass checks
 * are kept in memory. start must run before getPort, stop or any request is served.
 */
public class TownServer implements HttpHandler {

    private static final String TAG = "TownServer";
    private static final String DATA_RESOURCE = "/townserver/town-data.json";

    private final JsonObject mData;
    /**
     * Filled once by the constructor, with repeated slashes collapsed so that handle can match
     * request paths normalised the same way.
     */
    private final Set<String> mImagePaths = new HashSet<String>();
    /**
     * Each entry is the whole parameter map of one accepted request, in arrival order; it is
     * locked on itself because getIncidences may run on another thread than request handling.
     */
    private final List<Map<String, String>> mIncidences = new ArrayList<Map<String, String>>();
    /**
     * Null until start assigns it, so getPort and stop fail before start.
     */
    private HttpServer mServer;

    private TownServer(JsonObject data) {
        mData = data;
        collectImages(data);
    }

    public static TownServer start(File dataFileOrNull) {
        try {
            InputStream in = dataFileOrNull == null ? TownServer.class.getResourceAsStream(DATA_RESOURCE)
                    : new FileInputStream(dataFileOrNull);
            TownServer server;
            try {
                server = new TownServer(new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject());
            } finally {
                in.close();
            }
            // Port 0 lets the system pick a free loopback port, read back through getPort; a
            // backlog of 0 means the system default.
            server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.mServer.createContext("/", server);
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(TAG + ": cannot start", e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public List<Map<String, String>> getIncidences() {
        synchronized (mIncidences) {
            // Returns a copy made under the lock, so callers can iterate while new incidences are
            // added.
            return new ArrayList<Map<String, String>>(mIncidences);
        }
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Collapsing slashes makes "/town//stores/api/json/shops" match the shops route.
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            // The body is read for every request, GET included, before routing.
            Map<String, String> params = params(exchange);
            if (path.equals("/portal/news/api/news")) {
                sendJson(exchange, wrap("noticies", mData.getAsJsonArray("news")));
            } else if (path.equals("/portal/calendari/api/calendari")) {
                sendJson(exchange, wrap("items", events()));
            } else if (path.equals("/town/stores/api/json/categories")) {
                sendJson(exchange, wrap("markerTypes", mData.getAsJsonArray("markerTypes")));
            } else if (path.equals("/town/stores/api/json/shops")) {
                sendJson(exchange, wrap("shops", shops(params.get("modified_after"))));
            } else if (path.equals("/town/telefons/api/json/shops")) {
                sendJson(exchange, wrap("shops", mData.getAsJsonArray("telephones")));
            } else if (path.equals("/town/incidencies/api/json/components")) {
                JsonObject response = wrap("components", mData.getAsJsonArray("components"));
                response.addProperty("result", "OK");
                sendJson(exchange, response);
            } else if (path.equals("/town/incidencies/add-incidence-device")) {
                // Status is 200 whether the body is OK or KO.
                send(exchange, 200, "text/plain; charset=utf-8", addIncidence(params).getBytes("UTF-8"));
            } else if (path.equals("/town/api/json/roda-meteo")) {
                sendJson(exchange, weather());
            } else if (mImagePaths.contains(path)) {
                String format = path.toLowerCase().endsWith(".png") ? "png" : "jpeg";
                send(exchange, 200, "image/" + format, image(path, format));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            }
        } finally {
            // Runs even when a handler throws, releasing the exchange while the exception still
            // propagates.
            exchange.close();
        }
    }

    /**
     * A shop is kept when modified_after is absent or unreadable, when it has no modified value,
     * when that value does not parse, or when it is strictly later; one modified at exactly the
     * given instant is left out. The modified field never appears in the output.
     */
    private JsonArray shops(String modifiedAfter) {
        Date after = null;
        if (modifiedAfter != null) {
            try {
                after = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(modifiedAfter);
            } catch (ParseException e) {
                // unreadable: every shop
            }
        }
        // A new SimpleDateFormat per call, since instances are not thread-safe.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray shops = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("shops")) {
            JsonElement modified = element.getAsJsonObject().get("modified");
            JsonObject shop = copyWithout(element.getAsJsonObject(), "modified");
            try {
                if (after == null || modified == null || dataFormat.parse(modified.getAsString()).after(after)) {
                    shops.add(shop);
                }
            } catch (ParseException e) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /**
     * startDay and endDay are day offsets from now, sent as startdate and enddate in dd/MM/yyyy; 0
     * gives today, -1 yesterday, and a missing offset gives an empty string.
     */
    private JsonArray events() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        JsonArray events = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("events")) {
            JsonObject data = element.getAsJsonObject();
            JsonObject event = copyWithout(data, "startDay", "endDay");
            event.addProperty("startdate", day(dateFormat, data.get("startDay")));
            event.addProperty("enddate", day(dateFormat, data.get("endDay")));
            events.add(event);
        }
        return events;
    }

    private static String day(SimpleDateFormat format, JsonElement offset) {
        if (offset == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into month and year, so offset 1 on the last day of a month yields
        // the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, offset.getAsInt());
        return format.format(calendar.getTime());
    }

    private JsonObject weather() {
        // With no keys skipped this is a plain shallow copy, so adding update_date leaves mData
        // unchanged.
        JsonObject data = copyWithout(mData.getAsJsonObject("weather"));
        data.addProperty("update_date", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        JsonArray array = new JsonArray();
        array.add(data);
        JsonObject response = wrap("data", array);
        response.addProperty("result", "OK");
        return response;
    }

    /**
     * Valid needs a non-blank person_name, a non-blank email or phone, a component_id that is 0 or
     * a listed component, lat and long that parse as doubles, and any image that decodes to at
     * least one byte. A missing number throws (NumberFormatException from parseInt,
     * NullPointerException from parseDouble), as does bad base64; the catch turns these into KO.
     */
    private String addIncidence(Map<String, String> params) {
        boolean valid = !isEmpty(params.get("person_name"))
                && (!isEmpty(params.get("email")) || !isEmpty(params.get("phone")));
        try {
            // 0: the form had no component to choose from.
            int componentId = Integer.parseInt(params.get("component_id"));
            boolean known = componentId == 0;
            for (JsonElement component : mData.getAsJsonArray("components")) {
                // The loop does not break, it ORs every comparison; a component lacking
                // componentId throws and yields KO.
                known |= component.getAsJsonObject().get("componentId").getAsInt() == componentId;
            }
            valid &= known;
            Double.parseDouble(params.get("lat"));
            Double.parseDouble(params.get("long"));
            for (String key : Arrays.asList("incidence_image_0", "incidence_image_1")) {
                // The MIME decoder skips characters outside the base64 alphabet, so a value made
                // only of those decodes to zero bytes and is rejected.
                if (params.containsKey(key) && Base64.getMimeDecoder().decode(params.get(key)).length == 0) {
                    valid = false;
                }
            }
        } catch (RuntimeException e) {
            valid = false;
        }
        if (!valid) {
            return "KO";
        }
        synchronized (mIncidences) {
            mIncidences.add(params);
        }
        return "OK";
    }

    private static byte[] image(String path, String format) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[48 * 48];
        // The low 24 bits of the path hash give the colour, e.g. hash 0x12ABCDEF gives 0xABCDEF,
        // so one path always gets the same image.
        Arrays.fill(pixels, path.hashCode() & 0xffffff);
        image.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * Walks the whole tree; any primitive whose text starts with "http" is parsed, numbers and
     * booleans included. A string that URI.create cannot parse throws, so construction fails.
     */
    private void collectImages(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectImages(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                collectImages(child);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("http")) {
            String path = URI.create(element.getAsString()).getPath().replaceAll("/+", "/");
            // Case-insensitive and anchored at the end, so ".JPG" counts but ".jpeg" or a trailing
            // query does not.
            if (path.toLowerCase().matches(".*\\.(png|jpg)")) {
                mImagePaths.add(path);
            }
        }
    }

    /**
     * Shallow: kept values are the same objects as in the source.
     */
    private static JsonObject copyWithout(JsonObject source, String... skipped) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            if (!Arrays.asList(skipped).contains(entry.getKey())) {
                copy.add(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty.
        return value == null || value.trim().isEmpty();
    }

    /**
     * Query pairs go in first, then body pairs; a repeated key keeps its first position but its
     * last value, so "a=1&b&a=2" gives a="2" and b="". URLDecoder turns "+" into a space, and the
     * body is read as UTF-8 whatever its declared type.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String form : new String[] { query == null ? "" : query, body.toString("UTF-8") }) {
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int equals = pair.indexOf('=');
                    params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                            equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The exact length is declared before writing; closing the body stream completes the
        // response.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
