// Stand-in for the app's back-end servers (api.example, epg.example, api.streaming.example,
// clientapps.tvservice.example). Answers their calls from catalog.json plus in-memory state; the
// JVM's http.proxyHost/http.proxyPort point the app's HTTP at it.
package com.zalmevex.pockettv.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	/** Calls whose answer is a JSON array; the others answer a JSON object. */
	private static final List<String> ARRAY_CALLS = Arrays.asList("Channels", "epg", "Vods_subcat",
			"Vods_subcat_assets", "ConfirmRequestRegisterDTH");

	private final HttpServer http;
	private final JSONObject cat;
	private final List<String> requests = new ArrayList<>();
	/** msisdn to {otp, device_id, deviceName} of a registration waiting for its OTP. */
	private final Map<String, String[]> pending = new HashMap<>();
	private final Map<String, Integer> returnCodes = new HashMap<>();
	private final Random random = new Random();
	private boolean forced;
	private int nextRegId = 100;

	private ApiServer(HttpServer http, JSONObject cat) throws JSONException {
		this.http = http;
		this.cat = cat;
		forced = cat.getJSONObject("build").getBoolean("forced");
	}

	public static ApiServer start() {
		try (InputStream in = ApiServer.class.getResourceAsStream("/catalog.json")) {
			InetAddress loopback = InetAddress.getLoopbackAddress();
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
			ApiServer server = new ApiServer(http,
					new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			http.createContext("/", server::handle);
			http.start();
			System.setProperty("http.proxyHost", loopback.getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The OTP last "sent by SMS" to the number and not used yet, or null. */
	public synchronized String lastOtp(String msisdn) {
		String[] p = pending.get(msisdn);
		return p == null ? null : p[0];
	}

	/** The billing stand-in: the only way a subscriber's pack status becomes "A" (paid). */
	public synchronized void setPackStatus(String customerId, String status) {
		try {
			find(cat.getJSONArray("subscribers"), "customer_id", customerId).put("pack_status", status);
		} catch (JSONException | NullPointerException e) {
			throw new IllegalArgumentException("no subscriber " + customerId, e);
		}
	}

	/** The request URIs received so far, in order. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	/** Makes call m answer only a "return" with this code. */
	public synchronized void setReturnCode(String m, int code) {
		returnCodes.put(m, code);
	}

	/** Marks the latest build as forced (or not), in place of the catalogue's flag. */
	public synchronized void setForceUpdate(boolean force) {
		forced = force;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		requests.add(uri.toString());
		Map<String, String> q = query(uri.getRawQuery());
		String path = uri.getPath();
		try {
			if (path.endsWith("/user_feedback.php")) {
				send(ex, "text/html", feedbackPage(q, ex.getRequestMethod()));
			} else if (path.startsWith(URI.create(cat.getString("icon_path")).getPath())
					|| path.startsWith(URI.create(cat.getString("previmg_path")).getPath())) {
				send(ex, "image/png", png(path));
			} else {
				send(ex, "application/json", answer(q.getOrDefault("m", ""), q).toString()
						.getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private Object answer(String m, Map<String, String> q) throws JSONException {
		if (returnCodes.containsKey(m)) {
			JSONObject r = ret(returnCodes.get(m), "Service temporarily unavailable");
			return ARRAY_CALLS.contains(m) ? new JSONArray().put(r) : r;
		}
		JSONObject sub = subscriberOfDevice(q.get("device_id"));
		switch (m) {
		case "Channels":
			return channels(sub);
		case "epg":
			return epg(q.get("epg_date"));
		case "Vods_subcat":
			return vodSubcat(q.get("cat_id"));
		case "Vods_subcat_assets":
			return new JSONArray().put(ret(0, "Success"))
					.put(new JSONObject().put("Vods", vods(q.get("cat_id"), q.get("sub_cat_id"))));
		case "getsecure_dthurl":
			return secureUrl(q, sub);
		case "dthUserRegistration":
			return registration(q);
		case "ConfirmRequestRegisterDTH":
			return confirm(q);
		case "unlinkRegDevice":
			return unlink(q.get("deleid"));
		case "PopUpMessage":
			return ret(0, "Success").put("msg", new JSONObject()
					.put("popup_message", cat.getString("popup_message"))
					.put("curr_date", LocalDate.now().toString()));
		case "BuildSummary":
			JSONObject b = cat.getJSONObject("build");
			String sent = q.getOrDefault("build_ver", "");
			boolean force = forced && !sent.isEmpty() && older(sent, b.getString("build_ver"));
			return ret(0, "Success").put("BuildSummary", new JSONObject()
					.put("build_ver", b.getString("build_ver")).put("build_path", b.getString("build_path"))
					.put("forceupdate", force ? "1" : "0").put("build_message", b.getString("build_message")));
		default:
			return ret(1, "Unknown method " + m);
		}
	}

	/** The splash's whole catalogue, with the device's subscription state in ex_info. */
	private JSONArray channels(JSONObject sub) throws JSONException {
		JSONObject versions = cat.getJSONObject("versions");
		JSONObject exInfo = new JSONObject();
		for (String k : new String[] { "channel_version", "vod_version", "package_version",
				"channel_category_version", "home_cat_ver" }) {
			exInfo.put(k, versions.getString(k));
		}
		exInfo.put("icon_path", cat.getString("icon_path")).put("previmg_path", cat.getString("previmg_path"));
		customer(exInfo, sub);

		JSONArray channels = new JSONArray();
		JSONArray data = cat.getJSONArray("channels");
		for (int i = 0; i < data.length(); i++) {
			JSONObject c = new JSONObject(data.getJSONObject(i).toString());
			String id = c.getString("id");
			channels.put(c.put("icon", "ch" + id + ".png").put("prevImg", "ch" + id + "_prev.png")
					.put("ch_type", "BROADCAST").put("status", "A").put("displayOrder", String.valueOf(i + 1))
					.put("play_ad", "0"));
		}
		JSONArray packages = new JSONArray();
		data = cat.getJSONArray("packages");
		LocalDate today = LocalDate.now();
		for (int i = 0; i < data.length(); i++) {
			JSONObject p = new JSONObject(data.getJSONObject(i).toString());
			packages.put(p.put("sdate", today + " 00:00:00")
					.put("cdate", today.plusDays(p.getInt("vali")) + " 23:59:59"));
		}
		JSONArray vodCats = new JSONArray();
		data = cat.getJSONArray("vod_cats");
		for (int i = 0; i < data.length(); i++) {
			JSONObject v = data.getJSONObject(i);
			vodCats.put(new JSONObject().put("cat_id", v.getString("cat_id")).put("cat_desc", v.getString("cat_desc"))
					.put("cat_type", v.getString("cat_type")).put("cat_icon", "vodcat" + v.getString("cat_id") + ".png")
					.put("display_order", String.valueOf(i + 1)).put("cat_version", v.getString("cat_version")));
		}
		JSONArray channelCats = new JSONArray();
		data = cat.getJSONArray("channel_categories");
		for (int i = 0; i < data.length(); i++) {
			channelCats.put(new JSONObject().put("cat_name", data.getString(i)));
		}
		JSONArray homeCats = new JSONArray();
		data = cat.getJSONArray("home_cats");
		for (int i = 0; i < data.length(); i++) {
			JSONObject h = data.getJSONObject(i);
			String id = h.getString("home_cat_id");
			JSONArray assets = new JSONArray();
			for (int j = 0; j < h.getJSONArray("assets").length(); j++) {
				assets.put(asset(h.getJSONArray("assets").getJSONObject(j), id, j + 1));
			}
			homeCats.put(new JSONObject().put("home_cat_asset", new JSONObject()
					.put("home_category", new JSONObject().put("home_cat_id", id)
							.put("home_cat_name", h.getString("home_cat_name")).put("icon", "home" + id + ".png")
							.put("icon_hover", "home" + id + "_h.png").put("status", "A")
							.put("order", String.valueOf(i + 1)))
					.put("Asset", assets)));
		}
		return new JSONArray().put(ret(0, "Success")).put(new JSONObject().put("ex_info", exInfo))
				.put(new JSONObject().put("Channels", channels)).put(new JSONObject().put("Packages", packages))
				.put(new JSONObject().put("vod_cats", vodCats))
				.put(new JSONObject().put("channel_categories", channelCats))
				.put(new JSONObject().put("Homecat", homeCats));
	}

	/** A home asset filled from the channel (type B) or VOD (type NB) it refers to. */
	private JSONObject asset(JSONObject a, String homeCatId, int order) throws JSONException {
		boolean live = a.getString("type").equals("B");
		String code = a.getString("code");
		JSONObject item = live ? find(cat.getJSONArray("channels"), "id", code)
				: find(cat.getJSONArray("vods"), "vod_id", code);
		String name = item.getString(live ? "name" : "vod_desc");
		String pack = item.getString("pkg_code");
		return new JSONObject().put("ca_code", code).put("ca_cat_id", homeCatId).put("ca_name", name)
				.put("ca_op", operator(pack)).put("ca_icon", (live ? "ch" : "vod") + code + ".png")
				.put("ca_prvimg", (live ? "ch" : "vod") + code + "_prev.png")
				.put("ca_asset_cat", item.getString(live ? "cat_name" : "cat_id"))
				.put("ca_asset_sub_cat", live ? "" : item.getString("sub_cat_id")).put("ca_rate", a.getString("rate"))
				.put("pack_code", pack).put("ca_views", a.getString("views"))
				.put("ca_des", name + " (" + item.getString(live ? "language_name" : "vod_language_name") + ")")
				.put("ca_status", "A").put("ca_order", String.valueOf(order))
				.put("ca_rate_count", a.getString("rate_count")).put("ca_type", a.getString("type"));
	}

	/** The day's programmes of every channel, keyed by channel name, for date (today when none). */
	private JSONArray epg(String date) throws JSONException {
		LocalDate day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
		JSONArray epg = new JSONArray();
		JSONArray channels = cat.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONArray slots = cat.getJSONObject("epg").getJSONArray(channels.getJSONObject(i).getString("id"));
			JSONArray chp = new JSONArray();
			for (int j = 0; j < slots.length(); j++) {
				JSONArray s = slots.getJSONArray(j);
				chp.put(new JSONObject().put("st", s.getString(0)).put("et", s.getString(1)).put("ttl", s.getString(2)));
			}
			epg.put(new JSONObject().put("sid", channels.getJSONObject(i).getString("name")).put("chp", chp));
		}
		return new JSONArray().put(ret(0, "Success"))
				.put(new JSONObject().put("other_data", new JSONObject()
						.put("epg_version", cat.getJSONObject("versions").getString("epg_version"))
						.put("epg_date", day.toString())))
				.put(new JSONObject().put("epg", epg));
	}

	/** A category's sub-categories, or its VODs when it has none. */
	private JSONArray vodSubcat(String catId) throws JSONException {
		JSONObject c = find(cat.getJSONArray("vod_cats"), "cat_id", catId);
		if (c == null) {
			return new JSONArray().put(ret(1, "Unknown category " + catId));
		}
		JSONArray sub = c.getJSONArray("sub");
		if (sub.length() == 0) {
			return new JSONArray().put(ret(0, "Success")).put(new JSONObject().put("Vods", vods(catId, "")));
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < sub.length(); i++) {
			String id = sub.getJSONObject(i).getString("scat_id");
			list.put(new JSONObject().put("scat_id", id).put("scat_desc", sub.getJSONObject(i).getString("scat_desc"))
					.put("scat_icon", "vodsub" + id + ".png"));
		}
		return new JSONArray().put(ret(0, "Success")).put(new JSONObject().put("Subcategory", list));
	}

	private JSONArray vods(String catId, String subCatId) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray data = cat.getJSONArray("vods");
		LocalDate today = LocalDate.now();
		for (int i = 0; i < data.length(); i++) {
			JSONObject v = data.getJSONObject(i);
			if (v.getString("cat_id").equals(catId) && v.getString("sub_cat_id").equals(subCatId)) {
				String id = v.getString("vod_id");
				list.put(new JSONObject().put("vod_id", id).put("vod_desc", v.getString("vod_desc"))
						.put("vod_open_dt", today.minusDays(30).toString()).put("vod_opr", operator(v.getString("pkg_code")))
						.put("vod_cls_dt", today.plusDays(365).toString())
						.put("vod_language_name", v.getString("vod_language_name")).put("vod_status", "A")
						.put("vod_icon", "vod" + id + ".png").put("vod_prevImg", "vod" + id + "_prev.png")
						.put("d_order", String.valueOf(list.length() + 1)).put("pkg_code", v.getString("pkg_code")));
			}
		}
		return list;
	}

	/** A stream URL for a channel or VOD of the pack; a paid pack needs pack status "A". */
	private JSONObject secureUrl(Map<String, String> q, JSONObject sub) throws JSONException {
		String id = q.getOrDefault("chanelID", ""), pack = q.getOrDefault("PackID", "");
		String bearer = q.getOrDefault("streamType", "");
		JSONObject item = find(cat.getJSONArray("channels"), "id", id);
		boolean live = item != null;
		if (!live) {
			item = find(cat.getJSONArray("vods"), "vod_id", id);
		}
		String url = "", error = "0", description = "";
		if (item == null || !Arrays.asList(item.getString("pkg_code").split(",")).contains(pack)) {
			error = "1";
			description = "This content is not available in pack " + pack;
		} else if (!find(cat.getJSONArray("packages"), "code", pack).getString("price").equals("0")
				&& !packStatus(sub).equals("A")) {
			error = "2";
			description = "Please subscribe to pack " + pack + " to watch this content";
		} else {
			url = cat.getString("stream_base") + (live ? "live/" : "vod/") + id + "/" + bearer + ".m3u8";
		}
		return ret(0, "Success").put("playurl", new JSONObject()
				.put("UID", sub == null ? q.getOrDefault("device_id", "") : sub.getString("customer_id"))
				.put("RequestID", q.getOrDefault("RequestID", "")).put("ChannelURL", url).put("ErrorCode", error)
				.put("ErrorDescription", description).put("bearer", bearer));
	}

	/** Sends an OTP (to the log) while the subscriber has a free device slot; else lists the devices. */
	private JSONObject registration(Map<String, String> q) throws JSONException {
		String msisdn = q.getOrDefault("msisdn", "");
		String deviceId = q.getOrDefault("device_id", "");
		JSONObject sub = find(cat.getJSONArray("subscribers"), "msisdn", msisdn);
		if (sub == null) {
			return ret(1, "Mobile number " + msisdn + " is not a pocket TV subscriber");
		}
		JSONArray devices = sub.getJSONArray("devices");
		if (devices.length() >= 2 && find(devices, "device_id", deviceId) == null) {
			JSONArray details = new JSONArray();
			for (int i = 0; i < devices.length(); i++) {
				JSONObject d = devices.getJSONObject(i);
				int days = d.getInt("first_used_days_ago");
				details.put(new JSONObject().put("div_del_reg_id", d.getString("reg_id"))
						.put("device_name", d.getString("name")).put("datediff", String.valueOf(days))
						.put("active_date", LocalDate.now().minusDays(days).toString()));
			}
			return ret(2, "Device limit reached").put("device_details", details);
		}
		String otp = String.format("%04d", random.nextInt(10000));
		pending.put(msisdn, new String[] { otp, deviceId, q.getOrDefault("deviceName", "") });
		System.out.println("ApiServer SMS to " + msisdn + ": your pocket TV OTP is " + otp);
		return ret(0, "OTP sent to " + msisdn);
	}

	/** The right OTP registers the device with the subscriber. */
	private JSONArray confirm(Map<String, String> q) throws JSONException {
		String msisdn = q.getOrDefault("msisdn", "");
		String[] p = pending.get(msisdn);
		if (p == null || !p[0].equals(q.get("otp"))) {
			return new JSONArray().put(ret(1, "Invalid OTP, please try again"));
		}
		pending.remove(msisdn);
		String deviceId = q.getOrDefault("device_id", p[1]);
		JSONObject sub = find(cat.getJSONArray("subscribers"), "msisdn", msisdn);
		JSONArray devices = sub.getJSONArray("devices");
		if (find(devices, "device_id", deviceId) == null) {
			devices.put(new JSONObject().put("reg_id", String.valueOf(nextRegId++)).put("device_id", deviceId)
					.put("name", p[2]).put("first_used_days_ago", 0));
		}
		return new JSONArray().put(ret(0, "Device registered"))
				.put(new JSONObject().put("ex_info", customer(new JSONObject(), sub)));
	}

	/** Removes a registered device, at most once in 30 days per subscriber. */
	private JSONObject unlink(String regId) throws JSONException {
		JSONArray subs = cat.getJSONArray("subscribers");
		for (int i = 0; i < subs.length(); i++) {
			JSONObject sub = subs.getJSONObject(i);
			JSONArray devices = sub.getJSONArray("devices");
			for (int j = 0; j < devices.length(); j++) {
				if (devices.getJSONObject(j).getString("reg_id").equals(regId)) {
					int ago = sub.getInt("replaced_days_ago");
					boolean allowed = ago >= 30;
					if (allowed) {
						devices.remove(j);
						sub.put("replaced_days_ago", ago = 0);
					}
					LocalDate last = LocalDate.now().minusDays(ago);
					return ret(allowed ? 0 : 2, allowed ? "Device removed" : "Device replace limit reached")
							.put("rep_date", new JSONObject().put("nextReplace", last.plusDays(30).toString())
									.put("curr_rep", last.toString()));
				}
			}
		}
		return ret(1, "Unknown device " + regId);
	}

	private byte[] feedbackPage(Map<String, String> q, String method) {
		String id = q.getOrDefault("cus_id", q.getOrDefault("Cust ID", ""));
		String page = method.equals("POST") ? "<p>Thank you for your feedback.</p>"
				: "<h3>pocket TV feedback</h3><form method=\"post\" action=\"user_feedback.php\">"
						+ "<input type=\"hidden\" name=\"cus_id\" value=\""
						+ id.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\">"
						+ "<textarea name=\"feedback\"></textarea><input type=\"submit\" value=\"Send\"></form>";
		return ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private JSONObject subscriberOfDevice(String deviceId) throws JSONException {
		JSONArray subs = cat.getJSONArray("subscribers");
		for (int i = 0; i < subs.length(); i++) {
			if (find(subs.getJSONObject(i).getJSONArray("devices"), "device_id", deviceId) != null) {
				return subs.getJSONObject(i);
			}
		}
		return null;
	}

	private static String packStatus(JSONObject sub) {
		return sub == null ? "E" : sub.optString("pack_status", "E");
	}

	private static JSONObject customer(JSONObject o, JSONObject sub) throws JSONException {
		return o.put("customer_id", sub == null ? "" : sub.getString("customer_id"))
				.put("customer_status", sub == null ? "N" : "A").put("cus_pack_status", packStatus(sub));
	}

	/** The operator of the first package of a comma list. */
	private String operator(String packCodes) throws JSONException {
		return find(cat.getJSONArray("packages"), "code", packCodes.split(",")[0]).getString("operator");
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject ret(int code, String message) throws JSONException {
		return new JSONObject().put("return",
				new JSONObject().put("code", String.valueOf(code)).put("message", message));
	}

	private static boolean older(String sent, String latest) {
		String[] a = sent.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	/**
	 * The placeholder answered for an image path: a square PNG of one solid colour that the path
	 * picks, mid-dark so that it shows against the app's light background.
	 */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(new Random(path.hashCode()).nextFloat(), 0.7f, 0.65f);
		for (int i = 0; i < 32 * 32; i++) {
			image.setRGB(i % 32, i / 32, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
