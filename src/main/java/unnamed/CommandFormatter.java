/*
 * Checks and cleans text command lines, one command per line with ';'-separated fields: validate
 * reports each bad line into errors, and format reduces a line to printable ASCII.
 */
package unnamed;

import java.text.Normalizer;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

public class CommandFormatter {

    public static boolean validate(Vector<String> lines, StringBuilder errors) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            Vector<String> fields = StringUtils.split(line, ';');
            String field1 = fields.size() > 1 ? fields.get(1) : "";
            String field2 = fields.size() > 2 ? fields.get(2) : "";
            String error = null;
            // The command is the line's first character; an empty line maps to a space and so
            // falls to the unknown-command case.
            switch (line.isEmpty() ? ' ' : line.charAt(0)) {
                case 'S':
                    // A sale needs a non-blank name, a numeric price and a numeric quantity, as in
                    // "S;name;2.5;3".
                    if (field1.trim().isEmpty() || !Validators.correctDouble(field2)
                            || !Validators.correctDouble(fields.size() > 3 ? fields.get(3) : "")) {
                        error = "vanzarea cere denumire, pret si cantitate";
                    }
                    break;
                case 'T':
                    if (!Validators.correctInteger(field1) || !(field2.isEmpty() || Validators.correctDouble(field2))) {
                        error = "plata cere codul platii si suma (sau nimic pentru rest)";
                    }
                    break;
                case 'C':
                    if (!(field1.equals("0") || field1.equals("1")) || !Validators.correctDouble(field2)) {
                        error = "adaosul (0) sau discountul (1) cere procentul";
                    }
                    break;
                case 'P':
                case 'X':
                case 'Z':
                    break;
                default:
                    error = "comanda necunoscuta";
            }
            if (error != null) {
                // Lines are numbered from one in the messages.
                errors.append("Linia ").append(i + 1).append(" (").append(line).append("): ").append(error).append('\n');
            }
        }
        // Returns true only if errors was empty on entry and no line failed.
        return errors.length() == 0;
    }

    public static String format(String line) {
        // Decomposing the text and then dropping combining marks turns "ă" into "a"; any character
        // still outside space to tilde, such as a tab, becomes a space.
        String plain = Normalizer.normalize(line.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replaceAll("[^\\x20-\\x7E]", " ");
    }
}
