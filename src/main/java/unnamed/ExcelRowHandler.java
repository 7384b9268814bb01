/*
 * Turns one worksheet into contract maps keyed by ContractColumn. It also puts the company's CUI
 * and name, read from column 1 of rows 0 and 1, into the shared rows map, which gets the contract
 * list under CONTRACTE. setField normalises dates, contract numbers, duration, state and salary as
 * each cell arrives. endRecord keeps a row only from index 4 on and only when it has a CNP, and
 * gives it a default state. It also writes into columnMap the names of the default parameters
 * needed to fill missing dates or articles. startRecord must run before setField for each row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExcelRowHandler implements RecordHandler {

    /**
     * Maps a cell's column index to its field: column 0 is NrCrt, column 2 is CNP and column 16 is
     * NrOre. Cells in columns 17 and above are dropped.
     */
    private static final ContractColumn[] COLUMNS = {ContractColumn.NrCrt, ContractColumn.Nume, ContractColumn.CNP,
            ContractColumn.Nationalitate, ContractColumn.Adresa, ContractColumn.Nr_Contract, ContractColumn.DataIncepere,
            ContractColumn.Tip_Durata, ContractColumn.COR_Cod, ContractColumn.COR_Descriere, ContractColumn.Stare,
            ContractColumn.StartSuspendare, ContractColumn.EndSuspendare, ContractColumn.ArticolSuspendare, ContractColumn.EndContract,
            ContractColumn.Salariu, ContractColumn.NrOre};

    /**
     * Rows 0 to 3 are header rows; contract data starts at row index 4.
     */
    private static final int FIRST_ROW = 4;

    private final Map<ImportKey, Object> rows;

    private final Map<String, String> columnMap;

    private final List<Map<ContractColumn, String>> contracts = new ArrayList<>();

    private Map<ContractColumn, String> row;

    private int rowIndex;

    ExcelRowHandler(Map<ImportKey, Object> rows, Map<String, String> columnMap) {
        this.rows = rows;
        this.columnMap = columnMap;
        // The list is published before any row is read, so holders of the map see it grow as each
        // record ends.
        rows.put(ImportKey.CONTRACTE, contracts);
    }

    @Override
    public void onText(String sheetName) {
    }

    @Override
    public void startRecord() {
        row = new LinkedHashMap<>();
    }

    @Override
    public void setField(int rowNumber, int column, String value) {
        // Remembers the row of the last cell so endRecord can tell header rows from data rows.
        rowIndex = rowNumber;
        String text = value.trim();
        if (column == 1 && rowNumber == 0) {
            rows.put(ImportKey.COMPANIE_CUI, AmountUtils.extractCui(text));
        } else if (column == 1 && rowNumber == 1) {
            rows.put(ImportKey.COMPANIE_NUME, text);
        } else if (rowNumber >= FIRST_ROW && column < COLUMNS.length && !text.isEmpty()) {
            row.put(COLUMNS[column], normalise(COLUMNS[column], text));
        }
    }

    private static String normalise(ContractColumn column, String text) {
        switch (column) {
            case DataIncepere:
            case StartSuspendare:
            case EndSuspendare:
            case EndContract:
                return date(text);
            case Nr_Contract:
                int slash = text.indexOf('/');
                // Example: "12/05.03.2021" becomes "12/2021-03-05"; text without a slash is kept
                // as it is.
                return slash < 0 ? text : text.substring(0, slash) + "/" + date(text.substring(slash + 1).trim());
            case Tip_Durata:
                // Text starting with "ned", in any case, maps to Nedeterminata; any other text
                // maps to Determinata.
                return text.toLowerCase().startsWith("ned") ? ContractDurationType.Nedeterminata.name() : ContractDurationType.Determinata.name();
            case Stare:
                String state = text.toLowerCase();
                // Text starting with "susp" maps to Suspendat, text starting with "inc" maps to
                // Incetat, and any other text maps to Activ.
                return (state.startsWith("susp") ? ContractStatus.Suspendat : state.startsWith("inc") ? ContractStatus.Incetat
                        : ContractStatus.Activ).name();
            case Salariu:
                // Example: "1 234,50" becomes "1234.50".
                return text.replace(" ", "").replace(',', '.');
            default:
                return text;
        }
    }

    private static String date(String text) {
        // Only the exact dd.mm.yyyy shape is rewritten, so "05.03.2021" becomes "2021-03-05" and
        // any other text passes through unchanged.
        return text.matches("\\d{2}\\.\\d{2}\\.\\d{4}") ? text.substring(6) + "-" + text.substring(3, 5) + "-" + text.substring(0, 2) : text;
    }

    @Override
    public void endRecord() {
        // Header rows and rows without a CNP, including blank rows, are not added.
        if (rowIndex < FIRST_ROW || !row.containsKey(ContractColumn.CNP)) {
            return;
        }
        // The state is written back, so every stored contract has a Stare value, Activ when the
        // cell was empty.
        String state = row.getOrDefault(ContractColumn.Stare, ContractStatus.Activ.name());
        row.put(ContractColumn.Stare, state);
        if (ContractDurationType.Determinata.name().equals(row.get(ContractColumn.Tip_Durata)) && !row.containsKey(ContractColumn.EndContract)
                && ContractStatus.Activ.name().equals(state)) {
            // columnMap records which default parameters the imported data needs; only the key is
            // set here, with an empty value.
            columnMap.put(DefaultParameter.DATA_INCETARE_CONTRACT_DETERMINAT_DAR_INCA_ACTIV.name(), "");
        }
        if (ContractStatus.Suspendat.name().equals(state)) {
            missing(ContractColumn.StartSuspendare, DefaultParameter.DATA_SUSPENDARE_START);
            missing(ContractColumn.EndSuspendare, DefaultParameter.DATA_SUSPENDARE_STOP);
            missing(ContractColumn.ArticolSuspendare, DefaultParameter.ARTICOL_SUSPENDARE);
        }
        // A stopped contract with neither a suspension start nor an end date needs a default end
        // date.
        if (ContractStatus.Incetat.name().equals(state) && !row.containsKey(ContractColumn.StartSuspendare)
                && !row.containsKey(ContractColumn.EndContract)) {
            columnMap.put(DefaultParameter.DATA_INCETARE_IMPLICITA_A_CONTRACTELOR_INCETATE_DEJA.name(), "");
        }
        contracts.add(row);
    }

    /**
     * Asks for the default parameter only when the current row lacks that column.
     */
    private void missing(ContractColumn column, DefaultParameter parameter) {
        if (!row.containsKey(column)) {
            columnMap.put(parameter.name(), "");
        }
    }

    @Override
    public void finish() {
    }
}
