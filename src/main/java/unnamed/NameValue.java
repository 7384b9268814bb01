/*
 * Plain mutable pair of a name string and a value string.
 */
package unnamed;

public final class NameValue
{
  public String name;
  public String value;
  
  public NameValue(String n, String v)
  {
    name = n;
    value = v;
  }
  
  public NameValue() {}
  
}
