/*
 * Fills public option fields by reflection: each instance field whose name has a value in the
 * ConfigService gets that value, parsed according to the field's type. getInstance creates and
 * loads one shared instance on first use. It loads from the service given to setConfigService, or
 * from ConfigService.getInstance() if none was given. Setting a new service drops the cached
 * instance, so the next getInstance loads again.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

// The program's options: each field is read from the setting of the same name (ConfigService).
public class Settings {

    private static ConfigService configService;
    private static Settings instance;

    public boolean alwaysAddToDocuments, authOnConfirm, authOnSubmit, authRequired, authToLeaveFullScreen, autoRefresh, lotSelectionEnabled,
            newPrintMode, printForAll, printNewOnly, showAdmin, showCloseBulk, showColorLegend, showEvening,
            showFullScreen, showHelp, showNrDoc, showPrintButtons, showReprint, swapColors, waiterClickPrint;
    /**
     * Fields with no stored value keep the defaults written here.
     */
    public boolean vatEnabled = true;
    public boolean valoareZCurentEnabled = true, raportDepartamenteEnabled = true, saleTotalsReport, paidValuesReport;
    public boolean printCodFiscalEnabled;
    public int fontSize = 12;
    public int refreshSeconds = 30;
    public int priceDecimals = 2;
    public int authMode;
    public int diagramDisplayMode;
    public Date startDate;
    public String city = "", countryCode = "RO", countyCode = "", street = "", detailsTemplate = "", smsTemplate = "",
            loginTitle = "", receiptSeries = "", productCode = "", productEdition = "", hostName = "", hostVersion = "",
            hostId = "", invoiceEmailSubject = "", invoiceEmailBody = "", invoiceEmailTotalWarning = "",
            invoiceSmsText = "", invoiceSmsTotalWarning = "", invoiceSendMethods = "", inventoryEmailSubject = "",
            inventoryEmailBody = "", inventorySmsText = "", inventorySendMethods = "", suspensionArticle = "",
            workHours = "", workProgram = "";

    public static synchronized void setConfigService(ConfigService cs) {
        configService = cs;
        // Callers that already hold the old instance keep its values; only later getInstance calls
        // see the reload.
        instance = null;
    }

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
            instance.load(configService != null ? configService : ConfigService.getInstance());
        }
        return instance;
    }

    private void load(ConfigService cs) {
        for (Field f : Settings.class.getDeclaredFields()) {
            String value = cs.getValue(f.getName(), null);
            // Static fields are skipped, so configService and instance are never overwritten from
            // stored settings.
            if (value == null || Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                if (f.getType() == boolean.class) {
                    // Booleans are lenient: any text other than a case-insensitive "true" becomes
                    // false, so "yes" gives false.
                    f.setBoolean(this, Boolean.parseBoolean(value.trim()));
                } else if (f.getType() == int.class) {
                    // An int that fails to parse raises NumberFormatException, which is logged
                    // below, and the field keeps its default.
                    f.setInt(this, Integer.parseInt(value.trim()));
                } else if (f.getType() == Date.class) {
                    f.set(this, DateUtils.parse(value.trim(), "yyyy-MM-dd"));
                } else {
                    // The remaining instance fields are the Strings, and they take the value as
                    // stored, without trimming.
                    f.set(this, value);
                }
            } catch (IllegalAccessException | NumberFormatException e) {
                // A bad value only logs a warning and leaves that field's default, so the other
                // fields still load.
                ErrorLogger.logWarning(this, "setarea " + f.getName() + " = " + value + " nu este valida");
            }
        }
    }
}
