// Stand-in for the game server: embedded Tomcat with WSUpgradeFilter, and a servlet in place of its WebSocket side
package com.smartfoxserver.v2;

import com.smartfoxserver.v2.config.ServerSettings;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

import welvedor.ws.tomcat.shared.ClientUpgradeParams;
import welvedor.ws.tomcat.shared.WSUpgradeFilter;
import welvedor.ws.tomcat.shared.WSUpgradeRequestMap;

/**
 * Starts embedded Tomcat with WSUpgradeFilter on the host pipeline, then a catch-all servlet
 * passes the caller's address:port to WSUpgradeRequestMap.removeAddress and prints the result, or
 * "none" when null.
 */
public class SmartFoxServer {

	private static final SmartFoxServer instance = new SmartFoxServer();

	public static SmartFoxServer getInstance() {
		return instance;
	}

	public Configurator getConfigurator() {
		return new Configurator();
	}

	public static class Configurator {
		public ServerSettings getServerSettings() {
			return new ServerSettings();
		}
	}

	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setPort(port);
		tomcat.getConnector();
		tomcat.getHost().getPipeline().addValve(new WSUpgradeFilter());

		Context ctx = tomcat.addContext("", null);
		Tomcat.addServlet(ctx, "ws", new HttpServlet() {
			@Override
			protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
				ClientUpgradeParams p = WSUpgradeRequestMap.getInstance().removeAddress(req.getRemoteAddr() + ":" + req.getRemotePort());
				res.getWriter().println(p == null ? "none" : p.getIp() + ":" + p.getPort() + " " + p.getOrigin() + " " + p.getHeaders());
			}
		});
		ctx.addServletMappingDecoded("/*", "ws");
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		start(8080).getServer().await();
	}
}
