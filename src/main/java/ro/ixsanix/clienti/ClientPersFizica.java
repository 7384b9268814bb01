/*
 * Natural-person client record extending Client, with Lombok getters and setters for its personal
 * fields, links and contact dates. toString joins the last and first names; getDateContact prints
 * the contact dates with a chosen separator. problems checks the inherited phone and email plus
 * the CNP and returns readable issue labels, which getProblems joins with commas.
 */
package ro.ixsanix.clienti;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import lombok.Getter;
import lombok.Setter;
import ro.ixsanix.utils.Client;
import unnamed.DateFormats2;

@Getter
@Setter
public class ClientPersFizica extends Client {

    private String lastname = "";

    private String firstname = "";

    private String cnp = "";

    private int idBuletin = -1;

    private String cetatenie = "";

    private String nationalitate = "";

    private Date dataNasterii;

    private Date dataNumelui;

    private String loculNasterii = "";

    private int idPersJuridica = -1;

    private int pictureId = -1;

    /**
     * Final, so Lombok generates only a getter; callers add dates to the returned list itself.
     */
    private final List<Date> contactDates = new ArrayList<>();

    /**
     * The inherited id, under a person-specific name.
     */
    public int getIdPersFizica() {
        return id;
    }

    @Override
    public String toString() {
        // Trimmed, so a missing first name gives just the last name with no trailing space.
        return (lastname + " " + firstname).trim();
    }

    /**
     * Each date is prefixed with separator, so with ", " the result reads ", d1, d2"; it is empty
     * when there are no dates.
     */
    public String getDateContact(String separator) {
        StringBuilder text = new StringBuilder();
        for (Date date : contactDates) {
            text.append(separator).append(DateFormats2.DATE_TIME_FORMAT.format(date));
        }
        return text.toString();
    }

    public String getProblems() {
        return String.join(", ", problems());
    }

    public List<String> problems() {
        List<String> problems = new Vector<>();
        // phone and email come from Client and must not be null here; email is matched against the
        // whole EMAIL pattern from Client.
        if (phone.isEmpty()) {
            problems.add("fara telefon");
        }
        if (email.isEmpty()) {
            problems.add("fara email");
        } else if (!email.matches(EMAIL)) {
            problems.add("email incorect");
        }
        // An empty CNP is accepted; otherwise it must be exactly 13 digits.
        if (!cnp.isEmpty() && !cnp.matches("\\d{13}")) {
            problems.add("CNP incorect");
        }
        return problems;
    }
}
