/*
 * Action run with a single Invoice2, returning nothing.
 */
package unnamed;

public interface ReportAction {

    void perform(Invoice2 invoice);
}
