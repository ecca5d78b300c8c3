/*
 * Stand-in for a small outside mail helper (javax.mail.Mail, not part of JavaMail), called by SendMailRunnable.
 * A working replacement: it builds a plain-text message and sends it over SMTP with authentication through
 * JavaMail (com.sun.mail:javax.mail).
 */
package javax.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mail {

	private final String user;
	private final String password;
	private String[] to = new String[0];
	private String from;
	private String subject = "";
	private String body = "";
	private String host;
	private String port = "25";

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/** Sends the message; false when there is no server or no recipient, an exception when SMTP fails. */
	public boolean send() throws Exception {
		if (host == null || host.length() == 0 || to == null || to.length == 0) {
			return false;
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.ssl.enable", String.valueOf("465".equals(port)));
		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from != null ? from : user));
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			addresses[i] = new InternetAddress(to[i]);
		}
		message.setRecipients(Message.RecipientType.TO, addresses);
		message.setSubject(subject);
		message.setSentDate(new Date());
		message.setText(body);
		Transport.send(message);
		return true;
	}
}
