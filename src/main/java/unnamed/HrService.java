/*
 * Reads and writes employment records in SQL tables: job functions, contracts, their logged
 * operations, notifications and per-CUI number counters. All of it runs on the one DbSession taken
 * from TransactionManager when the singleton is built. The low-level writers
 * (saveContract(contract), saveOperation, scheduleSuspension) only execute statements and throw
 * SQLException. The workflows around them commit through TransactionManager on success and call
 * release on failure. getContracts fills in each contract's company, employee and function
 * objects, and the workflows record what they do as hr_operatii rows.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.Vector;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrFunctie;
import ro.ixsanix.hrSSM.HrStatusContract;
import ro.ixsanix.hrSSM.HrTipContract;
import ro.ixsanix.hrSSM.HrTipOperatie;
import ro.ixsanix.hrSSM.HrTipProgram;
import ro.ixsanix.hrSSM.db.HrDao;
import ro.prinezo.utils.noarch.BulkInfoType;

public class HrService {

    private static HrService instance;

    /**
     * Taken once, when the singleton is constructed; every query in this class runs on this
     * session's connection.
     */
    public final DbSession database = TransactionManager.getInstance().getSession();

    private HrDao dao;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
     * services.
     */
    public static synchronized HrService getInstance() {
        if (instance == null) {
            instance = new HrService();
        }
        return instance;
    }

    /**
     * Builds the HrDao on the first call over this service's session and hands back the same
     * object afterwards.
     */
    public HrDao getDao() throws SQLException {
        if (dao == null) {
            dao = new HrDao(database);
        }
        return dao;
    }

    /**
     * Matches either cod_cor or nume, and the order by puts a cod_cor match first and then the
     * lowest id. For input 2512 that is the cod_cor of function 7 and the nume of function 3,
     * function 7 is returned. No match gives null.
     */
    public HrFunctie findFunction(String codeOrName) {
        return function("select id, nume, cod_cor from hr_functii where cod_cor = ? or nume = ? order by (cod_cor = ?) desc, id limit 1",
                codeOrName, codeOrName, codeOrName);
    }

    public HrFunctie findFunctionById(int id) {
        return function("select id, nume, cod_cor from hr_functii where id = ?", id);
    }

    /**
     * Maps the first row's id, nume and cod_cor into an HrFunctie. No row gives null, and so does
     * an SQL error (after logging it), so callers cannot tell the two apart.
     */
    private HrFunctie function(String sql, Object... params) {
        try (PreparedStatement ps = ClientService.prepare(database.connection, sql, params); ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            HrFunctie function = new HrFunctie();
            function.setId(rs.getInt(1));
            function.setNume(rs.getString(2));
            function.setCodCOR(rs.getString(3));
            return function;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return null;
        }
    }

    public int saveContract(HrContractMunca contract) throws SQLException {
        // Seventeen values: the sixteen columns in the order of columns below, then the id used
        // only by the update's where clause. The three enum fields are stored by name and must not
        // be null.
        Object[] values = {contract.getIdCompanie(), contract.getIdAngajat(), contract.getIdFunctie(), contract.getNumarContract(),
                contract.getDataStart(), contract.getDataIncepere(), contract.getDataStop(),
                contract.getDataStartModificare(), contract.getDataStopModificare(), contract.getArticolModificare(),
                contract.getTipContract().name(), contract.getStatusContract().name(), contract.getTipProgram().name(), contract.getSalariuBrut(),
                contract.getOre(), contract.getProgramPeOreNEWString(), contract.getId()};
        String columns = "companie_id, angajat_id, functie_id, numar, data_start, data_incepere, data_stop, data_start_modificare,"
                + " data_stop_modificare, articol_modificare, tip_contract, status, tip_program, salariu_brut, ore, program";
        String marks = "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
        // A positive id updates that row with all seventeen values. Zero or negative inserts, with
        // copyOf keeping the first sixteen so the id is left out. Both end in returning id, and
        // the id read back is written into the contract; nothing is committed here.
        try (PreparedStatement ps = contract.getId() > 0
                ? ClientService.prepare(database.connection, "update hr_contracte set (" + columns + ") = (" + marks + ") where id = ? returning id",
                        values)
                : ClientService.prepare(database.connection, "insert into hr_contracte (" + columns + ") values (" + marks + ") returning id",
                        java.util.Arrays.copyOf(values, 16)); ResultSet rs = ps.executeQuery()) {
            rs.next();
            contract.setId(rs.getInt(1));
            return contract.getId();
        }
    }

    /**
     * A contract whose id was 0 also gets an angajare operation, and one commit covers both
     * statements. On SQL failure the transaction is released and a new contract's id is reset to
     * 0, because the inner save may already have set it; a retry then inserts again, and the
     * result here is -1.
     */
    public int saveContract(HrContractMunca contract, AppUser user) {
        boolean added = contract.getId() == 0;
        try {
            int id = saveContract(contract);
            if (added) {
                HrDocumentOperation hiring = new HrDocumentOperation();
                hiring.operationType = HrTipOperatie.angajare;
                hiring.contract = contract;
                hiring.contractId = id;
                // -1 stands for no operator; saveOperation stores it as NULL.
                hiring.operatorId = user == null ? -1 : user.id;
                saveOperation(hiring);
            }
            TransactionManager.getInstance().commit();
            return id;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            TransactionManager.getInstance().release();
            if (added) {
                contract.setId(0);
            }
            return -1;
        }
    }

    /**
     * Inserts one operation row without committing; a negative operatorId or documentId becomes
     * NULL, while operationDate and note go in as given.
     */
    public void saveOperation(HrDocumentOperation operation) throws SQLException {
        try (PreparedStatement ps = ClientService.prepare(database.connection, "insert into hr_operatii (contract_id, tip, data, operator_id, document_id, nota)"
                     + " values (?, ?, ?, ?, ?, ?)", operation.contractId, operation.operationType.name(), operation.operationDate,
                     operation.operatorId < 0 ? null : operation.operatorId, operation.documentId < 0 ? null : operation.documentId,
                     operation.note)) {
            ps.executeUpdate();
        }
    }

    /**
     * Multiplies three counts: the company id among tip 2 clients, the employee id among tip 1
     * clients and the function id. Any one missing makes the product 0. When each is found once
     * the product is 1 and the result 3. An SQL error is logged and yields 0.
     */
    public int countReferences(HrContractMunca contract) {
        try (PreparedStatement ps = ClientService.prepare(database.connection, "select (select count(*) from clienti where id = ? and tip = 2)"
                     + " * (select count(*) from clienti where id = ? and tip = 1) * (select count(*) from hr_functii where id = ?)",
                     contract.getIdCompanie(), contract.getIdAngajat(), contract.getIdFunctie()); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getInt(1) * 3;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return 0;
        }
    }

    public void generateReport(ClientPersJuridica company, AppUser user, Date from, Date to) {
        // Header with the company and its CUI, then the period as display dates.
        StringBuilder text = new StringBuilder("Raport HR " + company + " (CUI " + company.getCui() + ")\nPerioada "
                + DateFormats2.DISPLAY_DATE.format(from) + " - " + DateFormats2.DISPLAY_DATE.format(to) + "\n\n");
        // Lists the company's operations dated after from and up to and including to, leaving out
        // documentGenerat rows so earlier report runs do not show up. Each row becomes a
        // tab-separated line: date, a.nume and a.prenume joined and trimmed, function nume,
        // contract number, operation type.
        try (PreparedStatement ps = ClientService.prepare(database.connection, "select o.data, trim(a.nume || ' ' || a.prenume), f.nume, h.numar, o.tip from hr_operatii o"
                     + " join hr_contracte h on h.id = o.contract_id join clienti a on a.id = h.angajat_id join hr_functii f on f.id = h.functie_id"
                     + " where h.companie_id = ? and o.tip <> ? and o.data > ? and o.data <= ? order by o.data, o.id", company.getId(),
                     HrTipOperatie.documentGenerat.name(), from, to); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                text.append(DateFormats2.DISPLAY_DATE.format(rs.getTimestamp(1))).append('\t').append(rs.getString(2)).append('\t')
                        .append(rs.getString(3)).append('\t').append(rs.getString(4)).append('\t').append(rs.getString(5)).append('\n');
            }
        } catch (SQLException e) {
            // A query failure shows an error dialog and stops before any file is written.
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.operatieEsuata);
            return;
        }
        // The active count covers all the company's contracts from getContracts, not only those
        // with operations in the period.
        Vector contracts = getContracts(company.getId());
        int active = 0;
        for (Object o : contracts) {
            active += ((HrContractMunca) o).getStatusContract() == HrStatusContract.Activ ? 1 : 0;
        }
        text.append("\nContracte active: ").append(active).append('\n');
        // Named by CUI and the formatted to date under a relative rapoarte directory. A second run
        // for the same pair replaces the earlier file, since writeString truncates by default.
        File file = new File("rapoarte", "HR_" + company.getCui() + "_" + DateFormats2.dateFormat.format(to) + ".txt");
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.operatieEsuata);
            return;
        }
        // Each company contract gets one documentGenerat row whose note is the file name, all
        // under a single commit. The file is already written, so a failure here is only logged and
        // released, and the success dialog still appears.
        try {
            for (Object o : contracts) {
                HrDocumentOperation document = new HrDocumentOperation();
                document.operationType = HrTipOperatie.documentGenerat;
                document.contract = (HrContractMunca) o;
                document.contractId = document.contract.getId();
                document.operatorId = user == null ? -1 : user.id;
                document.note = file.getName();
                saveOperation(document);
            }
            TransactionManager.getInstance().commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            TransactionManager.getInstance().release();
        }
        LoggerFactory$1.okDialog(AppConstants.mainFrame, "Raportul a fost salvat in " + file.getAbsolutePath(), Messages.succes);
    }

    /**
     * Counts back workingDays weekdays from the suspension's end date, skipping only Saturdays and
     * Sundays, and inserts a notification dated there without committing. Example: an end date on
     * Monday with 2 working days steps to Sunday and Saturday (skipped), Friday, then Thursday, so
     * the notice is dated Thursday. Zero or fewer days keeps the end date itself.
     */
    public static void scheduleSuspension(HrContractMunca contract, AppUser user, int workingDays) throws SQLException {
        Calendar day = Calendar.getInstance();
        day.setTime(contract.getDataStopModificare());
        for (int left = workingDays; left > 0; ) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                left--;
            }
        }
        // Uses the singleton's connection because the method is static; a null user stores a NULL
        // operator.
        try (PreparedStatement ps = ClientService.prepare(getInstance().database.connection, "insert into hr_notificari (contract_id, data, mesaj,"
                + " operator_id) values (?, ?, ?, ?)", contract.getId(), day.getTime(), "Suspendarea contractului " + contract.getNumarContract()
                + " (" + contract.getAngajat() + ") se incheie la " + DateFormats2.DISPLAY_DATE.format(contract.getDataStopModificare()),
                user == null ? null : user.id)) {
            ps.executeUpdate();
        }
    }

    /**
     * Upserts one hr_numere row per inner entry. The outer key is the tip, the inner key goes
     * through AmountUtils.extractCui, and its value is the last number, so a repeat import of a
     * (cui, tip) pair overwrites ultimul_numar. One commit covers the whole import. The first SQL
     * error stops it, is logged and releases the transaction; logger.finish runs either way.
     */
    public void importNumberSheet(Map<String, Map<String, Integer>> books, ImportLogger logger) {
        try {
            for (Map.Entry<String, Map<String, Integer>> book : books.entrySet()) {
                for (Map.Entry<String, Integer> last : book.getValue().entrySet()) {
                    try (PreparedStatement ps = ClientService.prepare(database.connection, "insert into hr_numere (cui, tip, ultimul_numar)"
                            + " values (?, ?, ?) on conflict (cui, tip) do update set ultimul_numar = excluded.ultimul_numar",
                            AmountUtils.extractCui(last.getKey()), book.getKey(), last.getValue())) {
                        ps.executeUpdate();
                    }
                    logger.log(BulkInfoType.INFO, book.getKey() + " " + last.getKey() + " : " + last.getValue());
                }
            }
            TransactionManager.getInstance().commit();
        } catch (SQLException e) {
            logger.log(e);
            TransactionManager.getInstance().release();
        }
        logger.finish();
    }

    /**
     * Asks for the new end date, defaulting to 30 days from now; cancelling finishes the logger
     * and returns null instead of a map.
     */
    public Map extendSuspensions(Collection contracts, ImportLogger logger, AppUser user) {
        Date until = LoggerFactory$1.getDateInputDialog(logger.parent, "Suspendarea se prelungeste pana la",
                DateUtils.addDays(new Date(), 30));
        if (until == null) {
            logger.finish();
            return null;
        }
        return changeSuspensions(contracts, logger, user, contract -> contract.setDataStopModificare(until), "prelungita pana la "
                + DateFormats2.DISPLAY_DATE.format(until));
    }

    /**
     * Each suspended contract becomes Activ with today as its stop date; the operation note reads
     * Suspendare incheiata.
     */
    public Map endSuspensions(Collection contracts, ImportLogger logger, AppUser user) {
        return changeSuspensions(contracts, logger, user, contract -> {
            contract.setStatusContract(HrStatusContract.Activ);
            contract.setDataStopModificare(new Date());
        }, "incheiata");
    }

    /**
     * Applies change to each Suspendat contract, saves it with a suspendare operation and commits
     * per contract, so one failure does not stop or undo the others. Other statuses are logged as
     * errors and skipped. The result maps id to contract for the saved ones, in input order.
     */
    private Map changeSuspensions(Collection contracts, ImportLogger logger, AppUser user, Consumer<HrContractMunca> change,
                                  String what) {
        Map<Integer, HrContractMunca> changed = new LinkedHashMap<>();
        for (Object o : contracts) {
            HrContractMunca contract = (HrContractMunca) o;
            if (contract.getStatusContract() != HrStatusContract.Suspendat) {
                logger.log(BulkInfoType.ERROR, contract.getNumarContract() + " (" + contract.getAngajat() + ") nu este suspendat");
                continue;
            }
            // The change is made on the caller's object before saving, so a contract whose save
            // fails keeps the new values in memory while being left out of the result.
            change.accept(contract);
            HrDocumentOperation step = new HrDocumentOperation();
            step.operationType = HrTipOperatie.suspendare;
            step.contract = contract;
            step.contractId = contract.getId();
            step.operatorId = user == null ? -1 : user.id;
            step.note = "Suspendare " + what;
            try {
                saveContract(contract);
                saveOperation(step);
                TransactionManager.getInstance().commit();
            } catch (SQLException e) {
                logger.log(e);
                TransactionManager.getInstance().release();
                continue;
            }
            changed.put(contract.getId(), contract);
            logger.log(BulkInfoType.INFO, contract.getNumarContract() + " (" + contract.getAngajat() + ") : suspendare " + what);
        }
        logger.finish();
        return changed;
    }

    /**
     * All functions, ordered by nume then id. An SQL error is logged and whatever rows were read
     * so far are returned, possibly none.
     */
    public Vector getFunctions() {
        Vector<HrFunctie> functions = new Vector<>();
        try (PreparedStatement ps = database.prepare("select id, nume, cod_cor from hr_functii order by nume, id");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                HrFunctie function = new HrFunctie();
                function.setId(rs.getInt(1));
                function.setNume(rs.getString(2));
                function.setCodCOR(rs.getString(3));
                functions.add(function);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return functions;
    }

    /**
     * A null companyId makes the first parameter true so every contract matches, and the second
     * parameter is then an unused 0; otherwise only that company's contracts match. Rows are
     * ordered by company nume, employee nume and prenume, then contract number.
     */
    public Vector getContracts(Integer companyId) {
        Vector<HrContractMunca> contracts = new Vector<>();
        try (PreparedStatement ps = ClientService.prepare(database.connection, "select h.id, h.companie_id, h.angajat_id, h.functie_id, h.numar, h.data_start, h.data_incepere,"
                     + " h.data_stop, h.data_start_modificare, h.data_stop_modificare, h.articol_modificare, h.tip_contract, h.status,"
                     + " h.tip_program, h.salariu_brut, h.ore, h.program from hr_contracte h join clienti co on co.id = h.companie_id"
                     + " join clienti a on a.id = h.angajat_id where (? or h.companie_id = ?)"
                     + " order by co.nume, a.nume, a.prenume, h.numar", companyId == null, companyId == null ? 0 : companyId);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                HrContractMunca contract = new HrContractMunca();
                contract.setId(rs.getInt(1));
                contract.setIdCompanie(rs.getInt(2));
                contract.setIdAngajat(rs.getInt(3));
                contract.setIdFunctie(rs.getInt(4));
                contract.setNumarContract(rs.getString(5));
                contract.setDataStart(rs.getDate(6));
                contract.setDataIncepere(rs.getDate(7));
                contract.setDataStop(rs.getDate(8));
                contract.setDataStartModificare(rs.getDate(9));
                contract.setDataStopModificare(rs.getDate(10));
                contract.setArticolModificare(rs.getString(11));
                // Enum columns hold constant names; a name with no matching constant throws
                // IllegalArgumentException, which the SQLException handler does not catch.
                contract.setTipContract(HrTipContract.valueOf(rs.getString(12)));
                contract.setStatusContract(HrStatusContract.valueOf(rs.getString(13)));
                contract.setTipProgram(HrTipProgram.valueOf(rs.getString(14)));
                contract.setSalariuBrut(rs.getDouble(15));
                contract.setOre(rs.getDouble(16));
                contract.setProgramPeOreNEWString(rs.getString(17));
                contracts.add(contract);
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        // Related objects are looked up after the result set is closed, with one lookup each for
        // company, employee and function per contract. The casts expect the company to be a
        // ClientPersJuridica and the employee a ClientPersFizica. An unknown function id leaves
        // the function null.
        for (HrContractMunca contract : contracts) {
            contract.setCompanie((ClientPersJuridica) ClientService.getInstance().findClientById(contract.getIdCompanie()));
            contract.setAngajat((ClientPersFizica) ClientService.getInstance().findClientById(contract.getIdAngajat()));
            contract.setFunctie(findFunctionById(contract.getIdFunctie()));
        }
        return contracts;
    }
}
