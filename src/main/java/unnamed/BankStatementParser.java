/*
 * Reads a comma-separated bank statement export and turns each transaction line into a Movement.
 * parseStatement compiles the line pattern once, skips the header line, and hands every later line
 * to parseLine. A line that matches fills a Movement from the pattern's named groups, and a line
 * that does not match adds a message to the caller's errors list. The result wraps the movements
 * with zero begin and end balances dated at the time of the call.
 */
package unnamed;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BankStatementParser {
	/**
	 * The line must match as a whole, and the trailing ".*" takes any further columns. Only TOPUP
	 * or TRANSFER rows whose partner column starts with "Money added from" or "From" can match.
	 * parseLine reads groups by BankTransactionField constant names, so those names must equal the
	 * group names here.
	 */
	private String statementPattern = "(?<dateStarted>(\\d{4}-\\d{2}-\\d{2}){1})," + //date started
		"(?<dateCompleted>(\\d{4}-\\d{2}-\\d{2}){1})," + //date completed
		"(?<trnId>[a-z0-9\\-]{1,})," + //trn ID 
		"(TOPUP|TRANSFER)," +
		"(?<trnStatus>[^,]{1,})," + // transaction status
		"[\"]{0,1}(Money added from|From) " + 
		"(?<partnerName>[^,\"]{1,})[\"]{0,1}," +
		"(?<description1>(([^,]{0,})|(\".*\"))),"+
		"(?<description2>[^,]{0,})," +
		"(?<description3>[^,]{0,})," +
		"(?<description4>[^,]{0,})," +
		"(?<description5>[^,]{0,})," +
		"(?<originalCurrency>[a-zA-Z]{3}),"+ // original currency
		"(?<originalAmount>[^,]{1,})," +
		"(?<paymentCurrency>[a-zA-Z]{3})," +
		"(?<paymentAmount>[^,]{1,})," + //amount 
		"(?<effectiveAamount>[^,]{1,})," + // effective amount
		"(?<exchangeRate>[^,]{0,})," +
		"(?<fee>[^,]{0,})," +
		"(?<feeCurrency>[a-zA-Z]{0,3})," +
		"(?<accountBalance>[^,]{1,})," +
		"(?<accountName>[^,]{1,})," +
		".*";
	
	public final ExtrasContainer parseStatement(String fileName, List<String> errors) {
		//Parse fileName
		List<Movement> transactions = new ArrayList<Movement>();
		Pattern pattern = Pattern.compile(statementPattern);
		
		try (LineNumberReader lnr = new LineNumberReader(new FileReader(fileName))) {
			String lineRead = null;
			while( (lineRead = lnr.readLine()) != null) {
				//header line ignore
				if ( lnr.getLineNumber() > 1) { 
					Movement movement = parseLine(lineRead,pattern,errors);
					if ( movement != null ) {
						transactions.add(movement);
					}
				}
			}
		} catch (IOException e) {
			ErrorLogger.logError(this, e);
			e.printStackTrace();
			errors.add("Fisierul " + fileName + " nu poate fi citit : " + e.getMessage());
		}
		
		// 0 Sold initial
		Balance beginBalance = new Balance(0,new Date(),BalanceType.BEGIN_BALANCE);
		// 0 sold final
		Balance endBalance = new Balance(0,new Date(),BalanceType.END_BALANCE);
		
		return new ExtrasContainer(beginBalance,endBalance,transactions);
	}

	private static Movement parseLine(String line, Pattern pattern, List<String> errors) {
		// line in bean
		Matcher matcher = pattern.matcher(line);
		if ( matcher.matches() ) {
			Movement movement = new Movement();
			movement.sum = Double.parseDouble(matcher.group(BankTransactionField.paymentAmount.name()));
			String balance = matcher.group(BankTransactionField.accountBalance.name());
			movement.runningBalance = balance.isEmpty() ? 0 : Double.parseDouble(balance);
			
			
			// If dateCompleted cannot be parsed, the exception is swallowed and the movement keeps
			// the current time as its date.
			Date date = new Date();
			try {
				date = DateFormats2.dateFormat.parse(matcher.group(BankTransactionField.dateCompleted.name()));
			} catch (ParseException e) {
			}
			movement.date = date;
			movement.partnerName = matcher.group(BankTransactionField.partnerName.name());
			movement.nonUniqueOurBankReference = matcher.group(BankTransactionField.trnId.name());
			
			// Every matched line is recorded as an INCASARE_OP movement, whatever its TOPUP or
			// TRANSFER column says.
			movement.type = MovementType.INCASARE_OP;
			movement.transactionDescription = matcher.group(BankTransactionField.description1.name());
			movement.descriptionRaw = movement.transactionDescription;
			return movement;
		} else {
			// The caller skips the null result, so an unmatched line only appears in errors.
			errors.add("Line \"" + line + "\" DOES NOT MATCH ");
		}
		return null;
	}
	
	
}
