package com.smarthome.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * Runs the gateway stand-in (stubs/gateway) in its own process on 127.0.0.1 for each test, with a fresh database; as a rule
 * (@Rule) it starts before the test and, after it, ends the host's run (Host.end) and the stand-in.
 */
public final class Gateway extends ExternalResource {

	public int platformPort;
	private Process process;
	private File db;
	private Writer world;
	private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	/** The app dials port 10001: runs on one machine take turns with it. */
	private FileLock port;

	@Override
	protected void before() throws Exception {
		port = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "gateway-10001.lock"), "rw").getChannel().lock();
		db = File.createTempFile("gateway", ".db");
		db.delete();
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		process = new ProcessBuilder("java", "-cp", cp, "standin.GatewayStandIn", db.getPath(), "src/main/db/schema.sql",
				"stubs/gateway/seed.sql", "10001", "0").redirectErrorStream(true).start();
		world = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					String line;
					while ((line = out.readLine()) != null) {
						lines.add(line);
					}
				} catch (Exception e) {
					// the process ended
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
		String first = lines.poll(30, TimeUnit.SECONDS);
		if (first == null || !first.startsWith("listening")) {
			after();
			throw new IllegalStateException("gateway stand-in did not start: " + first);
		}
		platformPort = Integer.parseInt(first.substring(first.indexOf("platform=") + 9).trim());
	}

	/** Stands in for the physical world: "alarm ID", "clear ID", "fault ID", "battery ID LEVEL", "sensor ID VALUE", "join TYPEID NAME ROOMID", "drop". */
	public void world(String line) throws Exception {
		world.write(line + "\n");
		world.flush();
	}

	/** Waits for the stand-in to log a line that contains the text; returns whether it did. */
	public boolean saw(String text, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		String line;
		while ((line = lines.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
			if (line.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void after() {
		Host.end();
		process.destroy();
		try {
			process.waitFor();
			db.delete();
			port.release();
			port.channel().close();
		} catch (Exception e) {
			// nothing more to free
		}
	}
}
