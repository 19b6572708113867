/*
 * Stand-in for the carrier's web-service gateway: a small local server on 127.0.0.1 that answers
 * every operation named in utils/Config ("service:operation" at the end of the URL path, or
 * "SetEventSDV") with JSON in the shapes the app's parsing code reads. Answers are computed from
 * gateway-data.json (on the class path) and from what was posted before: events, anomalies,
 * documents, subscriptions, notification settings and push tokens are kept in memory.
 * It also serves the images its data points to (GET /img/NAME.png, drawn here) and the kept
 * documents (GET /doc/SEQ). Operations need the gateway's basic credentials, as the real one.
 */
package com.zendenia.africa.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class GatewayServer {

	private static final String[] TYPES = { "SHP", "PO", "TR" };
	private static final String[] TITLES = { "Shipments", "Purchase orders", "Transport requests" };

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final String base;
	private final JsonObject data;

	// What was posted, kept until the server stops.
	private final Map<String, JsonArray> events = new HashMap<>(); // reference -> listevent entries
	private final Map<String, JsonArray> documents = new HashMap<>(); // "TYPE|reference" -> documents
	private final Map<String, byte[]> contents = new HashMap<>(); // seqdoc -> bytes
	private final Map<String, String> formats = new HashMap<>(); // seqdoc -> extension
	private final Set<String> subscriptions = new HashSet<>(); // "login|TYPE|reference"
	private final List<JsonObject> alerts = new ArrayList<>(); // notification cells, with "login"
	private final Map<String, String> tokens = new HashMap<>(); // login -> push token
	private int seq = 100;

	public static GatewayServer start(int port) throws IOException {
		return new GatewayServer(port);
	}

	public static void main(String[] args) throws IOException {
		GatewayServer gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Gateway stand-in: -Dsdv.ws.url=" + gateway.baseUrl());
	}

	private GatewayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		InputStream in = GatewayServer.class.getResourceAsStream("/gateway-data.json");
		data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
		in.close();
		for (JsonElement a : data.getAsJsonArray("alerts"))
			alerts.add(a.getAsJsonObject().deepCopy());
		for (JsonElement d : data.getAsJsonArray("documents")) {
			JsonObject doc = d.getAsJsonObject();
			keepDocument(doc.get("type").getAsString(), doc.get("id").getAsString(), doc.getAsJsonObject("doc").deepCopy(),
					png(doc.get("img").getAsString()), "png");
		}
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value for the app's "sdv.ws.url" setting: Config joins "service:operation" to it. */
	public String baseUrl() {
		return base + "ws/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			send(ex, 200, "image/png", png(path.substring(5).replace(".png", "")));
		} else if (path.startsWith("/doc/")) {
			String seqdoc = path.substring(5), ext = formats.getOrDefault(seqdoc, "").toLowerCase();
			if (!contents.containsKey(seqdoc))
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, ext.equals("pdf") ? "application/pdf" : "image/" + (ext.equals("jpg") ? "jpeg" : ext), contents.get(seqdoc));
		} else if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"gateway\"");
			send(ex, 401, "text/plain", new byte[0]);
		} else {
			String op = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('.')) + 1);
			JsonObject request = new JsonObject();
			try {
				request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("root");
			} catch (RuntimeException e) {
				// no body, or not the {"root": {...}} shape: answered as a request without parameters
			}
			JsonObject answer;
			try {
				answer = answer(op, request == null ? new JsonObject() : request);
			} catch (RuntimeException e) {
				answer = wrap(status(1, "Bad request: " + e.getMessage()));
			}
			send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private boolean authorized(String header) {
		JsonObject gw = data.getAsJsonObject("gateway");
		String expected = gw.get("user").getAsString() + ":" + gw.get("password").getAsString();
		return header != null && header.startsWith("Basic ")
				&& new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).equals(expected);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private JsonObject answer(String op, JsonObject r) {
		JsonObject user = user(r);
		switch (op) {
		case "user:getAuthent":
			return authent(user);
		case "user:getLostPass":
			return lostPass(s(r, "login"));
		case "tracking:getSearch":
			return search(r, user);
		case "tracking:getShipmentV2":
			return detail("SHP", s(r, "id"), user);
		case "tracking:getPurchaseOrder":
			return detail("PO", s(r, "id"), user);
		case "tracking:getTransportRequest":
			return detail("TR", s(r, "id"), user);
		case "tracking:setSubscribe":
			return subscribe(r, user);
		case "tracking:getNotification":
			return notifications(user);
		case "tracking:setNotification":
			return setNotification(s(r, "notif"), user);
		case "tracking:getBranch":
			return branch(s(r, "lstr"));
		case "tracking:getPdq":
			return pdq(user);
		case "tracking:setEventBlx":
		case "tracking:setEventBal":
		case "SetEventSDV":
			return event(r, false);
		case "tracking:setAnomaly":
			return event(r, true);
		case "tracking:getTimeLineHp":
			return timeline(s(r, "type"), user);
		case "tracking:setDocuments":
			return setDocuments(r);
		case "tracking:getDocuments":
			return getDocuments(s(r, "type"), s(r, "id"));
		case "tracking:getDocument":
			return getDocument(s(r, "seqdoc"));
		case "app:getConfig":
			return wrap(copy("config"));
		case "comm:getInterstitiel":
			JsonObject inter = copy("interstitiel");
			inter.addProperty("home", s(r, "home").isEmpty() ? "0" : s(r, "home"));
			return inter;
		case "comm:getSdvLive":
			return copy("live");
		case "comm:getNewsBal":
			return news();
		case "comm:getNewsDetailsBal":
			return newsDetail(s(r, "id"));
		case "comm:getHomePub":
			return copy("homepub");
		case "comm:getSaveProg":
			return copy("saveprog");
		case "push:setToken":
			if (user == null)
				return wrap(status(1, "Please sign in"));
			tokens.put(login(user), s(r, "token"));
			return wrap(status(0, "Token registered"));
		default:
			return wrap(status(1, "Unknown operation " + op));
		}
	}

	// ---- users

	private JsonObject user(JsonObject r) {
		for (JsonElement u : data.getAsJsonArray("users")) {
			JsonObject user = u.getAsJsonObject();
			if (user.get("login").getAsString().equalsIgnoreCase(s(r, "login")) && user.get("pwd").getAsString().equals(s(r, "pwd")))
				return user;
		}
		return null;
	}

	private JsonObject authent(JsonObject user) {
		if (user == null)
			return wrap(status(0, "Login or password incorrect"));
		JsonObject root = user.getAsJsonObject("root").deepCopy();
		root.addProperty("status", 1);
		root.addProperty("msg", "");
		return wrap(root);
	}

	/** ActivityBase reads status and msg under "root", HomeFragmentActivity at the top: both are given. */
	private JsonObject lostPass(String login) {
		JsonObject answer = status(0, "Unknown login " + login);
		for (JsonElement u : data.getAsJsonArray("users"))
			if (u.getAsJsonObject().get("login").getAsString().equalsIgnoreCase(login))
				answer = status(1, "A new password has been sent to " + u.getAsJsonObject().get("mail").getAsString());
		answer.add("root", answer.deepCopy());
		return answer;
	}

	private static String login(JsonObject user) {
		return user == null ? "" : user.get("login").getAsString();
	}

	// ---- shipments, purchase orders, transport requests

	private JsonObject record(String type, String id) {
		for (JsonElement e : data.getAsJsonArray("records")) {
			JsonObject rec = e.getAsJsonObject();
			if ((type == null || rec.get("type").getAsString().equals(type)) && rec.get("id").getAsString().equalsIgnoreCase(id))
				return rec;
		}
		return null;
	}

	private static boolean owns(JsonObject user, JsonObject rec) {
		return user != null && rec.getAsJsonArray("owners").contains(user.get("login"));
	}

	/** Type 0: anonymous, exact reference. 1: signed in, part of a reference. 11: all own records. pdqid: a predefined query. */
	private JsonObject search(JsonObject r, JsonObject user) {
		String val = s(r, "val").trim().toUpperCase();
		JsonArray pdqIds = null;
		if (!s(r, "pdqid").isEmpty() && user != null && data.getAsJsonObject("pdq").has(login(user)))
			for (JsonElement g : data.getAsJsonObject("pdq").getAsJsonArray(login(user)))
				for (JsonElement q : g.getAsJsonObject().getAsJsonArray("pdq"))
					if (q.getAsJsonObject().get("id").getAsString().equals(s(r, "pdqid")))
						pdqIds = q.getAsJsonObject().getAsJsonArray("ids");
		JsonArray tab = new JsonArray();
		int total = 0;
		for (int t = 0; t < TYPES.length; t++) {
			JsonArray cells = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("records")) {
				JsonObject rec = e.getAsJsonObject();
				if (!rec.get("type").getAsString().equals(TYPES[t]))
					continue;
				boolean exact = false, part = false;
				List<String> refs = new ArrayList<>();
				refs.add(rec.get("id").getAsString());
				for (JsonElement ref : rec.getAsJsonArray("refs"))
					refs.add(ref.getAsString());
				for (String ref : refs) {
					exact |= !val.isEmpty() && ref.equalsIgnoreCase(val);
					part |= !val.isEmpty() && ref.toUpperCase().contains(val);
				}
				boolean match = pdqIds != null ? pdqIds.contains(rec.get("id"))
						: exact || owns(user, rec) && (part || s(r, "type").equals("11"));
				if (match) {
					JsonObject cell = rec.getAsJsonObject("cell").deepCopy();
					cell.addProperty("id", rec.get("id").getAsString());
					cell.addProperty("type", TYPES[t]);
					cells.add(cell);
				}
			}
			if (cells.size() > 0) {
				JsonObject category = new JsonObject();
				category.addProperty("title", TITLES[t]);
				category.add("cell", cells);
				tab.add(category);
				total += cells.size();
			}
		}
		JsonObject root = total == 0 ? status(1, "No result for " + s(r, "val")) : status(0, "");
		root.addProperty("totalres", total);
		root.addProperty("more", "0");
		root.add("tab", tab);
		return wrap(root);
	}

	private JsonObject detail(String type, String id, JsonObject user) {
		JsonObject rec = record(type, id);
		if (rec == null)
			return wrap(status(1, "Unknown reference " + id));
		JsonObject root = rec.getAsJsonObject("root").deepCopy();
		root.addProperty("status", 0);
		root.addProperty("msg", "");
		root.addProperty("id", rec.get("id").getAsString());
		root.addProperty("type", type);
		root.addProperty("unscribe", subscriptions.contains(login(user) + "|" + type + "|" + rec.get("id").getAsString()) ? 1 : 0);
		if (root.has("listevent") && events.containsKey(rec.get("id").getAsString()))
			root.getAsJsonArray("listevent").addAll(events.get(rec.get("id").getAsString()));
		if (root.has("listint"))
			root.add("listintervenant", root.get("listint")); // the name AnomalyChooseFragment reads
		return wrap(root);
	}

	/** unscribe "1": the item was subscribed and is unsubscribed (status 1); otherwise it is subscribed (status 0). */
	private JsonObject subscribe(JsonObject r, JsonObject user) {
		JsonObject rec = record(s(r, "type"), s(r, "id"));
		if (user == null)
			return wrap(status(2, "Please sign in to subscribe"));
		if (rec == null)
			return wrap(status(2, "Unknown reference " + s(r, "id")));
		String key = login(user) + "|" + s(r, "type") + "|" + rec.get("id").getAsString();
		if (s(r, "unscribe").equals("1")) {
			subscriptions.remove(key);
			return wrap(status(1, "You will no longer receive alerts for " + rec.get("id").getAsString()));
		}
		subscriptions.add(key);
		return wrap(status(0, "You will receive alerts for " + rec.get("id").getAsString()));
	}

	// ---- alerts

	private JsonObject notifications(JsonObject user) {
		if (user == null)
			return wrap(status(1, "Please sign in"));
		JsonArray tab = new JsonArray();
		for (int t = 0; t < TYPES.length; t++) {
			JsonArray cells = new JsonArray();
			for (JsonObject alert : alerts)
				if (alert.get("login").getAsString().equals(login(user)) && alert.get("type").getAsString().equals(TYPES[t])) {
					JsonObject cell = alert.deepCopy();
					cell.remove("login");
					cells.add(cell);
				}
			if (cells.size() > 0) {
				JsonObject group = new JsonObject();
				group.addProperty("title", TITLES[t]);
				group.add("cell", cells);
				tab.add(group);
			}
		}
		JsonObject root = status(0, "");
		root.add("tab", tab);
		return wrap(root);
	}

	/** notif: the JSON array text [{"id":..,"type":..}] of the alerts to mark as read. */
	private JsonObject setNotification(String notif, JsonObject user) {
		if (user == null)
			return wrap(status(1, "Please sign in"));
		int n = 0;
		for (JsonElement e : JsonParser.parseString(notif.isEmpty() ? "[]" : notif).getAsJsonArray())
			for (JsonObject alert : alerts)
				if (alert.get("login").getAsString().equals(login(user)) && alert.get("id").equals(e.getAsJsonObject().get("id"))
						&& alert.get("type").equals(e.getAsJsonObject().get("type"))) {
					alert.addProperty("new", 0);
					n++;
				}
		return wrap(status(0, n + " alert(s) marked as read"));
	}

	// ---- field operations: events, anomalies, documents

	/** Kept as an event of the shipment (read back by getShipmentV2), an alert for its subscribers and its documents. */
	private JsonObject event(JsonObject r, boolean anomaly) {
		String shp = s(r, "shp");
		JsonObject rec = record(null, shp);
		JsonObject root = status(rec == null ? 1 : 0, rec == null ? "Unknown shipment " + shp : anomaly ? "Anomaly recorded" : "Event recorded");
		for (String k : new String[] { "shp", "evtcod", "evtnat", "evtfam" })
			root.addProperty(k, s(r, k));
		root.addProperty("evtfa", s(r, "evtfam"));
		root.addProperty("retdt", now());
		root.addProperty("retval", rec == null ? 0 : 1); // the app: 1 accepted, 0 refused
		root.addProperty("retdesc", rec == null ? root.get("msg").getAsString() : "");
		root.addProperty("errpos", 0);
		if (rec == null)
			return wrap(root);
		JsonObject evt = new JsonObject();
		evt.addProperty("idevt", ++seq);
		evt.addProperty("nameevt", (anomaly ? "Anomaly " : "") + s(r, "evtcod") + (anomaly ? " " + s(r, "evtdev") + " " + s(r, "evtresp") : "")
				+ (s(r, "evttxt").isEmpty() ? "" : " - " + s(r, "evttxt")));
		evt.addProperty("dateevt", (s(r, "evtdate") + " " + s(r, "evttime")).trim());
		evt.addProperty("lieuevt", (s(r, "evtloc") + " " + s(r, "evtctry")).trim());
		evt.addProperty("picto", "A");
		events.computeIfAbsent(rec.get("id").getAsString(), k -> new JsonArray()).add(evt);
		String type = rec.get("type").getAsString();
		for (String sub : subscriptions)
			if (sub.endsWith("|" + type + "|" + rec.get("id").getAsString())) {
				JsonObject alert = new JsonObject();
				alert.addProperty("login", sub.substring(0, sub.indexOf('|')));
				alert.addProperty("id", rec.get("id").getAsString());
				alert.addProperty("type", type);
				alert.addProperty("new", 1);
				alert.addProperty("field1", evt.get("nameevt").getAsString());
				alert.addProperty("field2", evt.get("dateevt").getAsString());
				alerts.add(alert);
			}
		int kept = keepDocuments(type, rec.get("id").getAsString(), r.get("document"));
		root.addProperty("retnbdoc", String.valueOf(kept));
		return wrap(root);
	}

	/** The photo screen names the item "id" and its type, the offline sending "shp" and the event family (BLX/BAL). */
	private JsonObject setDocuments(JsonObject r) {
		String id = s(r, "id").isEmpty() ? s(r, "shp") : s(r, "id");
		JsonObject rec = record(java.util.Arrays.asList(TYPES).contains(s(r, "type")) ? s(r, "type") : null, id);
		JsonObject root = status(rec == null ? 1 : 0, rec == null ? "Unknown reference " + id : "Document received");
		root.addProperty("type", s(r, "type"));
		root.addProperty("id", id);
		root.addProperty("retdt", now());
		root.addProperty("retval", rec == null ? 0 : 1); // the app: 1 accepted, 0 refused
		root.addProperty("retdesc", rec == null ? root.get("msg").getAsString() : "");
		root.addProperty("errpos", 0);
		root.add("objet", r.has("objet") && r.get("objet").isJsonArray() ? r.get("objet") : new JsonArray());
		root.addProperty("retnbdoc", String.valueOf(rec == null ? 0 : keepDocuments(rec.get("type").getAsString(), rec.get("id").getAsString(), r.get("document"))));
		return wrap(root);
	}

	private int keepDocuments(String type, String id, JsonElement posted) {
		int n = 0;
		if (posted != null && posted.isJsonArray())
			for (JsonElement e : posted.getAsJsonArray()) {
				JsonObject d = e.getAsJsonObject();
				if (s(d, "docdata64").isEmpty())
					continue;
				JsonObject doc = new JsonObject();
				doc.addProperty("name", s(d, "docname"));
				doc.addProperty("code", s(d, "doctype"));
				doc.addProperty("date", now().replace('T', ' '));
				keepDocument(type, id, doc, Base64.getMimeDecoder().decode(s(d, "docdata64")), s(d, "docext").isEmpty() ? "jpg" : s(d, "docext"));
				n++;
			}
		return n;
	}

	private void keepDocument(String type, String id, JsonObject doc, byte[] bytes, String ext) {
		String seqdoc = String.valueOf(++seq);
		doc.addProperty("seqdoc", seqdoc);
		doc.addProperty("format", ext.equalsIgnoreCase("pdf") ? 3 : 4); // DocumentData: 3 pdf, 4 image
		contents.put(seqdoc, bytes);
		formats.put(seqdoc, ext);
		documents.computeIfAbsent(type + "|" + id.toUpperCase(), k -> new JsonArray()).add(doc);
	}

	private JsonObject getDocuments(String type, String id) {
		JsonArray docs = documents.get(type + "|" + id.toUpperCase());
		JsonObject root = docs == null ? status(1, "No document for " + id) : status(0, "");
		root.addProperty("type", type);
		root.addProperty("id", id);
		root.add("documents", docs == null ? new JsonArray() : docs.deepCopy());
		return wrap(root);
	}

	private JsonObject getDocument(String seqdoc) {
		if (!contents.containsKey(seqdoc))
			return wrap(status(1, "Unknown document " + seqdoc));
		JsonObject root = status(0, "");
		root.addProperty("seqdoc", seqdoc);
		root.addProperty("content", base + "doc/" + seqdoc);
		return wrap(root);
	}

	// ---- home, agencies, predefined queries

	private JsonObject timeline(String type, JsonObject user) {
		JsonArray carrousel = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("records")) {
			JsonObject rec = e.getAsJsonObject();
			if (owns(user, rec) && rec.get("type").getAsString().equals(type.isEmpty() ? "SHP" : type) && rec.has("carrousel")) {
				JsonObject item = rec.getAsJsonObject("carrousel").deepCopy();
				item.addProperty("num", rec.get("id").getAsString());
				item.addProperty("type", rec.get("type").getAsString());
				carrousel.add(item);
			}
		}
		JsonObject root = user == null ? status(1, "Please sign in") : status(0, "");
		root.add("carrousel", carrousel);
		return wrap(root);
	}

	/** lstr: the time of the client's last load; agencies changed since then are sent (all of them on a first load). */
	private JsonObject branch(String lstr) {
		long since = 0;
		try {
			since = Long.parseLong(lstr);
		} catch (NumberFormatException e) {
			// first load
		}
		long stamp = data.get("agenciesStamp").getAsLong();
		JsonObject root = status(0, "");
		root.addProperty("reset", since == 0 ? "1" : "0");
		root.addProperty("lstr", String.valueOf(stamp));
		root.add("cancel", new JsonArray());
		root.add("add", since < stamp ? data.getAsJsonArray("agencies").deepCopy() : new JsonArray());
		return wrap(root);
	}

	private JsonObject pdq(JsonObject user) {
		if (user == null || !data.getAsJsonObject("pdq").has(login(user)))
			return wrap(status(1, "No predefined query"));
		JsonObject root = status(0, "");
		root.add("groupe", data.getAsJsonObject("pdq").get(login(user)).deepCopy());
		return wrap(root);
	}

	// ---- news

	private JsonObject news() {
		JsonObject all = copy("news");
		for (JsonElement n : all.getAsJsonArray("news"))
			n.getAsJsonObject().remove("details");
		return all;
	}

	private JsonObject newsDetail(String id) {
		for (JsonElement n : data.getAsJsonObject("news").getAsJsonArray("news")) {
			JsonObject item = n.getAsJsonObject().deepCopy();
			if (item.get("id").getAsString().equals(id)) {
				item.add("text", item.remove("details"));
				item.addProperty("status", 0);
				return item;
			}
		}
		return status(1, "Unknown news " + id);
	}

	// ---- helpers

	private JsonObject copy(String key) {
		return data.getAsJsonObject(key).deepCopy();
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonObject status(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject wrap(JsonObject root) {
		JsonObject o = new JsonObject();
		o.add("root", root);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** A small PNG whose colour follows the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 320, 180);
		g.setColor(Color.WHITE);
		g.fillRect(20, 140, 280, 20);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
