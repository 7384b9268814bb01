package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.util.Vector;
import ro.ixsanix.utils.Client;

/** The screens' small helpers: the check of a client's contact data. */
public class ContactVerifier {

    /**
     * Checks a client's email and phone number: their form, and that the number is no other client's. Shows what is
     * wrong, or that all is right.
     */
    public static void verify(Component parent, String email, String phone, int clientId) {
        Vector<String> problems = new Vector<>();
        if (!email.isEmpty() && !email.matches(Client.EMAIL)) {
            problems.add("Adresa de email incorecta: " + email);
        }
        if (!phone.isEmpty() && !ClientService.normalizePhone(phone).matches("\\+?\\d{9,15}")) {
            problems.add("Numar de telefon incorect: " + phone);
        }
        for (Object o : phone.isEmpty() ? new Vector<>() : ClientService.getInstance().findClients(phone)) {
            if (((Client) o).getId() != clientId) {
                problems.add("Numarul de telefon este al clientului " + o);
            }
        }
        if (problems.isEmpty()) {
            LoggerFactory$1.okDialog(parent, "Datele de contact sunt corecte", Messages.succes);
        } else {
            LoggerFactory$1.bulletedWarningDialog(parent, problems, Messages.atentie);
        }
    }
}
