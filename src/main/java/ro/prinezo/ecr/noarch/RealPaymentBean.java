/*
 * Serializable class with no fields or methods.
 */
package ro.prinezo.ecr.noarch;

import java.io.Serializable;

public class RealPaymentBean implements Serializable {
}
