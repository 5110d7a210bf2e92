/*
 * A stand-in for the stats website the app reads (http://zh.dotabuff.com), which can't be reached
 * from tests. It serves the pages the app's scraper tasks read, each one computed on request from
 * the plain tab-separated data files beside it (data/*.tsv; '#' lines are comments), plus an 8x8
 * placeholder image for any *.png path and the app's update.json and mainweibo.json.
 *
 * The app reaches it through the JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so requests carry absolute URIs; only their path and query are used.
 *
 * Run it:  java stubs/site/StatsSite.java PORT [DATA_DIR]     (DATA_DIR defaults to stubs/site/data)
 * Try it:  curl -x http://127.0.0.1:PORT 'http://zh.dotabuff.com/search?q=dend'
 * Tests:   HttpServer site = StatsSite.start(port, new File("stubs/site/data")); ... site.stop(0);
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StatsSite implements HttpHandler {
	private static final String HTML = "text/html; charset=utf-8", JSON = "application/json; charset=utf-8";
	private static final Pattern PLAYER_PAGE = Pattern.compile("/players/(\\d+)/(tooltip|records|matches|heroes|friends)");
	private static final int PAGE_SIZE = 5;
	private static final byte[] PNG = png(0x2f, 0x6f, 0xc2);
	private static final String BAR = "<div class=\"bar\"><div class=\"bar-inner\"><div class=\"segment\"></div></div></div>";

	private record Reply(int status, String type, byte[] body) {}

	private final File dir;

	private StatsSite(File dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java stubs/site/StatsSite.java PORT [DATA_DIR]");
			System.exit(2);
		}
		File dir = new File(args.length > 1 ? args[1] : "stubs/site/data");
		start(Integer.parseInt(args[0]), dir);
		System.out.println("StatsSite: serving " + dir + " on 127.0.0.1:" + args[0]);
	}

	/** Starts the site on 127.0.0.1:port; stop it with stop(0). */
	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new StatsSite(dataDir));
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StatsSite");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			r = route(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply(500, HTML, ("Server error: " + e).getBytes(UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.status(), r.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body());
		}
		ex.close();
	}

	private Reply route(String path, String query) throws IOException {
		if (path.endsWith(".png")) return new Reply(200, "image/png", PNG);
		if (path.endsWith("/update.json") || path.endsWith("/mainweibo.json"))
			return new Reply(200, JSON, Files.readAllBytes(new File(dir, path.substring(path.lastIndexOf('/') + 1)).toPath()));
		Map<String, String[]> players = new LinkedHashMap<>();
		for (String[] p : read("players.tsv")) players.put(p[0], p);
		if (path.equals("/search")) return search(players, param(query, "q"));
		if (path.equals("/players")) {
			List<String[]> ranked = new ArrayList<>(players.values());
			ranked.sort(byRate(p -> rate(p[3], total(p)), 1));
			StringBuilder rows = new StringBuilder();
			for (String[] p : ranked)
				rows.append("<tr><td class=\"cell-icon\">").append(playerLink(p)).append("</td><td><div>")
						.append(pct(rate(p[3], total(p)))).append("</div>").append(BAR).append("</td><td><div>")
						.append(num(total(p))).append("</div>").append(BAR).append("</td></tr>");
			return page("Players", table("Player</th><th>Win Rate</th><th>Matches", rows));
		}
		if (path.equals("/heroes/winning")) return winning("heroes", " class=\"hero-link\"");
		if (path.equals("/items/winning")) return winning("items", "");
		Matcher m = PLAYER_PAGE.matcher(path);
		if (!m.matches() || !players.containsKey(m.group(1))) return new Reply(404, HTML, "Not found".getBytes(UTF_8));
		String[] p = players.get(m.group(1));
		String id = p[0], name = p[1];
		StringBuilder b = new StringBuilder();
		switch (m.group(2)) {
		case "tooltip":
			String liked = playerHeroes(id).stream().limit(3).map(h -> h[1]).collect(Collectors.joining(", "));
			return page(name, "<div class=\"tooltip-content tooltip-content-player\"><div class=\"tooltip-header\">" + esc(name)
					+ "</div><div>Record: <span class=\"won\">" + num(p[3]) + "</span>-<span class=\"lost\">" + num(p[4])
					+ "</span></div><div>Most played: <span class=\"smaller\">" + esc(liked) + "</span></div></div>");
		case "records":
			for (String[] r : rows("records.tsv", id))
				b.append("<div class=\"record\"><section><header>").append(esc(r[1])).append("</header><article><a href=\"/matches/")
						.append(r[2]).append("\" class=\"matchid\">").append(r[2]).append("</a> ").append(result(r[6]))
						.append(" <time datetime=\"").append(r[3]).append("\" title=\"").append(r[3]).append("\">")
						.append(r[3], 0, 10).append("</time> <div class=\"image-container\">").append(heroImg(r[4]))
						.append("</div><table><tr><td class=\"cell-centered\">").append(esc(r[5]))
						.append("</td></tr></table></article></section></div>");
			return page(name, "<div class=\"player-records\">" + b + "</div>");
		case "matches":
			String n = param(query, "page");
			int first = ((n.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(n)) : 1) - 1) * PAGE_SIZE;
			List<String[]> all = rows("matches.tsv", id);
			for (String[] r : all.subList(Math.min(first, all.size()), Math.min(first + PAGE_SIZE, all.size()))) {
				b.append("<tr class=\"match\"><td class=\"cell-icon\">").append(heroImg(r[2])).append("</td><td><a href=\"/matches/")
						.append(r[1]).append("\" class=\"matchid\">").append(r[1]).append("</a></td><td>").append(result(r[3]))
						.append("</td><td class=\"duration\">").append(r[4]).append("</td><td class=\"kda\">").append(r[5])
						.append("</td><td><time datetime=\"").append(r[6]).append("\" title=\"").append(r[6]).append("\">")
						.append(r[6], 0, 10).append("</time></td><td class=\"items\">");
				for (String item : r[7].split(","))
					if (!item.isBlank() && !item.equals("-")) b.append(img("items", item, find("items.tsv", item)[1]));
				b.append("</td></tr>");
			}
			return page(name, "<div class=\"player-matches\">" + table("Hero</th><th>Match</th><th>Result</th><th>Duration"
					+ "</th><th>KDA</th><th>Date</th><th>Items", b) + "</div>");
		case "heroes":
			for (String[] h : playerHeroes(id))
				b.append("<tr class=\"hero\"><td class=\"cell-icon\">").append(heroImg(h[1])).append("</td><td><a href=\"/heroes/")
						.append(slug(h[1])).append("\" class=\"hero-link\">").append(esc(h[1])).append("</a></td><td class=\"winrate\">")
						.append(pct(rate(h[3], h[2]))).append("</td><td class=\"matches\">").append(num(h[2])).append("</td></tr>");
			return page(name, "<div class=\"player-heroes\">" + table("Hero</th><th>Win Rate</th><th>Matches", b) + "</div>");
		default: // friends, in the data's order
			for (String[] f : read("friends.tsv")) {
				String other = f[0].equals(id) ? f[1] : f[1].equals(id) ? f[0] : null;
				if (other != null && players.containsKey(other))
					b.append("<tr class=\"friend\"><td class=\"cell-icon\">").append(playerLink(players.get(other)))
							.append("</td><td class=\"matches\">").append(num(f[2])).append("</td><td class=\"winrate\">")
							.append(pct(rate(f[3], f[2]))).append("</td></tr>");
			}
			return page(name, "<div class=\"player-friends\">" + table("Friend</th><th>Matches</th><th>Win Rate", b) + "</div>");
		}
	}

	/** One match: the content-header block; several: the search-results section; none: neither. */
	private Reply search(Map<String, String[]> players, String q) {
		List<String[]> found = players.values().stream()
				.filter(p -> !q.isBlank() && p[1].toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))).toList();
		if (found.size() == 1)
			return page(found.get(0)[1], "<div class=\"content-header\"><div class=\"content-header-avatar\">" + playerLink(found.get(0))
					+ "</div><div class=\"content-header-title\"><h1>" + esc(found.get(0)[1]) + "</h1></div></div>");
		if (found.isEmpty()) return page("Search", "<div class=\"search-empty\">No players match " + esc(q) + ".</div>");
		StringBuilder b = new StringBuilder("<section class=\"search-results players\"><header>Players</header><article>");
		for (String[] p : found)
			b.append("<div class=\"result result-player\"><div class=\"inner\">").append(playerLink(p)).append("</div></div>");
		return page("Search", b + "</article></section>");
	}

	/** The heroes or items win-rate table, highest rate first. */
	private Reply winning(String kind, String linkAttr) throws IOException {
		List<String[]> list = read(kind + ".tsv");
		list.sort(byRate(r -> rate(r[3], r[2]), 0));
		StringBuilder rows = new StringBuilder();
		for (String[] r : list)
			rows.append("<tr><td class=\"cell-icon\"><div class=\"image-container\">").append(img(kind, r[0], r[1]))
					.append("</div></td><td><a href=\"/").append(kind).append('/').append(slug(r[0])).append('"').append(linkAttr)
					.append('>').append(esc(r[0])).append("</a></td><td><div>").append(pct(rate(r[3], r[2]))).append("</div>")
					.append(BAR).append("</td><td><div>").append(num(r[2])).append("</div>").append(BAR).append("</td></tr>");
		return page(kind.equals("heroes") ? "Heroes" : "Items", table("Name</th><th>Win Rate</th><th>" + (kind.equals("heroes") ? "Matches" : "Uses"), rows));
	}

	private List<String[]> playerHeroes(String id) throws IOException {
		List<String[]> list = rows("player_heroes.tsv", id);
		list.sort(Comparator.comparingLong((String[] h) -> -Long.parseLong(h[2])).thenComparing(h -> h[1]));
		return list;
	}

	private static Comparator<String[]> byRate(java.util.function.ToDoubleFunction<String[]> rate, int nameColumn) {
		return Comparator.comparingDouble((String[] r) -> -rate.applyAsDouble(r)).thenComparing(r -> r[nameColumn]);
	}

	private List<String[]> read(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, file).toPath(), UTF_8))
			if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t", -1));
		return rows;
	}

	private List<String[]> rows(String file, String id) throws IOException {
		return read(file).stream().filter(r -> r[0].equals(id)).collect(Collectors.toCollection(ArrayList::new));
	}

	private String[] find(String file, String name) throws IOException {
		return read(file).stream().filter(r -> r[0].equals(name)).findFirst()
				.orElseThrow(() -> new IOException(name + " is not in " + file));
	}

	private String heroImg(String hero) throws IOException {
		return img("heroes", hero, find("heroes.tsv", hero)[1]);
	}

	private static String img(String kind, String name, String icon) {
		String n = esc(name), s = slug(name);
		return "<a href=\"/" + kind + "/" + s + "\"><img alt=\"" + n + "\" class=\"image-" + kind + " image-icon\" data-tooltip-url=\"/"
				+ kind + "/" + s + "/tooltip\" rel=\"tooltip-remote\" src=\"" + esc(icon) + "\" title=\"" + n + "\" /></a>";
	}

	private static String playerLink(String[] p) {
		String n = esc(p[1]);
		return "<div class=\"image-container image-container-player\"><a href=\"/players/" + p[0] + "\"><img alt=\"" + n
				+ "\" class=\"image-avatar image-player\" data-tooltip-url=\"/players/" + p[0] + "/tooltip\" rel=\"tooltip-remote\" src=\""
				+ esc(p[2]) + "\" title=\"" + n + "\" /></a></div>";
	}

	private static String table(String headers, CharSequence rows) {
		return "<article><table data-table-sortable=\"true\"><thead><tr><th>" + headers + "</th></tr></thead><tbody>" + rows
				+ "</tbody></table></article>";
	}

	private static Reply page(String title, String line) {
		return new Reply(200, HTML, ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ " - DOTABUFF</title></head>\n<body>\n" + line + "\n</body></html>\n").getBytes(UTF_8));
	}

	private static String result(String wonOrLost) {
		return wonOrLost.equals("won") ? "<span class=\"won\">Won Match</span>" : "<span class=\"lost\">Lost Match</span>";
	}

	private static String param(String rawQuery, String name) {
		if (rawQuery != null)
			for (String kv : rawQuery.split("&"))
				if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), UTF_8);
		return "";
	}

	private static String total(String[] player) {
		return String.valueOf(Long.parseLong(player[3]) + Long.parseLong(player[4]));
	}

	private static double rate(String won, String matches) {
		long m = Long.parseLong(matches);
		return m == 0 ? 0 : 100.0 * Long.parseLong(won) / m;
	}

	private static String pct(double rate) {
		return String.format(Locale.ROOT, "%.1f%%", rate);
	}

	private static String num(String n) {
		return String.format(Locale.ROOT, "%,d", Long.parseLong(n));
	}

	private static String slug(String name) {
		return name.toLowerCase(Locale.ROOT).replace("'", "").replaceAll("[^a-z0-9]+", "-");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An 8x8 PNG of one colour. */
	private static byte[] png(int red, int green, int blue) {
		byte[] raw = new byte[8 * 25];
		for (int i = 0; i < raw.length; i++) {
			int k = i % 25; // each row: filter byte 0, then 8 RGB pixels
			raw[i] = (byte) (k == 0 ? 0 : (k - 1) % 3 == 0 ? red : (k - 1) % 3 == 1 ? green : blue);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] packed = new byte[512];
		int length = deflater.deflate(packed);
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", Arrays.copyOf(packed, length));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(UTF_8));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
