/*
 * Serializable class with no fields or methods.
 */
package ro.prinezo.odf.microservices.print;

import java.io.Serializable;

public class PrintJobDDD implements Serializable {
}
