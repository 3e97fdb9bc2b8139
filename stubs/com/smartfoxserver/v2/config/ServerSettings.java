// Stand-in for the game server's settings, filled from the system properties xff, cf and headers
package com.smartfoxserver.v2.config;

import java.util.Arrays;
import java.util.List;

public class ServerSettings {

	public WebServerSettings webServer = new WebServerSettings();

	public static class WebServerSettings {
		public boolean isXForwardedForActive = Boolean.getBoolean("xff");
		public boolean isCFHeaderActive = Boolean.getBoolean("cf");
		public List<String> customHttpHeaders = System.getProperty("headers") == null ? null : Arrays.asList(System.getProperty("headers").split(","));
	}
}
