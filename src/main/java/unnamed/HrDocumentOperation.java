/*
 * Mutable holder for an HR operation on a contract; documentId and operatorId start at -1 and
 * operationDate starts at construction time.
 */
package unnamed;

import java.util.Date;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrTipOperatie;

public class HrDocumentOperation {

    public int documentId = -1;

    public String note = "";

    public Date operationDate = new Date();

    public HrTipOperatie operationType;

    public HrContractMunca contract;

    public Object owner;

    public int contractId;

    public int operatorId = -1;
}
