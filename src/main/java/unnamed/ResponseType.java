package unnamed;

/** The replies of a Datecs printer that BaseResponse reads. */
public enum ResponseType {
    SALE_REGISTRATION, DATE_AND_TIME_OF_THE_ECR, OPENING_A_NONFISCAL_RECEIPT, OPENING_A_FISCAL_RECEIPT, FISCAL_RECEIPT_STATUS, PAYMENT
}
