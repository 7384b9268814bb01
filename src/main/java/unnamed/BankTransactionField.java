/*
 * Names the twenty fields a bank transaction record can carry, from dateStarted through
 * accountName.
 */
package unnamed;

public enum BankTransactionField {
    dateStarted, dateCompleted, trnId, trnStatus, partnerName, description1, description2, description3, description4, description5,
    originalCurrency, originalAmount, paymentCurrency, paymentAmount, effectiveAamount, exchangeRate, fee, feeCurrency, accountBalance,
    accountName
}
