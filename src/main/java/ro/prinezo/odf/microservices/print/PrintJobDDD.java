package ro.prinezo.odf.microservices.print;

import java.io.Serializable;

/** A print job of the document print service, answered with a PrintingCommandResponse. */
public class PrintJobDDD implements Serializable {
}
