/*
 * Contract for objects exposing a string identifier through getIdentifier.
 */
package unnamed;

public interface Identifiable
{
  public abstract String getIdentifier();
}
