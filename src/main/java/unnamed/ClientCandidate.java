/*
 * Contract for items that expose their full name already lower-cased.
 */
package unnamed;

public interface ClientCandidate {

    String getFullNameLowerCase();
}
