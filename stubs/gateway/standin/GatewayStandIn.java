/*
 * main builds the SQLite store from the schema and seed only when the file does not yet exist,
 * opens both server sockets, writes the platform port into the Portheartbeat Setting row the phone
 * downloads, then runs one accept thread per socket and one reading thread per link. handle and
 * world both lock the instance, so requests from any link and lines from standard input run one at
 * a time on the single database connection. Edits and events are pushed to every open link in
 * links, while answers go only to the asking link.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the home gateway and the remote platform (devices that command other machines, not rebuilt here).
 * It listens on 127.0.0.1 only: the gateway port (10001, as the app dials it) and a platform port. It speaks the
 * app's wire protocol (0xAA, length, group/api/controller, JSON, XOR checksum) and keeps the gateway's data in its
 * own SQLite file, made from the app's schema SQL plus seed rows; every answer is computed from that data.
 * Lines on standard input stand in for the physical world: "alarm ID", "clear ID", "fault ID", "sensor ID VALUE",
 * "battery ID LEVEL" (a level above 1 is low), "join TYPEID NAME ROOMID", "drop" (every link is reset).
 */
public class GatewayStandIn {

	private final Connection db;
	private final File dbFile;
	private final String gatewayNo;
	private final List<OutputStream> links = new CopyOnWriteArrayList<OutputStream>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();

	public GatewayStandIn(File dbFile, File schema, File seed, String gatewayNo) throws Exception {
		boolean fresh = !dbFile.exists();
		this.dbFile = dbFile;
		this.gatewayNo = gatewayNo;
		db = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getPath());
		if (fresh) {
			Statement st = db.createStatement();
			for (File f : new File[] { schema, seed }) {
				String sql = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
				for (String one : sql.split(";\\s*\n")) {
					if (!one.trim().isEmpty()) {
						st.executeUpdate(one);
					}
				}
			}
		}
	}

	// ---- framing ----

	static byte[] frame(int g, int a, int c, byte[] payload) {
		byte[] out = new byte[payload.length + 7];
		out[0] = (byte) 0xAA;
		out[1] = (byte) (payload.length >> 8);
		out[2] = (byte) payload.length;
		out[3] = (byte) g;
		out[4] = (byte) a;
		out[5] = (byte) c;
		System.arraycopy(payload, 0, out, 6, payload.length);
		int x = 0;
		for (int i = 1; i < out.length - 1; i++) {
			x ^= out[i];
		}
		out[out.length - 1] = (byte) x;
		return out;
	}

	private static void send(OutputStream out, int g, int a, int c, byte[] payload) {
		synchronized (out) {
			try {
				out.write(frame(g, a, c, payload));
				out.flush();
			} catch (IOException e) {
				// the link is gone; its reader ends it
			}
		}
	}

	/** Every frame carries an "id": the app acknowledges frames by it on the platform link. Reports and pushes of its own have 0. */
	private static void send(OutputStream out, int g, int a, int c, JSONObject json) {
		if (!json.has("id")) {
			try {
				json.put("id", 0);
			} catch (JSONException e) {
				// a name and a number always go in
			}
		}
		send(out, g, a, c, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void broadcast(int g, int a, int c, JSONObject json) {
		for (OutputStream out : links) {
			send(out, g, a, c, json);
		}
	}

	private static JSONObject json(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Reads frames from one link until it closes; a bad checksum drops the start byte and resyncs. */
	private void serve(Socket socket, boolean platform) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			links.add(out);
			sockets.add(socket);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buf.write(chunk, 0, n);
				byte[] b = buf.toByteArray();
				int p = 0;
				while (true) {
					while (p < b.length && b[p] != (byte) 0xAA) {
						p++;
					}
					if (b.length - p < 3) {
						break;
					}
					int len = ((b[p + 1] & 0xFF) << 8) | (b[p + 2] & 0xFF);
					if (b.length - p < len + 7) {
						break;
					}
					int x = 0;
					for (int i = p + 1; i < p + 6 + len; i++) {
						x ^= b[i];
					}
					if ((byte) x != b[p + 6 + len]) {
						p++;
						continue;
					}
					byte[] payload = new byte[len];
					System.arraycopy(b, p + 6, payload, 0, len);
					try {
						handle(out, b[p + 3] & 0xFF, b[p + 4] & 0xFF, b[p + 5] & 0xFF,
								new JSONObject(new String(payload, StandardCharsets.UTF_8)), platform);
					} catch (Exception e) {
						System.err.println("request failed: " + e);
					}
					p += len + 7;
				}
				buf.reset();
				buf.write(b, p, b.length - p);
			}
		} catch (IOException e) {
			// link closed
		} finally {
			try {
				links.remove(socket.getOutputStream());
				sockets.remove(socket);
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	// ---- requests ----

	private synchronized void handle(OutputStream out, int g, int a, int c, JSONObject req, boolean platform) throws Exception {
		System.out.printf("<< %02X/%02X/%02X %s%n", g, a, c, req);
		if (g == 0x50 && a == 0x01) {
			send(out, 0x60, 0x01, 0x00, json("id", req.optLong("id"), "gateway", gatewayNo));
			return;
		}
		if (g == 0x50 || g == 0x70) {
			return; // the app's acks
		}
		if (g == 0x30) {
			manage(out, a, c, req);
		} else if (g == 0x10) {
			control(out, a, c, req);
		} else if (g == 0x1F && a == 0x00 && c == 0x01) {
			send(out, 0x2F, 0x00, 0x01, json("id", req.getLong("id"), "result", true, "reason", ""));
		}
	}

	private void manage(OutputStream out, int a, int c, JSONObject req) throws Exception {
		if (a == 0x01 && c == 0x00) {
			login(out, req);
		} else if (a == 0x01 && c == 0x01) {
			String email = one("SELECT EMail FROM User WHERE Name = ?", req.getString("name"));
			send(out, 0x40, 0x01, 0x01, email == null ? json("id", req.getLong("id"), "result", false, "reason", "No such user")
					: json("id", req.getLong("id"), "result", true, "email", email));
		} else if (a == 0x02 && c == 0x00) {
			download(out);
		} else if (a >= 0x03 && a <= 0x05 && c == 0x01) {
			String error = edit(a, req);
			send(out, 0x40, a, 0x00, json("id", req.getLong("id"), "result", error == null, "reason", error == null ? "" : error));
		} else if (a == 0x06) {
			operationLog(out, req);
		}
	}

	private void login(OutputStream out, JSONObject req) throws Exception {
		PreparedStatement ps = db.prepareStatement("SELECT Password, IsFreeze FROM User WHERE Name = ?");
		ps.setString(1, req.getString("name"));
		ResultSet rs = ps.executeQuery();
		JSONObject reply;
		if (!rs.next()) {
			reply = json("result", false, "reason", "No such user");
		} else if (!rs.getString(1).equalsIgnoreCase(req.optString("password"))) {
			reply = json("result", false, "reason", "Wrong password");
		} else if (rs.getInt(2) != 0) {
			reply = json("result", false, "reason", "Account frozen");
		} else {
			reply = json("result", true, "gateway", gatewayNo);
		}
		rs.close();
		send(out, 0x40, 0x01, 0x00, reply.put("id", req.getLong("id")));
	}

	/** The whole database file: its name and length, then at most 128 ordered chunks of [index]+data. */
	private void download(OutputStream out) throws Exception {
		byte[] file = Files.readAllBytes(dbFile.toPath());
		send(out, 0x40, 0x02, 0x01, json("name", "SmartHome.db", "length", file.length));
		int size = Math.max(4096, (file.length + 127) / 128);
		for (int i = 0, off = 0; off < file.length; i++, off += size) {
			int len = Math.min(size, file.length - off);
			byte[] payload = new byte[len + 1];
			payload[0] = (byte) i;
			System.arraycopy(file, off, payload, 1, len);
			send(out, 0x40, 0x02, 0x02, payload);
		}
	}

	private Set<String> columns(String table) throws SQLException {
		Set<String> cols = new HashSet<String>();
		ResultSet rs = db.getMetaData().getColumns(null, null, table, null);
		while (rs.next()) {
			cols.add(rs.getString("COLUMN_NAME").toLowerCase());
		}
		rs.close();
		return cols;
	}

	private static String[] split(String s) {
		return s == null || s.isEmpty() ? new String[0] : s.split("\\$", -1);
	}

	private static String unquote(String v) {
		return v.replace("\"", "");
	}

	/** Applies an insert, update or delete, then pushes it to every link. Returns null, or the reason it failed. */
	private String edit(int a, JSONObject req) throws Exception {
		String table = req.getString("table");
		Set<String> known = columns(table);
		String[] cols = split(req.optString("columns", null));
		String[] vals = split(req.optString("values", null));
		String[] whereCols = split(req.optString("wherecolumns", null));
		String[] whereVals = split(req.optString("wherevalues", null));
		List<String> names = new ArrayList<String>();
		for (String[] list : new String[][] { cols, whereCols }) {
			for (String col : list) {
				names.add(col);
			}
		}
		if (known.isEmpty() || cols.length != vals.length || whereCols.length != whereVals.length) {
			return "Bad request";
		}
		for (String col : names) {
			if (!known.contains(col.toLowerCase())) {
				return "Unknown column " + col;
			}
		}
		StringBuilder sql = new StringBuilder();
		List<String> params = new ArrayList<String>();
		if (a == 0x03) {
			sql.append("INSERT INTO [").append(table).append("] (");
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < cols.length; i++) {
				sql.append(i > 0 ? ", [" : "[").append(cols[i]).append("]");
				marks.append(i > 0 ? ", ?" : "?");
				params.add(unquote(vals[i]));
			}
			sql.append(") VALUES (").append(marks).append(")");
		} else {
			sql.append(a == 0x04 ? "UPDATE [" : "DELETE FROM [").append(table).append("]");
			for (int i = 0; i < cols.length; i++) {
				sql.append(i > 0 ? ", [" : " SET [").append(cols[i]).append("] = ?");
				params.add(unquote(vals[i]));
			}
			for (int i = 0; i < whereCols.length; i++) {
				sql.append(i > 0 ? " AND [" : " WHERE [").append(whereCols[i]).append("] = ?");
				params.add(unquote(whereVals[i]));
			}
		}
		PreparedStatement ps = db.prepareStatement(sql.toString());
		for (int i = 0; i < params.size(); i++) {
			ps.setString(i + 1, params.get(i));
		}
		ps.executeUpdate();
		JSONObject push = new JSONObject(req.toString());
		push.remove("gateway");
		push.remove("client");
		if (a == 0x03 && known.contains("id") && !names.contains("ID")) {
			// the row's new ID goes with the push, so that every copy of the database keeps the same IDs
			ResultSet rs = db.createStatement().executeQuery("SELECT last_insert_rowid()");
			rs.next();
			push.put("columns", "ID$" + req.getString("columns"));
			push.put("values", rs.getLong(1) + "$" + req.getString("values"));
			rs.close();
		}
		broadcast(0x40, a, 0x01, push);
		return null;
	}

	/** Operation log rows below autoid (all when autoid is 0 or less), newest first, as ID$Time$Content$Module$UserName$Client$Room$Status. */
	private void operationLog(OutputStream out, JSONObject req) throws Exception {
		int autoid = req.getInt("autoid");
		PreparedStatement ps = db.prepareStatement("SELECT ID, Time, Content, Module, UserName, Client, Room, Status FROM Log"
				+ " WHERE ? <= 0 OR ID < ? ORDER BY ID DESC LIMIT ?");
		ps.setInt(1, autoid);
		ps.setInt(2, autoid);
		ps.setInt(3, req.getInt("count"));
		send(out, 0x40, 0x06, 0x01, rows(req.getLong("id"), ps.executeQuery()));
	}

	private static JSONObject rows(long id, ResultSet rs) throws Exception {
		JSONObject reply = json("id", id);
		int n = 0;
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				String v = rs.getString(i);
				row.append(i > 1 ? "$" : "").append(v == null ? "" : v);
			}
			reply.put("row" + n++, row.toString());
		}
		rs.close();
		return reply.put("count", n);
	}

	private String one(String sql, Object arg) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		ps.setObject(1, arg);
		ResultSet rs = ps.executeQuery();
		String v = rs.next() ? rs.getString(1) : null;
		rs.close();
		return v;
	}

	private void setStatus(String table, int id, String status) throws SQLException {
		PreparedStatement ps = db.prepareStatement("UPDATE " + table + " SET Status = ? WHERE ID = ?");
		ps.setString(1, status);
		ps.setInt(2, id);
		ps.executeUpdate();
	}

	private void control(OutputStream out, int a, int c, JSONObject req) throws Exception {
		int device = req.optInt("deviceid");
		switch (a) {
		case 0x00:
			send(out, 0x20, 0x00, 0x00, json("id", req.optLong("id")));
			break;
		case 0x03:
			if (c == 0x06) {
				PreparedStatement ps = db.prepareStatement("UPDATE Device SET Value2 = ?, Value3 = ?, Value4 = ? WHERE ID = ?");
				ps.setDouble(1, req.getDouble("red"));
				ps.setDouble(2, req.getDouble("green"));
				ps.setDouble(3, req.getDouble("blue"));
				ps.setInt(4, device);
				ps.executeUpdate();
				broadcast(0x20, 0x03, 0x06, json("deviceid", device, "red", req.getDouble("red"), "green", req.getDouble("green"),
						"blue", req.getDouble("blue")));
			} else if (c == 0x07) {
				broadcast(0x20, 0x03, 0x07, json("deviceid", device, "themeid", req.getInt("themeid")));
			} else {
				boolean on = c == 0x08 ? req.getBoolean("ison") : c == 0x01;
				switchDevice(0x03, device, on ? 1 : 2);
			}
			break;
		case 0x04:
		case 0x08:
			switchDevice(a, device, c);
			break;
		case 0x05: {
			int scene = req.getInt("sceneid");
			setStatus("Scene", scene, c == 0x01 ? "Open" : "Close");
			broadcast(0x20, 0x05, c, json("sceneid", scene));
			break;
		}
		case 0x06:
			if (c == 0x05) {
				PreparedStatement ps = db.prepareStatement("SELECT ID, Time, DeviceID, AlarmType FROM AlarmLog"
						+ " WHERE Time < ? ORDER BY Time DESC, ID DESC LIMIT ?");
				ps.setString(1, req.getString("time"));
				ps.setInt(2, req.getInt("count"));
				send(out, 0x20, 0x06, 0x05, rows(req.getLong("id"), ps.executeQuery()));
			} else {
				String state = c == 0x01 ? "Open" : c == 0x02 ? "Close" : "Open";
				setStatus("Device", device, state);
				broadcast(0x20, 0x06, c, json("deviceid", device));
			}
			break;
		case 0x0E:
			reportStates(out, c);
			break;
		default:
			break; // 0x0A infrared and 0x0F heartbeat get no answer
		}
	}

	private static final String[] STATES = { null, "Open", "Close", "Pause" };

	private void switchDevice(int api, int device, int code) throws Exception {
		setStatus("Device", device, STATES[code]);
		broadcast(0x20, api, code, json("deviceid", device));
	}

	/** One state frame a device of the asked kind (1 all, 2 lights, 4 outlets, 5 security), and the scenes for all. */
	private void reportStates(OutputStream out, int kind) throws Exception {
		ResultSet rs = db.createStatement().executeQuery("SELECT d.ID, d.Status, d.Value1, t.Name, t.ParentName FROM Device d"
				+ " JOIN DeviceType t ON t.ID = d.DeviceTypeID ORDER BY d.ID");
		while (rs.next()) {
			int id = rs.getInt(1);
			String status = rs.getString(2);
			String type = rs.getString(4);
			String parent = rs.getString(5);
			boolean open = "Open".equals(status);
			if ("Fault".equals(status)) {
				send(out, 0x20, 0x02, 0x01, json("deviceid", id)); // a faulted device reports its fault
			} else if ("Light".equals(parent) && (kind == 1 || kind == 2)) {
				send(out, 0x20, 0x03, open ? 1 : 2, json("deviceid", id));
			} else if ("Outlet".equals(type) && (kind == 1 || kind == 4)) {
				send(out, 0x20, 0x08, open ? 1 : 2, json("deviceid", id));
			} else if ("Security".equals(parent) && (kind == 1 || kind == 5)) {
				send(out, 0x20, 0x06, "Alarm".equals(status) ? 3 : open ? 1 : 2, json("deviceid", id));
			} else if (kind == 1 && "Curtain".equals(type)) {
				send(out, 0x20, 0x04, open ? 1 : "Pause".equals(status) ? 3 : 2, json("deviceid", id));
			} else if (kind == 1 && "Sensor".equals(parent)) {
				send(out, 0x20, 0x09, 0x01, json("deviceid", id, "value1", rs.getInt(3)));
			}
		}
		rs.close();
		if (kind == 1) {
			rs = db.createStatement().executeQuery("SELECT ID, Status FROM Scene ORDER BY ID");
			while (rs.next()) {
				send(out, 0x20, 0x05, "Open".equals(rs.getString(2)) ? 1 : 2, json("sceneid", rs.getInt(1)));
			}
			rs.close();
		}
	}

	// ---- the physical world ----

	/** A record of the alarm log, of a type the app's log names: 1 an alarm, 8 a low battery. */
	private void alarmLog(int device, int type) throws SQLException {
		PreparedStatement ps = db.prepareStatement("INSERT INTO AlarmLog (Time, DeviceID, AlarmType) VALUES (?, ?, ?)");
		ps.setString(1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ps.setInt(2, device);
		ps.setInt(3, type);
		ps.executeUpdate();
	}

	synchronized void world(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("alarm")) {
			int id = Integer.parseInt(w[1]);
			setStatus("Device", id, "Alarm");
			alarmLog(id, 1);
			broadcast(0x20, 0x06, 0x03, json("deviceid", id));
		} else if (w[0].equals("fault")) {
			int id = Integer.parseInt(w[1]);
			setStatus("Device", id, "Fault");
			if ("Security".equals(one("SELECT t.ParentName FROM Device d JOIN DeviceType t ON t.ID = d.DeviceTypeID WHERE d.ID = ?", id))) {
				broadcast(0x20, 0x06, 0xFE, json("deviceid", id)); // a security device reports its fault in its own state frame
			} else {
				broadcast(0x20, 0x02, 0x01, json("deviceid", id));
			}
		} else if (w[0].equals("clear")) {
			int id = Integer.parseInt(w[1]);
			setStatus("Device", id, "Open");
			broadcast(0x20, 0x06, 0x04, json("deviceid", id));
		} else if (w[0].equals("sensor")) {
			PreparedStatement ps = db.prepareStatement("UPDATE Device SET Value1 = ? WHERE ID = ?");
			ps.setInt(1, Integer.parseInt(w[2]));
			ps.setInt(2, Integer.parseInt(w[1]));
			ps.executeUpdate();
			broadcast(0x20, 0x09, 0x01, json("deviceid", Integer.parseInt(w[1]), "value1", Integer.parseInt(w[2])));
		} else if (w[0].equals("drop")) {
			for (Socket s : sockets) {
				s.setSoLinger(true, 0);
				s.close();
			}
		} else if (w[0].equals("battery")) {
			int id = Integer.parseInt(w[1]);
			int level = Integer.parseInt(w[2]);
			PreparedStatement ps = db.prepareStatement("UPDATE Device SET IsLowBattery = ? WHERE ID = ?");
			ps.setInt(1, level > 1 ? 1 : 0);
			ps.setInt(2, id);
			ps.executeUpdate();
			if (level > 1) {
				alarmLog(id, 8);
			}
			broadcast(0x20, 0x02, 0x02, json("deviceid", id, "battery", level, "level", level));
		} else if (w[0].equals("join")) {
			JSONObject insert = json("id", 0, "table", "Device", "columns", "Name$DeviceTypeID$RoomID$Status$IsRegistered$Mac",
					"values", "\"" + w[2] + "\"$" + w[1] + "$" + w[3] + "$\"Close\"$1$\"" + Long.toHexString(System.nanoTime()) + "\"");
			edit(0x03, insert);
			ResultSet rs = db.createStatement().executeQuery("SELECT last_insert_rowid()");
			rs.next();
			broadcast(0x20, 0x01, 0x01, json("deviceid", rs.getInt(1)));
			rs.close();
		}
	}

	private void listen(final ServerSocket server, final boolean platform) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						s.setTcpNoDelay(true);
						new Thread(new Runnable() {
							public void run() {
								serve(s, platform);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Arguments: database file, schema SQL, seed SQL, gateway port, platform port (0 picks a free one). */
	public static void main(String[] args) throws Exception {
		String base = System.getProperty("standin.base", ".");
		File dbFile = new File(args.length > 0 ? args[0] : "target/gateway.db");
		File schema = new File(args.length > 1 ? args[1] : base + "/src/main/db/schema.sql");
		File seed = new File(args.length > 2 ? args[2] : base + "/stubs/gateway/seed.sql");
		int port = args.length > 3 ? Integer.parseInt(args[3]) : 10001;
		int platformPort = args.length > 4 ? Integer.parseInt(args[4]) : 10002;
		GatewayStandIn gateway = new GatewayStandIn(dbFile, schema, seed, "GW-0001");
		InetAddress local = InetAddress.getByName("127.0.0.1");
		ServerSocket lan = new ServerSocket(port, 50, local);
		ServerSocket wan = new ServerSocket(platformPort, 50, local);
		// the phone takes the platform's port from the Setting row it downloads
		PreparedStatement ps = gateway.db.prepareStatement("UPDATE Setting SET PlatValue = ? WHERE HostName = 'Portheartbeat'");
		ps.setString(1, String.valueOf(wan.getLocalPort()));
		ps.executeUpdate();
		gateway.listen(lan, false);
		gateway.listen(wan, true);
		System.out.println("listening gateway=" + lan.getLocalPort() + " platform=" + wan.getLocalPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.trim().isEmpty()) {
				gateway.world(line);
				System.out.println("done " + line.trim());
			}
		}
		lan.close();
		wan.close();
	}
}
