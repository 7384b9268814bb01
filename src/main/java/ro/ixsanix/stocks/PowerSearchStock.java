/*
 * Wraps a Stock as a search candidate whose display and match text is its category names followed
 * by its label. The constructor copies the source Stock's fields through the inherited setters and
 * then builds fullName once. Equality first requires the inherited id match and the same runtime
 * class, then compares the lower-cased full name.
 */
package ro.ixsanix.stocks;

import java.util.Vector;

import unnamed.ClientCandidate;

public class PowerSearchStock extends Stock implements ClientCandidate {

	private String fullName;
	private String fullNameLowerCase;

	public PowerSearchStock( Stock stock, Vector<String> categories ) {
		setCriticalLevel( stock.getCriticalLevel() );
		setId( stock.getId() );
		setIdUnit( stock.getIdUnit() );
		setLabel( stock.getLabel() );
		setWarningLevel( stock.getWarningLevel() );
		setUniqueCode( stock.getUniqueCode() );
		setIdTipArticol( stock.getIdTipArticol() );
		setStatus( stock.getStatus() );
		setDescarcaStoc( stock.isDescarcaStoc() );

		String localName = "";
		if ( categories != null )
			for ( String catName : categories )
				localName += ( catName + " " );
		// Each category is followed by a space before the label, so categories ["Food", "Dairy"]
		// and label "Milk" give "Food Dairy Milk". Null or empty categories leave just the label.
		fullName = localName + label;
		fullNameLowerCase = fullName.toLowerCase();
	}

	@Override
	public String toString() { return fullName; }

	@Override
	public String getFullNameLowerCase() { return fullNameLowerCase; }

	@Override
	public boolean equals( Object o ) {
		if ( this == o ) return true;
		if ( o == null || getClass() != o.getClass() ) return false;
		if ( !super.equals( o ) ) return false;

		PowerSearchStock that = ( PowerSearchStock ) o;

		if ( fullNameLowerCase != null ? !fullNameLowerCase.equals( that.fullNameLowerCase ) : that.fullNameLowerCase != null ) return false;

		return true;
	}

	@Override
	public int hashCode() { return fullNameLowerCase != null ? fullNameLowerCase.hashCode() : 0; }
}
