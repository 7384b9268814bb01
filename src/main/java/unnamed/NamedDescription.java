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
    NamedDescription other = (NamedDescription)o;
    if ( other == null ) {
      return false;
    }
    return name.equalsIgnoreCase(other.name);
  }
}
