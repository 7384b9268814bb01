/*
 * A file path to attach, with an optional name to show instead.
 */
package unnamed;

public class MailAttachment {

    public String path;

    public String originalName;

    public MailAttachment(String path) {
        this.path = path;
    }
}
