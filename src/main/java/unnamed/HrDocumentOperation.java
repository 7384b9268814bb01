package unnamed;

import java.util.Date;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrTipOperatie;

/** A step in a work contract's history (table hr_operatii): what, when, by which operator, with which document (-1 for none). */
public class HrDocumentOperation {

    public int documentId = -1;

    public String note = "";

    public Date operationDate = new Date();

    public HrTipOperatie operationType;

    public HrContractMunca contract;

    /** The document or import the step came from, when there is one. */
    public Object owner;

    public int contractId;

    public int operatorId = -1;
}
