/*
 * Copies selected request headers into a new map, keyed by the names as listed.
 */
package welvedor.ws.tomcat.shared;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HttpHeaderExtractor {
	public static Map<String, String> getHeaders(HttpServletRequest req, List<String> headerNames) {
		HashMap<String, String> headers = new HashMap<String, String>();

		for (String hKey : headerNames) {
			String hValue = req.getHeader(hKey);

			// Absent headers are left out rather than stored as null, so an empty name list or no
			// matches gives an empty map.
			if (hValue != null)
				headers.put(hKey, hValue);
		}

		return headers;
	}
}
