/*
 * Builds a table indexed by ReceiptKind ordinal that maps the four constants to 1 through 4, and
 * also exposes the DocumentType table.
 */
package unnamed;

final class ReceiptKindSwitchMap
{
    static final int[] DocumentTypeSwitchMap;
    static final int[] ReceiptKindSwitchMap;

    static
    {
        ReceiptKindSwitchMap = new int[ReceiptKind.values().length];
        try
        {
            ReceiptKindSwitchMap[ReceiptKind.BON_FISCAL_CU_CUI.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            // The numbers do not follow declaration order. For example, FACTURA_CU_BON_FISCAL,
            // declared fourth, maps to 2.
            ReceiptKindSwitchMap[ReceiptKind.FACTURA_CU_BON_FISCAL.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            ReceiptKindSwitchMap[ReceiptKind.FACTURA_FARA_BON_FISCAL.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) { }
        try
        {
            ReceiptKindSwitchMap[ReceiptKind.BON_FISCAL_FARA_CUI.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) { }
        // This copies the array reference, not the contents, so both fields name the same array.
        DocumentTypeSwitchMap = unnamed.DocumentTypeSwitchMap.DocumentTypeSwitchMap;
    }
}
