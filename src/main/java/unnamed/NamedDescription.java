/*
 * Named item with an active flag and optional description, shown as the name plus a non-blank
 * description in parentheses; equality and hashing use only the name, ignoring case.
 */
package unnamed;

public final class NamedDescription
{
  public String name;
  public boolean active;
  public String description;
  
  public final String toString(){ return name + (description != null && description.trim().length() > 0 ? " (" + description + ")" : "");
  }
  
  @SuppressWarnings("unchecked")
	@Override
  public final boolean equals(Object o){
    if ( !( o instanceof NamedDescription ) ) {
      return false;
    }
    NamedDescription other = (NamedDescription)o;
    return name.equalsIgnoreCase(other.name);
  }

  @Override
  public final int hashCode(){
    return name.toLowerCase().hashCode();
  }
}
