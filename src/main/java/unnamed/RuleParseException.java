/*
 * Checked exception raised when a state rule line cannot be parsed.
 */
package unnamed;

public final class RuleParseException extends Exception
{
  public RuleParseException(String message)
  {
    super(message);
  }
}
