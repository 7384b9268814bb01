/*
 * Contract for objects able to report a client name as a string.
 */
package unnamed;

public interface ClientNameProvider {

    String getClientName();
}
