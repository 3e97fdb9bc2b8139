/*
 * Starts embedded Tomcat with the filter, sends raw HTTP over a socket and checks the response
 * body, where the servlet prints the params stored under the client's socket address, or none. The
 * xff, cf and headers properties are set before start because the server settings are read from
 * them.
 */
package welvedor.ws.tomcat.shared;

import static org.junit.Assert.assertEquals;

import com.smartfoxserver.v2.SmartFoxServer;

import java.net.Socket;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.Test;

public class WSUpgradeFilterTest {

	private static final String PROXIED = "Origin: http://game.test\r\nX-Forwarded-For: 1.2.3.4, 10.0.0.1\r\nX-Forwarded-Port: 4444\r\nX-Token: abc\r\n";
	private static final String UPGRADE = "Upgrade: websocket\r\n" + PROXIED;

	private Tomcat tomcat;
	private Socket socket;

	private void start(boolean xff, boolean cf, String headers) throws Exception {
		System.setProperty("xff", String.valueOf(xff));
		System.setProperty("cf", String.valueOf(cf));
		if (headers == null)
			System.clearProperty("headers");
		else
			System.setProperty("headers", headers);
		tomcat = SmartFoxServer.start(0);
	}

	private String send(String headers) throws Exception {
		socket = new Socket("localhost", tomcat.getConnector().getLocalPort());
		socket.getOutputStream().write(("GET / HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n" + headers + "\r\n").getBytes("UTF-8"));
		// The \\A delimiter reads the whole stream, which ends because the request asks for
		// Connection: close.
		String response = new Scanner(socket.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		socket.close();
		// Keeps only the body after the first blank line, trimmed of the newline that println
		// adds.
		return response.substring(response.indexOf("\r\n\r\n")).trim();
	}

	@After
	public void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	@Test
	public void upgradeStoresProxiedClientAndCustomHeaders() throws Exception {
		start(true, false, "X-Token,X-Other");
		assertEquals("1.2.3.4:4444 http://game.test {X-Token=abc}", send(UPGRADE));
		// Without an Upgrade header nothing is stored for this new socket, so the lookup gives
		// none.
		assertEquals("none", send(PROXIED));
	}

	@Test
	public void cloudflareAddressWinsOverForwardedFor() throws Exception {
		start(true, true, null);
		// The port still comes from X-Forwarded-Port, and the headers print null because no custom
		// headers are configured.
		assertEquals("5.6.7.8:4444 http://game.test null", send(UPGRADE + "CF-Connecting-IP: 5.6.7.8\r\n"));
	}

	@Test
	public void settingsOffKeepSocketAddress() throws Exception {
		start(false, false, null);
		String stored = send(UPGRADE);
		assertEquals("127.0.0.1:" + socket.getLocalPort() + " http://game.test null", stored);
	}
}
