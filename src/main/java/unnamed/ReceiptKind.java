package unnamed;

/**
 * Kinds of receipt, each carrying a short code.
 */
public enum ReceiptKind
{
    BON_FISCAL_CU_CUI("C"),
    BON_FISCAL_FARA_CUI("B"),
    FACTURA_FARA_BON_FISCAL(""),
    /**
     * This code is the same as the one before it, so cod alone cannot tell the two invoice kinds
     * apart.
     */
    FACTURA_CU_BON_FISCAL("");

    String cod;

    private ReceiptKind(String cod)
    {
        this.cod = cod;
    }

}
