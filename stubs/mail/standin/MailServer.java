/*
 * Stand-in for the app's mail server (str_mail_host : str_mail_port, a server that can't be had here): a small working
 * SMTP server on 127.0.0.1 only, speaking what JavaMail needs to send as javax.mail.Mail sets it up: EHLO/HELO, AUTH LOGIN
 * (any account is taken, and its name kept), MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT. It offers no STARTTLS, which
 * Mail uses only when a server offers it. Each message it receives is kept (the login, the envelope's sender and
 * recipients, and the message as JavaMail parses it) and printed as "<< MAIL from -> [to]" with its text.
 * The app names the host smtp.mail.example on port 25; a run points that name at 127.0.0.1 (the JVM's jdk.net.hosts.file).
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class MailServer implements AutoCloseable, Runnable {

	/** One message as the server received it. */
	public static final class Received {
		public final String login;
		public final String from;
		public final List<String> to;
		public final MimeMessage message;

		Received(String login, String from, List<String> to, MimeMessage message) {
			this.login = login;
			this.from = from;
			this.to = to;
			this.message = message;
		}
	}

	static final String NAME = "smtp.mail.example";

	public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
	private final ServerSocket socket;

	public MailServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(this, "mail stand-in").start();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				session(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1)),
						client.getOutputStream());
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	private static void reply(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	private static String decode(String base64) {
		return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
	}

	/** The address inside "MAIL FROM:<a>" or "RCPT TO:<a>". */
	private static String address(String line) {
		int start = line.indexOf('<');
		int end = line.indexOf('>', start);
		return start < 0 || end < 0 ? line.substring(line.indexOf(':') + 1).trim() : line.substring(start + 1, end);
	}

	private void session(BufferedReader in, OutputStream out) throws IOException {
		reply(out, "220 " + NAME + " ESMTP");
		String login = null;
		String from = null;
		List<String> to = new ArrayList<String>();
		String line;
		while ((line = in.readLine()) != null) {
			String verb = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
			if (verb.equals("EHLO")) {
				reply(out, "250-" + NAME + "\r\n250 AUTH LOGIN");
			} else if (verb.equals("HELO")) {
				reply(out, "250 " + NAME);
			} else if (verb.equals("AUTH") && line.toUpperCase().startsWith("AUTH LOGIN")) {
				String[] words = line.trim().split(" ");
				if (words.length < 3) {
					reply(out, "334 VXNlcm5hbWU6");
				}
				String user = decode(words.length < 3 ? in.readLine() : words[2]);
				reply(out, "334 UGFzc3dvcmQ6");
				in.readLine();
				login = user;
				reply(out, "235 2.7.0 Authentication successful");
			} else if (verb.equals("MAIL")) {
				from = address(line);
				to.clear();
				reply(out, "250 OK");
			} else if (verb.equals("RCPT")) {
				if (from == null) {
					reply(out, "503 MAIL first");
				} else {
					to.add(address(line));
					reply(out, "250 OK");
				}
			} else if (verb.equals("DATA")) {
				if (to.isEmpty()) {
					reply(out, "503 RCPT first");
					continue;
				}
				reply(out, "354 End data with <CR><LF>.<CR><LF>");
				StringBuilder data = new StringBuilder();
				while ((line = in.readLine()) != null && !line.equals(".")) {
					data.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
				}
				try {
					MimeMessage message = new MimeMessage(Session.getInstance(new Properties()),
							new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.ISO_8859_1)));
					received.add(new Received(login, from, new ArrayList<String>(to), message));
					System.out.println("<< MAIL " + from + " -> " + to + ": " + message.getContent());
					reply(out, "250 OK");
				} catch (MessagingException e) {
					reply(out, "554 " + e.getMessage());
				}
				from = null;
				to.clear();
			} else if (verb.equals("RSET")) {
				from = null;
				to.clear();
				reply(out, "250 OK");
			} else if (verb.equals("NOOP")) {
				reply(out, "250 OK");
			} else if (verb.equals("QUIT")) {
				reply(out, "221 Bye");
				return;
			} else {
				reply(out, "502 Command not implemented");
			}
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	/** Argument: the port (25, as the app dials it). */
	public static void main(String[] args) throws Exception {
		new MailServer(args.length > 0 ? Integer.parseInt(args[0]) : 25);
		System.out.println("listening mail=" + (args.length > 0 ? args[0] : "25"));
	}
}
