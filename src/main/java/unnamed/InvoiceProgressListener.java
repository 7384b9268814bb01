/*
 * Logs each progress message with its tag and adds 1 to the shared DoubleHolder, so that holder
 * counts progress events. Warnings are only logged, and finished-file notices do nothing.
 */
package unnamed;

import java.io.File;

public final class InvoiceProgressListener implements InvoiceProgressCallback {
    private DoubleHolder progressListener;

    public InvoiceProgressListener(DoubleHolder progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public final void onProgress(String message, String tag) {
        ErrorLogger.logInfo(this, tag + " : " + message);
        progressListener.value += 1.0;
    }

    @Override
    public final void onWarning(String message, String tag) {
        ErrorLogger.logWarning(this, tag + " : " + message);
    }

    @Override
    public final void onFileDone(File file) {

    }
}
