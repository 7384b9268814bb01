package ro.prinezo.ecr.noarch;

import java.io.Serializable;

/** A payment that a fiscal device really took for a receipt, reported back with the receipt's feedback. */
public class RealPaymentBean implements Serializable {
}
