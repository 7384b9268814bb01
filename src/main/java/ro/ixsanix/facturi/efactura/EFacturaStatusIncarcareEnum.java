/*
 * Maps E-Factura upload states to fixed integer codes and to short Romanian display labels, with
 * byCode doing the reverse lookup from a code.
 */
package ro.ixsanix.facturi.efactura;

public enum EFacturaStatusIncarcareEnum {
	MANUAL_PROCESSING(0), NEW(1), PENDING(2), ERROR(3), FINISHED_NO_ERRORS(4);

	int code;

	private EFacturaStatusIncarcareEnum(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Scans values() in order; a code with no matching constant, such as 5 or -1, returns null
	 * rather than throwing.
	 */
	public static EFacturaStatusIncarcareEnum byCode(int code) {
		for (EFacturaStatusIncarcareEnum status : values()) {
			if (status.code == code) {
				return status;
			}
		}

		return null;
	}

	public final String getShortString() {
		switch (this) {
		case MANUAL_PROCESSING:
			return "";

		case NEW:
			return "Noua";
		case PENDING:
			return "Prelucrare";
		case ERROR:
			return "Eroare";
		case FINISHED_NO_ERRORS:
			return "OK Fara erori";
		default:
			return "";

		}
	}

	public final String toString() {
		return name();
	}
}
