package unnamed;

import java.io.Serializable;

public abstract class FiscalResponse implements Serializable {

    // True when the reply frame's check (BCC) passed.
    protected boolean rsaStampSuccess;
    private int tipRaspuns;

    public FiscalResponse(boolean rsaStampSuccess) {
        this.rsaStampSuccess = rsaStampSuccess;
    }

    public void setTipRaspuns(int tipRaspuns) {
        this.tipRaspuns = tipRaspuns;
    }
}
