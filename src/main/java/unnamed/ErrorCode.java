package unnamed;

/** The conditions that a Datecs printer's six status bytes report (msgBB: byte B, bit b). */
public enum ErrorCode {
    msg00_SYNTAX_ERROR, msg01_INVALID_COMMAND_CODE, msg03_CUSTOMER_DISPLAY_ERROR, msg05_GENERAL_ERROR,
    msg10, msg11_COMMAND_NOT_ALLOWED_IN_CURRENT_FISCAL_MODE, msg16,
    msg20_NO_PAPER, msg22_ELECTRONIC_JOURNAL_FULL, msg23_FISCAL_RECEIPT_OPEN, msg24_ELECTRONIC_JOURNAL_NEARLY_FULL, msg25,
    msg41, msg42, msg43_FISCAL_MEMORY_NEAR_FULL, msg44_FISCAL_MEMORY_FULL, msg45,
    msg51, msg53, msg54
}
