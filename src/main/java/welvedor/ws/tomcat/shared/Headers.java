/*
 * Picks the client IP for a request, preferring a proxy header over the socket address when the
 * matching flag is enabled.
 */
package welvedor.ws.tomcat.shared;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class Headers {

	public static String XFF = "X-Forwarded-For";
	public static String CFIP = "CF-Connecting-IP";

	/**
	 * The request must be an HttpServletRequest, or the cast below throws ClassCastException.
	 */
	public static String detectHTTPClientAddress(ServletRequest req, boolean useXFF, boolean useCFIP) {
		String clientIP = req.getRemoteAddr();

		HttpServletRequest httpReq = (HttpServletRequest) req;

		// Check for CloudFlare remote IP
		if (useCFIP) {
			String cfIp = httpReq.getHeader(CFIP);

			if (cfIp != null && !cfIp.isEmpty())
				clientIP = cfIp;
		}

		// Check for XFF
		else if (useXFF) {
			String xff = httpReq.getHeader(XFF);

			if (xff != null && !xff.isEmpty()) {
				// We take the first item in list
				String[] items = xff.split("\\,");
				if (items.length > 0)
					clientIP = items[0];
			}
		}

		return clientIP;
	}
}
