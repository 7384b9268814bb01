package unnamed;

import java.io.File;

/** Told how a batch of invoice files goes: an error, a warning, a file done. */
public interface InvoiceProgressCallback {

    void onProgress(String message, String tag);

    void onWarning(String message, String tag);

    void onFileDone(File file);
}
