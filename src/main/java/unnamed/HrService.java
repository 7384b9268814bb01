package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrFunctie;
import ro.ixsanix.hrSSM.HrStatusContract;
import ro.ixsanix.hrSSM.HrTipContract;
import ro.ixsanix.hrSSM.HrTipOperatie;
import ro.ixsanix.hrSSM.HrTipProgram;

/** The work contracts of the client companies' employees and the jobs (tables hr_contracte, hr_functii). */
public class HrService {

    private static HrService instance;

    public static synchronized HrService getInstance() {
        if (instance == null) {
            instance = new HrService();
        }
        return instance;
    }

    /** The job with that COR code, or else with that name; null when none. */
    public HrFunctie findFunction(String codeOrName) {
        return function("select id, nume, cod_cor from hr_functii where cod_cor = ? or nume = ? order by (cod_cor = ?) desc, id limit 1",
                codeOrName, codeOrName, codeOrName);
    }

    public HrFunctie findFunctionById(int id) {
        return function("select id, nume, cod_cor from hr_functii where id = ?", id);
    }

    private HrFunctie function(String sql, Object... params) {
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = ClientService.prepare(c, sql, params).executeQuery()) {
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

    /** Adds the contract (id 0) or saves its changes; returns its id, or -1 when the database refused it. */
    public int saveContract(HrContractMunca contract) {
        Object[] values = {contract.getIdCompanie(), contract.getIdAngajat(), contract.getIdFunctie(), contract.getNumarContract(),
                contract.getDataStart(), contract.getDataIncepere(), contract.getDataStop(),
                contract.getDataStartModificare(), contract.getDataStopModificare(), contract.getArticolModificare(),
                contract.getTipContract().name(), contract.getStatusContract().name(), contract.getTipProgram().name(), contract.getSalariuBrut(),
                contract.getOre(), contract.getProgramPeOreNEWString(), contract.getId()};
        String columns = "companie_id, angajat_id, functie_id, numar, data_start, data_incepere, data_stop, data_start_modificare,"
                + " data_stop_modificare, articol_modificare, tip_contract, status, tip_program, salariu_brut, ore, program";
        String marks = "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";
        try (Connection c = DbVersion.getCurrent().connect(); ResultSet rs = contract.getId() > 0
                ? ClientService.prepare(c, "update hr_contracte set (" + columns + ") = (" + marks + ") where id = ? returning id", values).executeQuery()
                : ClientService.prepare(c, "insert into hr_contracte (" + columns + ") values (" + marks + ") returning id",
                        java.util.Arrays.copyOf(values, 16)).executeQuery()) {
            rs.next();
            contract.setId(rs.getInt(1));
            return contract.getId();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return -1;
        }
    }

    /** Adds the contract, or saves it, and records the hiring by the user (when one is logged in). */
    public int saveContract(HrContractMunca contract, DelegateSource user) {
        boolean added = contract.getId() == 0;
        int id = saveContract(contract);
        if (id > 0 && added) {
            HrDocumentOperation hiring = new HrDocumentOperation();
            hiring.operationType = HrTipOperatie.angajare;
            hiring.contract = contract;
            hiring.contractId = id;
            hiring.operatorId = user == null ? -1 : user.id;
            saveOperation(hiring);
        }
        return id;
    }

    /** Records the step in the contract's history. */
    public void saveOperation(HrDocumentOperation operation) {
        try (Connection c = DbVersion.getCurrent().connect();
             PreparedStatement ps = ClientService.prepare(c, "insert into hr_operatii (contract_id, tip, data, operator_id, document_id, nota)"
                     + " values (?, ?, ?, ?, ?, ?)", operation.contractId, operation.operationType.name(), operation.operationDate,
                     operation.operatorId < 0 ? null : operation.operatorId, operation.documentId < 0 ? null : operation.documentId,
                     operation.note)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    /** How many of the contract's references the database holds (its company, its employee, its job): 0 when one is missing. */
    public int countReferences(HrContractMunca contract) {
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = ClientService.prepare(c, "select (select count(*) from clienti where id = ? and tip = 2)"
                     + " * (select count(*) from clienti where id = ? and tip = 1) * (select count(*) from hr_functii where id = ?)",
                     contract.getIdCompanie(), contract.getIdAngajat(), contract.getIdFunctie()).executeQuery()) {
            rs.next();
            return rs.getInt(1) * 3;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return 0;
        }
    }

    /**
     * The company's HR report for the period after from, up to to: each step of its contracts' history in the period
     * (date, employee, job, contract, step), then the contracts active at its end. The report is written to
     * rapoarte/HR_<CUI>_<to>.txt, shown by path, and each contract of the company records the document made, by the user.
     */
    public void generateReport(ClientPersJuridica company, DelegateSource user, Date from, Date to) {
        StringBuilder text = new StringBuilder("Raport HR " + company + " (CUI " + company.getCui() + ")\nPerioada "
                + DateFormats2.DISPLAY_DATE.format(from) + " - " + DateFormats2.DISPLAY_DATE.format(to) + "\n\n");
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = ClientService.prepare(c, "select o.data, trim(a.nume || ' ' || a.prenume), f.nume, h.numar, o.tip from hr_operatii o"
                     + " join hr_contracte h on h.id = o.contract_id join clienti a on a.id = h.angajat_id join hr_functii f on f.id = h.functie_id"
                     + " where h.companie_id = ? and o.tip <> ? and o.data > ? and o.data <= ? order by o.data, o.id", company.getId(),
                     HrTipOperatie.documentGenerat.name(), from, to).executeQuery()) {
            while (rs.next()) {
                text.append(DateFormats2.DISPLAY_DATE.format(rs.getTimestamp(1))).append('\t').append(rs.getString(2)).append('\t')
                        .append(rs.getString(3)).append('\t').append(rs.getString(4)).append('\t').append(rs.getString(5)).append('\n');
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.operatieEsuata);
            return;
        }
        Vector contracts = getContracts(company.getId());
        int active = 0;
        for (Object o : contracts) {
            active += ((HrContractMunca) o).getStatusContract() == HrStatusContract.Activ ? 1 : 0;
        }
        text.append("\nContracte active: ").append(active).append('\n');
        File file = new File("rapoarte", "HR_" + company.getCui() + "_" + DateFormats2.dateFormat.format(to) + ".txt");
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.operatieEsuata);
            return;
        }
        for (Object o : contracts) {
            HrDocumentOperation document = new HrDocumentOperation();
            document.operationType = HrTipOperatie.documentGenerat;
            document.contract = (HrContractMunca) o;
            document.contractId = document.contract.getId();
            document.operatorId = user == null ? -1 : user.id;
            document.note = file.getName();
            saveOperation(document);
        }
        LoggerFactory$1.okDialog(AppConstants.mainFrame, "Raportul a fost salvat in " + file.getAbsolutePath(), Messages.succes);
    }

    /** All the jobs, by name. */
    public Vector getFunctions() {
        Vector<HrFunctie> functions = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = c.createStatement().executeQuery("select id from hr_functii order by nume, id")) {
            while (rs.next()) {
                functions.add(findFunctionById(rs.getInt(1)));
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return functions;
    }

    /** The contracts of the company (all the companies' when null), by company, employee and number. */
    public Vector getContracts(Integer companyId) {
        Vector<HrContractMunca> contracts = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect();
             ResultSet rs = ClientService.prepare(c, "select h.id, h.companie_id, h.angajat_id, h.functie_id, h.numar, h.data_start, h.data_incepere,"
                     + " h.data_stop, h.data_start_modificare, h.data_stop_modificare, h.articol_modificare, h.tip_contract, h.status,"
                     + " h.tip_program, h.salariu_brut, h.ore, h.program from hr_contracte h join clienti co on co.id = h.companie_id"
                     + " join clienti a on a.id = h.angajat_id where (? or h.companie_id = ?)"
                     + " order by co.nume, a.nume, a.prenume, h.numar", companyId == null, companyId == null ? 0 : companyId).executeQuery()) {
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
        for (HrContractMunca contract : contracts) {
            contract.setCompanie((ClientPersJuridica) ClientService.getInstance().findClientById(contract.getIdCompanie()));
            contract.setAngajat((ClientPersFizica) ClientService.getInstance().findClientById(contract.getIdAngajat()));
            contract.setFunctie(findFunctionById(contract.getIdFunctie()));
        }
        return contracts;
    }
}
