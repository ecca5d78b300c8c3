package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's update server (a server that can't be had here): a small working replacement that serves,
 * over HTTP on 127.0.0.1 only, the version file /SmartHouse/Phone/smartHome_android_phone.txt (a JSON array whose
 * object holds verCode, verName and updateInfo, made from its arguments) and the package
 * /SmartHouse/Phone/smartHome_android_phone.apk (a file it is given). The app names the host updates.example on
 * port 80; a run points that name at 127.0.0.1 (the JVM's jdk.net.hosts.file). It prints "<< GET path" per request.
 */
public class UpdateServer implements AutoCloseable {

	static final String DIR = "/SmartHouse/Phone/";

	private final HttpServer server;
	private final File apk;
	private final byte[] version;

	public UpdateServer(int port, String verCode, String verName, String updateInfo, File apk) throws IOException {
		this.apk = apk;
		JSONObject entry = new JSONObject();
		try {
			entry.put("verCode", verCode);
			entry.put("verName", verName);
			entry.put("updateInfo", updateInfo);
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
		version = new JSONArray().put(entry).toString().getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("<< " + exchange.getRequestMethod() + " " + path);
		try (OutputStream out = exchange.getResponseBody()) {
			if (path.equals(DIR + "smartHome_android_phone.txt")) {
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, version.length);
				out.write(version);
			} else if (path.equals(DIR + "smartHome_android_phone.apk") && apk.isFile()) {
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				exchange.sendResponseHeaders(200, apk.length());
				Files.copy(apk.toPath(), out);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	@Override
	public void close() {
		server.stop(0);
	}

	/** Arguments: verCode, verName, updateInfo, the .apk file, and the port (80, as the app dials it). */
	public static void main(String[] args) throws Exception {
		UpdateServer server = new UpdateServer(args.length > 4 ? Integer.parseInt(args[4]) : 80, args[0], args[1], args[2],
				new File(args[3]));
		System.out.println("listening update=" + server.port());
	}
}
