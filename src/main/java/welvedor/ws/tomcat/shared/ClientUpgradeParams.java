/*
 * Carries the client address, port, Origin header and selected request headers resolved for one
 * WebSocket upgrade; WSUpgradeFilter builds one per upgrade request and stores it under the
 * connection's socket endpoint.
 */
package welvedor.ws.tomcat.shared;

import java.util.Map;

public class ClientUpgradeParams {
	
	private final String ip;
	private final int port;
	private final String origin;
	/**
	 * Null when no custom headers are configured; otherwise holds only those configured headers
	 * the request actually carried.
	 */
	private final Map<String, String> headers;

	public ClientUpgradeParams(String ip, int port, String origin, Map<String, String> headers) {
		super();
		this.ip = ip;
		this.port = port;
		this.origin = origin;
		this.headers = headers;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getOrigin() {
		return origin;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

}
