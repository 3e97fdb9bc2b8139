/*
 * Process-wide singleton holding ClientUpgradeParams by string address key in a ConcurrentHashMap,
 * so one thread can store an entry and another can take it out.
 */
package welvedor.ws.tomcat.shared;

import java.util.concurrent.ConcurrentHashMap;

public class WSUpgradeRequestMap {

	private static final WSUpgradeRequestMap instance = new WSUpgradeRequestMap();

	private final ConcurrentHashMap<String, ClientUpgradeParams> addresses = new ConcurrentHashMap<String, ClientUpgradeParams>();

	private WSUpgradeRequestMap() {
		super();
	}

	public static WSUpgradeRequestMap getInstance() {
		return instance;
	}

	public void putAddress(String address, ClientUpgradeParams params) {
		addresses.put(address, params);
	}

	/**
	 * Taking an entry also removes it, so a repeat call for the same key returns null.
	 */
	public ClientUpgradeParams removeAddress(String address) {
		return addresses.remove(address);
	}
}
