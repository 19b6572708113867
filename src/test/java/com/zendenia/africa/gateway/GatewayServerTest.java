package com.zendenia.africa.gateway;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Posts to the gateway stand-in in the app's request shape ({"root": {...}}, basic credentials).
 */
public class GatewayServerTest {

	private GatewayServer server;

	@Before
	public void setUp() throws Exception {
		server = GatewayServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JsonObject post(String operation, String root) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + operation).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-type", "application/json");
		c.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString("EXT_MobileUser:YOUR_WS_PASSWORD".getBytes(StandardCharsets.UTF_8)));
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"root\":{\"lang\":\"EN\",\"ttp\":\"1\"," + root + "}}").getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("root");
	}

	@Test
	public void loginIsCheckedAndSearchFiltersByReference() throws Exception {
		JsonObject ok = post("user:getAuthent", "\"login\":\"demo\",\"pwd\":\"demo1234\"");
		assertEquals("1", ok.get("status").getAsString());
		assertEquals("Mbarga", ok.get("nom").getAsString());
		assertEquals("0", post("user:getAuthent", "\"login\":\"demo\",\"pwd\":\"wrong\"").get("status").getAsString());

		JsonObject found = post("tracking:getSearch", "\"type\":\"0\",\"val\":\"MSCU1234567\",\"all\":\"0\",\"list\":[]");
		assertEquals(0, found.get("status").getAsInt());
		assertEquals(1, found.get("totalres").getAsInt());
		JsonObject cell = found.getAsJsonArray("tab").get(0).getAsJsonObject().getAsJsonArray("cell").get(0).getAsJsonObject();
		assertEquals("DLA/2024/000123", cell.get("id").getAsString());
		assertEquals("SHP", cell.get("type").getAsString());

		JsonObject unknown = post("tracking:getSearch", "\"type\":\"0\",\"val\":\"NOPE-1\",\"all\":\"0\"");
		assertEquals(1, unknown.get("status").getAsInt());
		assertEquals(0, unknown.get("totalres").getAsInt());
	}
}
