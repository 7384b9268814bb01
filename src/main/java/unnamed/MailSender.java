/*
 * Builds a multipart MIME message from a UTF-8 text part followed by one part per attached file,
 * then hands it to Transport. The singleton returned by getInstance holds no state, and send is
 * static, so it works without the singleton.
 */
package unnamed;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

// Sends e-mails through the SMTP server of the settings mail.smtp.* (mail.smtp.host, mail.smtp.port, ...): a text body
// and the attached files, logging in with the properties "username" and "password" when a username is given.
public class MailSender {

    private static MailSender instance;

    private MailSender() {
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized MailSender getInstance() {
        if (instance == null) {
            instance = new MailSender();
        }
        return instance;
    }

    /**
     * to and attachments must be non-null; a malformed address or an unreadable file throws
     * MessagingException before anything is sent.
     */
    public static void send(String from, String subject, String body, Vector<MailAttachment> attachments, Properties props, String[] to)
            throws MessagingException {
        // A new Session is built from props on each call, so changes to the settings take effect
        // on the next send.
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(from));
        for (String address : to) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(address.trim()));
        }
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body, "UTF-8");
        content.addBodyPart(text);
        for (MailAttachment attachment : attachments) {
            MimeBodyPart file = new MimeBodyPart();
            try {
                // An unreadable file is wrapped in a MessagingException that names its path, so
                // callers handle one exception type and no mail goes out.
                file.attachFile(new File(attachment.path));
            } catch (IOException e) {
                throw new MessagingException("attachment " + attachment.path, e);
            }
            // With no originalName the part keeps the file name that attachFile set.
            if (attachment.originalName != null) {
                file.setFileName(attachment.originalName);
            }
            content.addBodyPart(file);
        }
        message.setContent(content);
        // A missing or empty username sends without authentication; otherwise the password
        // defaults to empty when absent.
        String username = props.getProperty("username", "");
        if (username.isEmpty()) {
            Transport.send(message);
        } else {
            Transport.send(message, username, props.getProperty("password", ""));
        }
    }
}
