package ro.ixsanix.clienti;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import lombok.Getter;
import lombok.Setter;
import ro.ixsanix.utils.Client;
import unnamed.DateFormats2;

/** A client who is a natural person (clienti.tip 1). */
@Getter
@Setter
public class ClientPersFizica extends Client {

    private String lastname = "";

    private String firstname = "";

    private String cnp = "";

    /** The person's ID card (table buletine), -1 for none. */
    private int idBuletin = -1;

    private String cetatenie = "";

    private String nationalitate = "";

    private Date dataNasterii;

    private Date dataNumelui;

    private String loculNasterii = "";

    /** The company the person works for, -1 for none. */
    private int idPersJuridica = -1;

    /** The person's picture (table poze), -1 for none. */
    private int pictureId = -1;

    /** When the program sent the person a message, as the persons' report loads them. */
    private final List<Date> contactDates = new ArrayList<>();

    public int getIdPersFizica() {
        return id;
    }

    /** The last name, then the first names. */
    @Override
    public String toString() {
        return (lastname + " " + firstname).trim();
    }

    /** The dates of the messages sent, each after the separator. */
    public String getDateContact(String separator) {
        StringBuilder text = new StringBuilder();
        for (Date date : contactDates) {
            text.append(separator).append(DateFormats2.DATE_TIME_FORMAT.format(date));
        }
        return text.toString();
    }

    /** What is wrong with the person's data, comma-separated, or "". */
    public String getProblems() {
        return String.join(", ", problems());
    }

    /** No phone, no email, an email or a CNP of the wrong form. */
    public List<String> problems() {
        List<String> problems = new Vector<>();
        if (phone.isEmpty()) {
            problems.add("fara telefon");
        }
        if (email.isEmpty()) {
            problems.add("fara email");
        } else if (!email.matches(EMAIL)) {
            problems.add("email incorect");
        }
        if (!cnp.isEmpty() && !cnp.matches("\\d{13}")) {
            problems.add("CNP incorect");
        }
        return problems;
    }
}
