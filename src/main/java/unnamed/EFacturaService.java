package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import ro.prinezo.utils.noarch.FileUtils;

/** The document service: the text reports of the report screens, printed or saved. */
public class EFacturaService {

    /** The characters of a text report's line, shared by the columns after their spans. */
    static final int LINE_WIDTH = 120;

    private static EFacturaService instance;

    public static synchronized EFacturaService getInstance() {
        if (instance == null) {
            instance = new EFacturaService();
        }
        return instance;
    }

    /** The title, the criteria, the column names, a line a row and the footer, in fixed-width columns. */
    public String buildReport(Vector rows, ReportDataSource source) {
        int columns = source.getColumnCount();
        int spans = 0;
        for (int c = 0; c < columns; c++) {
            spans += source.getColumnSpan(c);
        }
        int[] widths = new int[columns];
        for (int c = 0; c < columns; c++) {
            widths[c] = LINE_WIDTH * source.getColumnSpan(c) / spans;
        }
        StringBuilder text = new StringBuilder(source.getTitle()).append('\n');
        Hashtable criteria = source.getColumnFormats();
        if (criteria != null) {
            for (Object o : criteria.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        String rule = "-".repeat(LINE_WIDTH) + "\n";
        text.append('\n');
        for (int c = 0; c < columns; c++) {
            cell(text, source.getColumnName(c), widths[c]);
        }
        text.append('\n').append(rule);
        for (Object row : rows) {
            for (int c = 0; c < columns; c++) {
                cell(text, source.getCellValue(row, c), widths[c]);
            }
            text.append('\n');
        }
        text.append(rule);
        for (int c = 0; c < columns; c++) {
            cell(text, source.getFooterValue(c), widths[c]);
        }
        return text.append('\n').toString();
    }

    private static void cell(StringBuilder text, String value, int width) {
        String s = value == null ? "" : value;
        s = s.length() >= width ? s.substring(0, Math.max(0, width - 1)) : s;
        text.append(s).append(" ".repeat(width - s.length()));
    }

    /** Prints the text in a fixed-width font, as many pages as it takes, on the printer the user picks. */
    public void print(String text) {
        final String[] lines = text.split("\n");
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((graphics, format, page) -> {
            Font font = new Font(Font.MONOSPACED, Font.PLAIN, 7);
            graphics.setFont(font);
            int height = graphics.getFontMetrics().getHeight();
            int perPage = Math.max(1, (int) (format.getImageableHeight() / height));
            if (page * perPage >= lines.length) {
                return java.awt.print.Printable.NO_SUCH_PAGE;
            }
            int y = (int) format.getImageableY() + height;
            for (int i = page * perPage; i < Math.min(lines.length, (page + 1) * perPage); i++, y += height) {
                graphics.drawString(lines[i], (int) format.getImageableX(), y);
            }
            return java.awt.print.Printable.PAGE_EXISTS;
        });
        try {
            if (GraphicsEnvironment.isHeadless() || job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, e.getMessage(), Messages.eroare);
        }
    }

    /** Writes the text report into a .txt file that the user picks. */
    public void save(Component parent, ReportDataSource source, Vector rows) {
        String path = LoggerFactory$1.getSaveDialogLocation(parent, Messages.alegetiFisierulDestinatie, "txt");
        if (path == null) {
            return;
        }
        try {
            FileUtils.writeTextToFile(path, buildReport(rows, source));
        } catch (IOException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(parent, e.getMessage(), Messages.operatieEsuata);
        }
    }
}
