package ro.ixsanix.contabilitate.extrascont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.DateFormats2;
import unnamed.Movement;
import unnamed.MovementParser;

/** The settlement file's rows that the statement's test does not take. */
class EuPlatescRoPaymentGatewayImplTest {

    @TempDir
    Path dir;

    /**
     * Writes one sheet named sheetName. Row 0 is a header, and the given rows start at row 1, each
     * cell a text label.
     */
    private File settlement(String sheetName, String[]... rows) throws Exception {
        File f = dir.resolve("detaliere.xls").toFile();
        WritableWorkbook wb = Workbook.createWorkbook(f);
        WritableSheet sheet = wb.createSheet(sheetName, 0);
        sheet.addCell(new Label(0, 0, "header"));
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                sheet.addCell(new Label(c, r + 1, rows[r][c]));
            }
        }
        wb.write();
        wb.close();
        return f;
    }

    private static String[] row(String order, String amount, String day, String hour, String rrn, String commission) {
        // Column positions of a settlement row: order 1, amount 5, day 7, hour 8, a fixed "0" at
        // 10, rrn 11, commission 12. Every other cell is empty.
        return new String[]{"", order, "", "", "", amount, "", day, hour, "", "0", rrn, commission};
    }

    private Map<String, List<Movement>> read(File f, Movement wrapper, EuPlatescRoPaymentGatewayImpl gateway) throws Exception {
        Map<String, List<Movement>> map = new LinkedHashMap<>();
        // The parser fills the map in place. The test reads the rows back under the name the sheet
        // and the credit's descriptionRaw share.
        LoggerFactory$1.readExcel(f, new MovementParser(map, gateway.getCodFacturarePrefix(), wrapper), 1);
        return map;
    }

    @Test
    void aRowWithoutAmountIsLeftOutAndAnUnreadableDateFallsBackToTheBankDate() throws Exception {
        EuPlatescRoPaymentGatewayImpl gateway = new EuPlatescRoPaymentGatewayImpl();
        Movement credit = new Movement();
        credit.descriptionRaw = "FPS0000000001";
        credit.date = DateFormats2.dateFormat.parse("2024-06-01");
        // The first row stops at column 1, so it has no amount. The second row's hour "x" makes
        // its date unreadable.
        File f = settlement("FPS0000000001",
                new String[]{"", "1"},
                row("7", "10.00", "12/05/2024", "x", "R", "0"));

        Map<String, List<Movement>> map = read(f, credit, gateway);
        List<Movement> movements = map.get("FPS0000000001");

        // Only the second row is kept, and it carries the credit's 2024-06-01 date.
        assertEquals(1, movements.size());
        assertEquals(credit.date, movements.get(0).date);
        // a bank credit that the settlement does not balance
        assertFalse(gateway.verifySumAgainstPaymentFile(credit, map, new ArrayList<>()));
    }
}
