/*
 * One bank movement with its type, references, amount, date, partner data and invoice codes.
 * ExtrasImporter looks movements up by bank reference and type, and retypes them when partnerIban
 * matches one of the company's own IBANs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Movement
{
    public MovementType type;
    public String nonUniqueOurBankReference;
    public String nonUniqueOtherBankReference;
    public double sum;
    public Date date;
    public String descriptionRaw;
    public String partnerName;
    public String partnerIban;
    public String transactionDescription;
    /**
     * MovementParser stores a commission here.
     */
    public double runningBalance;
    public double fee;
    public List<String> codFacturare;

    public Movement() {
        // The list starts empty, so addCodFacturare can append at once.
        this.codFacturare = new ArrayList();
    }

    @Override
    public final String toString() {
        // fee and runningBalance are left out of the text.
        return "MovementBean{type=" + this.type + ", nonUniqueOurBankReference='" + this.nonUniqueOurBankReference + '\'' + ", nonUniqueOtherBankReference='" + this.nonUniqueOtherBankReference + '\'' + ", sum=" + this.sum + ", date=" + this.date + ", descriptionRaw='" + this.descriptionRaw + '\'' + ", partnerName='" + this.partnerName + '\'' + ", partnerIban='" + this.partnerIban + '\'' + ", transactionDescription='" + this.transactionDescription + '\'' + ", codFacturare='" + this.codFacturare + '\'' + '}';
    }

    public final void addCodFacturare(String code) {
        this.codFacturare.add(code);
    }
}
