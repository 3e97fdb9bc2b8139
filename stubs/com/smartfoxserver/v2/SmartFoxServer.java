// Stand-in for the game server: embedded Tomcat with WSUpgradeFilter, and a servlet in place of its WebSocket side
package com.smartfoxserver.v2;

import com.smartfoxserver.v2.config.ServerSettings;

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
}
