/*
 * Stand-in for the citizen-observation server behind the string ping_url (see README): it records
 * each report POSTed to it as a form and answers with text made from what it received.
 * Start it alone with: java stubs/reportserver/ReportServer.java [port]
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportServer {
	private final HttpServer server;
	private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

	public ReportServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> report = new LinkedHashMap<>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					report.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
			reports.add(report);
			String answer = "Report " + reports.size() + " received: " + report.get("description")
					+ " (" + report.get("code") + ") at " + report.get("lat") + "," + report.get("lon")
					+ " on " + report.get("utc");
			System.out.println(answer);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	public List<Map<String, String>> getReports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
		new ReportServer(port);
		System.out.println("Report server listening on http://localhost:" + port + "/report");
	}
}
