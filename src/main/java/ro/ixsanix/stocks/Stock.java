/*
 * Holds one stock item's id, unit, warning and critical levels, unique code, type, status and
 * stock flag, and offers its lower-cased label as the search key. setLabel keeps labelLowerCase in
 * step with label, while setLabelLowerCase can still overwrite it on its own. Equality and hash
 * depend on id alone, so stocks with the same id collide in hash collections whatever their other
 * fields hold.
 */
package ro.ixsanix.stocks;

import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.ClientCandidate;

public class Stock implements ClientCandidate, ExportedByXml {

	private int id;
	private int idUnit;
	protected String label;
	private double warningLevel;
	private String labelLowerCase;
	private String uniqueCode;
	private double criticalLevel;
	private int idTipArticol;
	private int status;
	private boolean descarcaStoc;

	public int getStatus() { return status; }

	public void setStatus( int status ) { this.status = status; }

	public int getIdTipArticol() { return idTipArticol; }

	public void setIdTipArticol( int idTipArticol ) { this.idTipArticol = idTipArticol; }

	public boolean isDescarcaStoc() { return descarcaStoc; }

	public void setDescarcaStoc( boolean descarcaStoc ) { this.descarcaStoc = descarcaStoc; }

	public String getLabelLowerCase() { return labelLowerCase; }

	public void setLabelLowerCase( String labelLowerCase ) { this.labelLowerCase = labelLowerCase; }

	public String getUniqueCode() { return uniqueCode; }

	public void setUniqueCode( String uniqueCode ) { this.uniqueCode = uniqueCode; }

	/**
	 * Returns only the lower-cased label; PowerSearchStock overrides this with a category-prefixed
	 * name.
	 */
	@Override
	public String getFullNameLowerCase() {
		return labelLowerCase;
	}

	public double getCriticalLevel() { return criticalLevel; }

	public void setCriticalLevel( double minimumLevell ) { criticalLevel = minimumLevell; }

	public int getId() {
		return id;
	}

	public void setId( int id ) {
		this.id = id;
	}

	public int getIdUnit() {
		return idUnit;
	}

	public void setIdUnit( int idUnit ) {
		this.idUnit = idUnit;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel( String label ) {
		this.label = label;
		// Calls toLowerCase on the argument, so a null label throws NullPointerException here.
		labelLowerCase = label.toLowerCase();
	}

	public double getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel( double warningLevel ) {
		this.warningLevel = warningLevel;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public boolean equals( Object o ) {
		if ( o == null ) return false;
		// With instanceof, a subclass instance with the same id compares equal from this side even
		// though PowerSearchStock.equals also checks the class.
		if ( !( o instanceof Stock ) ) return false;
		if ( ( ( Stock ) o ).getId() != id ) return false;
		return true;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
