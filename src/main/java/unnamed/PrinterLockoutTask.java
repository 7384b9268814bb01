/*
 * Callable that tells the user the printer cannot be used directly, blocks its thread for five
 * minutes, then resets AppState.
 */
package unnamed;

import java.util.concurrent.Callable;

final class PrinterLockoutTask implements Callable<Object> {

    private String printerName;
    private DatecsDevice owner;

    PrinterLockoutTask(DatecsDevice owner, String printerName) {
        this.owner = owner;
        this.printerName = printerName;
    }

    @Override
    public final Object call() {
        owner.fileLogger.addLogAndNotifyUser(MessageCode.FISCAL_PRINTER_CANNOT_BE_USED_DIRECTLY, printerName, owner.device.library.name());
        try {
            // An interrupt ends the wait early, and the reset still runs.
            Thread.sleep(1000 * 60 * 5);
        } catch (InterruptedException ex) {
        }
        AppState.reset();
        return null;
    }
}
