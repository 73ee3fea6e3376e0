package in.nic.mco.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What HttpManager sends: the uri, the method and the params, which go URL-encoded as a form body.
 */
public class RequestPackage {
	private String uri;
	private String method = "GET";
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Example: description "Light rain" and code "rain_light" give
	 * "description=Light+rain&code=rain_light".
	 */
	public String getEncodedParams() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
