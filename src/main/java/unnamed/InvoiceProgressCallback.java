/*
 * Receives progress and warning messages, each with a tag, and each finished file.
 */
package unnamed;

import java.io.File;

public interface InvoiceProgressCallback {

    void onProgress(String message, String tag);

    void onWarning(String message, String tag);

    void onFileDone(File file);
}
