// Stand-in for the online song search service of the trend tab (LiveSearchViewModel): own catalogue, paging, audio, thumbnails.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * A small HTTP server on 127.0.0.1 that searches its own catalogue.
 * <ul>
 * <li>{@code GET /search?q=QUERY[&pageToken=TOKEN]}: JSON {@code {"songs":[...], "nextPageToken":"..", "totalResults":N}}.
 * A song matches when its title or artist contains the query (any case). An empty query, or the app's
 * name (read from src/main/res/values/strings.xml when started from the project root), matches all.
 * Songs are in the shape of the app's Song model: {@code data} is the stream url, {@code thumb} the thumbnail.</li>
 * <li>{@code GET /audio/ID.wav}: the song's audio, a short tone made at start.</li>
 * <li>{@code GET /thumb/ID.png}: the song's thumbnail, one colour.</li>
 * </ul>
 * Start: {@code java stubs/server/TrendServer.java [port]} (default {@value #DEFAULT_PORT}).
 */
public class TrendServer {
    public static final int DEFAULT_PORT = 18765;
    static final int PAGE_SIZE = 8;

    static final String[][] CATALOGUE = {
            {"Morning Light", "Kite Harbour"}, {"River Song", "Anna Vale"},
            {"City Lights", "Northbound"}, {"Slow Dance", "Anna Vale"},
            {"Blue Hour", "Marco Reyes"}, {"Summer Rain", "The Lanterns"},
            {"Golden Road", "Northbound"}, {"Paper Planes", "Mila Stone"},
            {"Night Drive", "Marco Reyes"}, {"Open Sky", "The Lanterns"},
            {"Falling Leaves", "Mila Stone"}, {"Echoes", "Anna Vale"},
            {"Wildflower", "The Lanterns"}, {"Silver Moon", "Northbound"},
            {"Home Again", "Mila Stone"}, {"First Snow", "Marco Reyes"},
            {"Harbour Lights", "Anna Vale"}, {"Long Way Down", "Northbound"},
            {"Sunday Morning", "The Lanterns"}, {"Last Train", "Mila Stone"},
    };

    private final HttpServer http;
    private final String matchAll;
    private final Map<String, byte[]> audio = new HashMap<>();
    private final Map<String, byte[]> thumbs = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        TrendServer server = start(port);
        System.out.println("Trend stand-in server on http://127.0.0.1:" + server.port() + "/ ("
                + CATALOGUE.length + " songs); stop with Ctrl+C");
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static TrendServer start(int port) throws IOException {
        TrendServer server = new TrendServer(port);
        server.http.start();
        return server;
    }

    private TrendServer(int port) throws IOException {
        matchAll = readAppName();
        for (int i = 0; i < CATALOGUE.length; i++) {
            audio.put(id(i), tone(220.0 * Math.pow(2, i / 12.0)));
            thumbs.put(id(i), png(Color.getHSBColor(i / (float) CATALOGUE.length, 0.6f, 0.85f)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/search", this::search);
        http.createContext("/audio/", ex -> serveFile(ex, audio, ".wav", "audio/wav"));
        http.createContext("/thumb/", ex -> serveFile(ex, thumbs, ".png", "image/png"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static String id(int index) {
        return "t" + (index + 1);
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        boolean all = q.isEmpty() || q.equals(matchAll);
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < CATALOGUE.length; i++) {
            String title = CATALOGUE[i][0].toLowerCase(Locale.ROOT);
            String artist = CATALOGUE[i][1].toLowerCase(Locale.ROOT);
            if (all || title.contains(q) || artist.contains(q)) hits.add(i);
        }
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(params.getOrDefault("pageToken", "0")));
        } catch (NumberFormatException ignored) {
        }
        int to = Math.min(hits.size(), from + PAGE_SIZE);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        StringBuilder json = new StringBuilder("{\"songs\":[");
        for (int k = from; k < to; k++) {
            int i = hits.get(k);
            if (k > from) json.append(',');
            json.append("{\"songId\":").append(i + 1)
                    .append(",\"itemId\":\"").append(id(i)).append('"')
                    .append(",\"title\":").append(quote(CATALOGUE[i][0]))
                    .append(",\"artistName\":").append(quote(CATALOGUE[i][1]))
                    .append(",\"albumName\":\"Trend\"")
                    .append(",\"data\":\"").append(base).append("audio/").append(id(i)).append(".wav\"")
                    .append(",\"thumb\":\"").append(base).append("thumb/").append(id(i)).append(".png\"")
                    .append(",\"duration\":").append(TONE_MS)
                    .append(",\"isOffline\":false,\"share\":\"\"}");
        }
        json.append("],\"nextPageToken\":\"").append(to < hits.size() ? String.valueOf(to) : "")
                .append("\",\"totalResults\":").append(hits.size()).append('}');
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, Map<String, byte[]> files, String ext, String type) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = name.endsWith(ext) ? files.get(name.substring(0, name.length() - ext.length())) : null;
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The app's name (what the trend tab searches when it has no key), or "" when not found. */
    private static String readAppName() {
        Path strings = Paths.get("src", "main", "res", "values", "strings.xml");
        try {
            Matcher m = Pattern.compile("<string name=\"app_name\">([^<]*)</string>").matcher(Files.readString(strings));
            if (m.find()) return m.group(1).trim().toLowerCase(Locale.ROOT);
        } catch (IOException ignored) {
        }
        return "";
    }

    static final int RATE = 8000;
    static final int TONE_MS = 3000;

    /** A 16-bit mono WAV: a sine tone that fades out. */
    private static byte[] tone(double hz) {
        int samples = RATE * TONE_MS / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);            // PCM
        writeShort(out, 1);            // mono
        writeInt(out, RATE);
        writeInt(out, RATE * 2);       // byte rate
        writeShort(out, 2);            // block align
        writeShort(out, 16);           // bits per sample
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int n = 0; n < samples; n++) {
            double fade = 1.0 - (double) n / samples;
            writeShort(out, (int) (Math.sin(2 * Math.PI * hz * n / RATE) * 12000 * fade));
        }
        return out.toByteArray();
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v);
        writeShort(out, v >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
