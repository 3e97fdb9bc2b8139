/*
 * Inspects each request in the Tomcat valve chain and, for WebSocket upgrades, records the
 * client's real address, port, Origin and configured headers before passing the request on.
 * Proxy-header flags and the header list come from the SmartFoxServer web server settings in the
 * constructor. The record is stored in WSUpgradeRequestMap, keyed by the socket's own
 * "address:port" string.
 */
package welvedor.ws.tomcat.shared;

import com.smartfoxserver.v2.SmartFoxServer;
import com.smartfoxserver.v2.config.ServerSettings;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class WSUpgradeFilter extends ValveBase {

	private boolean isXForwardedForActive = false;
	private boolean isCFHeaderActive = false;
	private List<String> customHttpHeaders;
	
	/**
	 * Settings are read once here, so later configuration changes don't reach an existing valve.
	 */
	public WSUpgradeFilter() {
		ServerSettings ss = SmartFoxServer.getInstance().getConfigurator().getServerSettings();
		isXForwardedForActive = ss.webServer.isXForwardedForActive;
		isCFHeaderActive = ss.webServer.isCFHeaderActive;
		customHttpHeaders = ss.webServer.customHttpHeaders;
	}
	
	@Override
	public void invoke(Request req, Response res) throws IOException, ServletException {

		String upgradeHeader = req.getHeader("upgrade");
		String originalAddress = req.getRemoteAddr();
		int originalPort = req.getRemotePort();
		// Built before any proxy-header override, so the key always reflects the TCP peer, not the
		// resolved client.
		String reqAddr = originalAddress + ":" + originalPort;
		Map<String, String> reqHeaders = null;

		// Is this a WebSocket upgrade request?
		if (upgradeHeader != null && upgradeHeader.equalsIgnoreCase("websocket")) {

			String origin = req.getHeader("origin");

			// Resolve the real client IP from Cloudflare or X-Forwarded-For headers, if enabled
			originalAddress = Headers.detectHTTPClientAddress(req, isXForwardedForActive, isCFHeaderActive);
			
			if(isXForwardedForActive)
			{
				String xport = req.getHeader("x-forwarded-port");
				if(xport != null && !xport.isEmpty())
				{
					try
					{
						// "8443" becomes 8443; a non-numeric value throws and the socket port
						// stays.
						originalPort = Integer.valueOf(xport);
					}
					catch(NumberFormatException e)
					{
						// Not a port number: keep the connection's own port
					}
				}
			}
			
			if(customHttpHeaders != null && !customHttpHeaders.isEmpty())
				reqHeaders = HttpHeaderExtractor.getHeaders(req, customHttpHeaders);

			// Store original address and port of the client in proxy-agnostic manner
			WSUpgradeRequestMap.getInstance().putAddress(reqAddr, 
					new ClientUpgradeParams(originalAddress, originalPort, origin, reqHeaders));
		}

		// Runs for every request, upgrade or not, so the rest of the chain always handles it.
		getNext().invoke(req, res);
	}
}
