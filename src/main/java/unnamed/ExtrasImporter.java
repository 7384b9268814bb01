/*
 * Imports a bank statement file. The file name picks one of two parsers, and each returns an
 * ExtrasContainer. Movements whose partner IBAN is one of the company's own have their type
 * rewritten. The movements are then sorted oldest first and passed one by one to a BeanDispatcher,
 * skipping those already stored. Problems are gathered in one error vector that the parser and
 * dispatcher share, and at the end that vector is written to a report file in the temp directory.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

public final class ExtrasImporter
{

    private static ExtrasImporter instance;

    private ExtrasImporter() {
    }

    /**
     * Creates the single instance lazily. Because the method is synchronized, concurrent first
     * calls still get the same object.
     */
    public static synchronized ExtrasImporter getInstance() {
        if (instance == null) {
            instance = new ExtrasImporter();
        }
        return instance;
    }

    /**
     * Returns false if the file type is not recognised, if reading fails or if no container is
     * produced. Otherwise it returns whatever AppConstants.writeMessages returns for the collected
     * errors.
     */
    public final boolean importFile(File file, ImportOptions options, BeanDispatcher dispatcher) {
        String source = null;
        ExtrasContainer bean = null;
        Vector errors = new Vector();
        // The name is lower-cased first, so the marker matches in any letter case. A name that
        // contains neither marker leaves bean null.
        if (file.getName().toLowerCase().contains("otp")) {
            try
            {
                // escape bare ampersands so the XML can be parsed
                String content = FileUtils.readFileToString(file.getAbsolutePath()).replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
                // Writes the escaped text to a sibling file ending in _fixed, and the parser reads
                // that copy, leaving the original unchanged. For example "a & b" becomes "a &amp;
                // b", while "&amp;" and "&#123;" stay as they are.
                FileUtils.writeTextToFile(file.getAbsolutePath() + "_fixed", content);
                // This source label travels with every movement to the dispatcher.
                source = "OTP";
                bean = new OtpParser().parse(new File(file.getAbsolutePath() + "_fixed"), errors, options.iban);
            }
            catch (IOException e)
            {
                ErrorLogger.log(this, e);
                return false;
            }
        } else if (file.getName().toLowerCase().contains("revolut"))
        {
            source = "REVOLUT";
            // This parser takes the path and fills the shared error vector, but it gets no IBAN.
            bean = new BankStatementParser().parseStatement(file.getAbsolutePath(), errors);
        }

        if (bean != null)
        {
            // Retyping happens before the duplicate lookup below, which searches by type, so the
            // lookup sees the internal-transfer types.
            markInternalTransfers(bean, DbManager.getInstance().getOwnIbans());
        }
        if (bean == null) {
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Verificati fisierul xml dupa & neescapat !! ", Messages.nuPotContinua);
            return false;
        }
        List beans = bean.movements;
        // Sorts the container's own list in place, so movements are dispatched in date order.
        Collections.sort(beans, new AscendingDateComparator());
        List found;
        for (Movement movement : (List<Movement>) beans) {
            found = null;
            // With an invalid option IBAN no lookup is made, found stays null and every movement
            // is dispatched.
            if (Validators.correctIBAN(options.iban)) {
                found = DbManager.getInstance().findMovements(options.iban, movement.nonUniqueOurBankReference, movement.type);
            }
            // A movement is dispatched only when no stored movement matches its IBAN, bank
            // reference and type.
            if (found == null || found.size() <= 0) {
                dispatcher.process(movement, errors, source);
            }
        }
        // The report name is built from the input file name without its extension, under the temp
        // directory.
        final String reportFile = FileUtils.getTempDir() + File.separator + "erori_extras_cont_" + FileUtils.getFileNameNoExtension(file.getName()) + ".txt";
        return AppConstants.writeMessages(errors, reportFile, "Export efectuat fara erori sau avertizari !");
    }

    /**
     * Rewrites the types of movements whose partnerIban appears in ibans. Each of the four payment
     * and commission types becomes its internal-transfer counterpart.
     */
    private static boolean markInternalTransfers(ExtrasContainer bean, List<String> ibans) {
        for (Movement movement : bean.movements) {
            if (!ibans.contains(movement.partnerIban)) {
                continue;
            }
            // Any other type is left as it is. A null type makes this switch throw
            // NullPointerException.
            switch (movement.type) {
                case INCASARE_OP:
                    movement.type = MovementType.INTERNAL_TRANSFER_INCOMING_FROM_OTHER_BANKS;
                    break;
                case COMISION_INCASARE_OP:
                    movement.type = MovementType.COMISION_INTERNAL_TRANSFER_INCOMING_FROM_OTHER_BANKS;
                    break;
                case PLATA_OP:
                    movement.type = MovementType.INTERNAL_TRANSFER_OUTGOING_TO_OTHER_BANKS;
                    break;
                case COMISION_PLATA_OP:
                    movement.type = MovementType.COMISION_INTERNAL_TRANSFER_OUTGOING_TO_OTHER_BANKS;
                    break;
            }
        }
        // This always returns true, and importFile does not read the result.
        return true;
    }

}
