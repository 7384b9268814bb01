/*
 * Turns employment-contract data from a JSON export or an Excel workbook into a map keyed by
 * ImportKey, holding the company CUI, the company name and a CONTRACTE list of per-contract rows
 * whose values are all strings keyed by ContractColumn. importContracts consumes that map. It
 * builds a list of default parameters and asks the user to confirm each one in an input dialog. It
 * then finds or creates the company, each employee and each function, and saves one
 * HrContractMunca plus one history operation per row. Callers must fill the map first, through
 * parseContractsJson or readExcelRows, and commit happens through TransactionManager only after
 * the last row.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import jxl.read.biff.BiffException;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrFunctie;
import ro.ixsanix.hrSSM.HrStatusContract;
import ro.ixsanix.hrSSM.HrTipContract;
import ro.ixsanix.hrSSM.HrTipOperatie;
import ro.ixsanix.hrSSM.HrTipProgram;
import ro.ixsanix.hrSSM.db.HrDao;
import ro.ixsanix.hrSSM.importexport.reges.contract.Continut;
import ro.ixsanix.hrSSM.importexport.reges.contract.ContractWrapper;
import ro.ixsanix.hrSSM.importexport.reges.contract.InfoSalariat;
import ro.ixsanix.hrSSM.importexport.reges.contract.StareContract;
import ro.ixsanix.hrSSM.importexport.reges.contract.StareCurenta;
import ro.ixsanix.hrSSM.importexport.reges.contract.TipDurata;
import ro.prinezo.utils.noarch.BulkInfoType;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;
import ro.prinezo.utils.noarch.siruta.SirutaJudet;
import ro.prinezo.utils.noarch.siruta.SirutaLocalitate;

/**
 * Lazily created singleton; parseContractsJson is static and needs no instance, while the Excel
 * readers and importContracts are instance methods.
 */
public final class ContractImporter {
	/**
	 * Set on the first getInstance call and reused afterwards.
	 */
	private static ContractImporter instance = null;

	private ContractImporter() {
	}

	/**
	 * Synchronized so two threads making the first call cannot each create an instance.
	 */
	public static synchronized ContractImporter getInstance() {
		if (instance == null) {
			instance = new ContractImporter();
		}
		return instance;
	}

	/**
	 * Reads the whole file as text, deserializes it as a list of ContractWrapper, looks up the
	 * company by CUI, and converts each contract into a string row that importContracts later
	 * parses back into dates, enums and numbers.
	 */
	public static Map<ImportKey, Object> parseContractsJson(final String cui, final String filePath) {
		final String fileContent = FileUtils.readFileToString(filePath);
		// The TypeToken subclass keeps the element type ArrayList<ContractWrapper> at runtime;
		// without it Gson could not know to build ContractWrapper objects for the list elements.
		final Type TYPE_CONTRACT_LIST_WRAPPER = new ContractWrapperListToken().getType();
		final GsonBuilder gsonBuilder = new GsonBuilder();
		// Every date in the JSON must use this layout, with no time zone; a date in any other
		// layout fails deserialization.
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		List<ContractWrapper> contractWrapperList = gsonBuilder.create().fromJson(fileContent, TYPE_CONTRACT_LIST_WRAPPER);

		
		// Row counter written as NrCrt, starting at 1; importContracts uses it only to label log
		// messages.
		int index = 1;
		// use linked hash map to preserve insertion order
		final Map<ImportKey, Object> rows = Collections.synchronizedMap(new LinkedHashMap<>());
	
		final String docCompanyCUI = AmountUtils.extractCui(cui);
		final CompanyDirectory companyDirectory = CompanyDirectory.getInstance();
		final Date date = new Date();

		// The company lookup receives today's date together with the extracted CUI.
		final Map<CompanyField, Object> companyData = companyDirectory.lookup(docCompanyCUI, date);

		// The name must be present in the lookup result, otherwise replace throws; every "&" is
		// removed before the name is stored.
		final String docCompanyName = ((String) companyData.get(CompanyField.COMPANY_NAME)).replace("&", "");
		rows.put(ImportKey.COMPANIE_CUI, docCompanyCUI);
		rows.put(ImportKey.COMPANIE_NUME, docCompanyName);
		
		for (ContractWrapper contractWrapper : contractWrapperList) {
			final Map<ContractColumn, String> row = Collections.synchronizedMap(new LinkedHashMap<>());
			
			// Post-increment, so the first contract gets "1", the next "2", and so on.
			row.put(ContractColumn.NrCrt, index++ + "");
			final Continut continut = contractWrapper.getContinut();
			final InfoSalariat infoSalariat = continut.getInfoSalariat();
			
			// Stored as last name, a space, then first name; importContracts splits on spaces and
			// treats only the first token as the last name.
			final String docName = infoSalariat.getNume() + " " + infoSalariat.getPrenume();
			row.put(ContractColumn.Nume, docName);
			
			final String docCnp = infoSalariat.getCnp();
			row.put(ContractColumn.CNP, docCnp);
			
			final String docCitizenship = infoSalariat.getNationalitate().getNume();
			row.put(ContractColumn.Nationalitate, docCitizenship);

			int codSiruta = infoSalariat.getLocalitate().getCodSiruta();
			// A code of 0 is treated as absent and replaced by the fallback code, which is also
			// the default in the lookup below.
			if (codSiruta == 0) {
				codSiruta = 75105; // fallback locality code
			}
			
			// Codes missing from localitiesByCode resolve to the fallback locality entry.
			SirutaLocalitate sirutaLocalitate = SirutaRegistry.getInstance().localitiesByCode.getOrDefault(codSiruta, SirutaRegistry.getInstance().localitiesByCode.get(75105));
			// Used only when no locality entry was found; otherwise the county comes from the
			// locality's JUD.
			int countyId = 17; // fallback county code
			if (sirutaLocalitate != null) {
				countyId = sirutaLocalitate.getJUD();
			}
			SirutaJudet sirutaJudet = SirutaRegistry.getInstance().countiesByCode.get(countyId);
			// The ", locality, county" suffix is what importContracts strips off again: it splits
			// Adresa on ", " and takes the last two parts as the city.
			final String docConfirmedCity = ", " + sirutaLocalitate.getDENLOC() + ", " + sirutaJudet.getDENJ();

			final String docAddress = infoSalariat.getAdresa() + docConfirmedCity;
			row.put(ContractColumn.Adresa, docAddress);

			
			// Joins number and formatted date with "/"; importContracts takes the first piece
			// after splitting on "/" as the number and the second as the date.
			final String docContractNumber = continut.getNumarContract() + "/" + DateFormats2.dateFormat.format(continut.getDataContract());
			row.put(ContractColumn.Nr_Contract, docContractNumber);

			final TipDurata contractTipDurata  = continut.getTipDurata();
			// Every value other than Nedeterminata, null included, becomes Determinata.
			final ContractDurationType docContractDuration = contractTipDurata == TipDurata.Nedeterminata
					? ContractDurationType.Nedeterminata
					: ContractDurationType.Determinata;
			row.put(ContractColumn.Tip_Durata, docContractDuration.name());

			// String concatenation turns the code into text so it can be stored in the row.
			final String corCode = continut.getCor().getCod() + "";
			row.put(ContractColumn.COR_Cod, corCode); // matched against hrFunctie.codCOR

			final StareCurenta stareCurenta = continut.getStareCurenta();
			final StareContract stareContract = stareCurenta.get$type();
			// default status, replaced in the switch
			ContractStatus docContractStatus = ContractStatus.Activ;
			switch (stareContract) {
			// Only active contracts get NrOre; for the others importContracts falls back to the
			// ORE_LUCRU default.
			case actiuneActiv: {
				docContractStatus = ContractStatus.Activ;
				final int durata = continut.getTimpMunca().getDurata();
				row.put(ContractColumn.NrOre, String.valueOf(durata));
				break;
			}
			// Terminated contracts carry only their end date.
			case actiuneIncetare: {
				docContractStatus = ContractStatus.Incetat;
				final String docEndContractDate = DateFormats2.dateFormat.format(stareCurenta.getDataIncetare());
				row.put(ContractColumn.EndContract, docEndContractDate);
				break;
			}
			// Suspended contracts carry the suspension start, end and legal basis; importContracts
			// replaces any of these that are not valid with dialog defaults.
			case actiuneSuspendare: {
				docContractStatus = ContractStatus.Suspendat;
				final String docSuspensionStartDate = DateFormats2.dateFormat.format(stareCurenta.getDataInceput());
				row.put(ContractColumn.StartSuspendare, docSuspensionStartDate);
				final String docSuspensionStopDate = DateFormats2.dateFormat.format(stareCurenta.getDataSfarsit());
				row.put(ContractColumn.EndSuspendare, docSuspensionStopDate);
				final String docSuspensionArticle = stareCurenta.getTemeiLegal();
				row.put(ContractColumn.ArticolSuspendare, docSuspensionArticle);
				break;
			}
			// Any other state keeps the Activ default but sets no NrOre.
			default:
				break;
			}
			row.put(ContractColumn.Stare, docContractStatus.name());
			// importContracts feeds this text to Double.parseDouble, so the formatted amount has
			// to be a plain decimal number.
			final String docSalary = AmountFormatter.formatAmount(continut.getSalariu());
			row.put(ContractColumn.Salariu, docSalary);

			final String docContractStartDate = DateFormats2.dateFormat.format(continut.getDataInceputContract());
			row.put(ContractColumn.DataIncepere, docContractStartDate);// this will end up in hrContractMunca.dataIncepere

			// The list is created on the first contract and put back on every iteration, so rows
			// keep the JSON order; for an empty contract list, CONTRACTE is never set.
			List<Map<ContractColumn, String>> contracts = (List<Map<ContractColumn, String>>) rows.getOrDefault(ImportKey.CONTRACTE,
					new ArrayList<Map<ContractColumn, String>>());
			contracts.add(row);
			rows.put(ImportKey.CONTRACTE, contracts);
		}
		return rows;
	}

	/**
	 * The handler fills rows while the workbook is read, using columnMap; returns null after
	 * logging when the file cannot be read or is not a workbook jxl can parse.
	 */
	public final Map<ImportKey, Object> readExcelRows(final String filePath, final Map<String, String> columnMap) {

		try {
			// use linked hash map to preserve insertion order
			Map<ImportKey, Object> rows = Collections.synchronizedMap(new LinkedHashMap<>());
			final File file = new File(filePath);

			ExcelRowHandler excelRowHandler = new ExcelRowHandler(rows, columnMap);
			// Populates rows as a side effect through the handler; nothing is returned from this
			// call.
			LoggerFactory$1.readExcel(file, excelRowHandler);
			return rows;
		} catch (IOException e) {
			ErrorLogger.log(this, e);
		} catch (BiffException e) {
			ErrorLogger.log(this, e);
		}
		return null;
	}

	/**
	 * Same reading path as readExcelRows, but ExcelCountHandler fills a nested map of string keys
	 * to integer counts; null on read failure.
	 */
	public final Map<String, Map<String, Integer>> readExcelIndex(final String filePath) {
		try {
			// use linked hash map to preserve insertion order
			Map<String, Map<String, Integer>> index = Collections.synchronizedMap(new LinkedHashMap<>());
			final File file = new File(filePath);
			ExcelCountHandler countIndex = new ExcelCountHandler(index);
			LoggerFactory$1.readExcel(file, countIndex);
			return index;
		} catch (IOException e) {
			ErrorLogger.log(this, e);
		} catch (BiffException e) {
			ErrorLogger.log(this, e);
		}
		return null;
	}

	/**
	 * Returns true only after every row is saved and committed; any invalid dialog answer,
	 * duplicate CNP or CUI, missing company data, SQL error or date-parse error ends it with
	 * false. delegate may be null.
	 */
	public final boolean importContracts(final Map<ImportKey, Object> data, final ImportLogger importLogger, final AppUser delegate,
			final Collection<String> columnNames, final String documentName) {

		final String docCompanyCUI = (String) data.get(ImportKey.COMPANIE_CUI);
		final String docCompanyName = (String) data.get(ImportKey.COMPANIE_NUME);
		// Column names plus three parameters that are always asked for; each string must be a
		// DefaultParameter name, or valueOf below throws IllegalArgumentException.
		final Vector<String> parameters = new Vector<>();

		parameters.addAll(columnNames);
		parameters.add(DefaultParameter.ZILE_LUCRATOARE_NOTIFICARE_SUSPENDARE.name());
		parameters.add(DefaultParameter.PROGRAM_LUCRU.name());
		parameters.add(DefaultParameter.ORE_LUCRU.name());

		// Requesting this parameter stops the import before any dialog is shown; the user is told
		// to fill the end-date column instead.
		if (columnNames.contains(DefaultParameter.DATA_INCETARE_CONTRACT_DETERMINAT_DAR_INCA_ACTIV.name())) {
			importLogger.log(BulkInfoType.ERROR, "Pentru contractele cu perioada determinata trebuie completata data incetarii pe coloana \"O\" ");
			return false;
		}

		// Keyed by parameter, so a name listed twice yields one dialog; insertion order sets the
		// order in which dialogs appear.
		final Map<DefaultParameter, String> requestedOptions = Collections.synchronizedMap(new LinkedHashMap<>());

		for (String parameterStr : parameters) {
			final DefaultParameter parameter = DefaultParameter.valueOf(parameterStr);
			Date date = null;
			String dateValue = null;

			// Parameters without a case here add no entry and therefore get no dialog.
			switch (parameter) {
			case DATA_INCETARE_IMPLICITA_A_CONTRACTELOR_INCETATE_DEJA:
				// Default is one day before the date getStartOfMonth returns for today.
				date = LoggerFactory$1.addDaysToDate(LoggerFactory$1.getStartOfMonth(new Date()), -1);
				dateValue = DateFormats2.dateFormat.format(date);
				requestedOptions.put(DefaultParameter.DATA_INCETARE_IMPLICITA_A_CONTRACTELOR_INCETATE_DEJA, dateValue);
				break;

			case DATA_SUSPENDARE_START:
				// Default suspension start is 20 days before now, and the stop below is 30 days
				// after now.
				date = LoggerFactory$1.addDaysToDate(new Date(), -20);
				dateValue = DateFormats2.dateFormat.format(date);
				requestedOptions.put(DefaultParameter.DATA_SUSPENDARE_START, dateValue);
				break;

			case DATA_SUSPENDARE_STOP:
				date = LoggerFactory$1.addDaysToDate(new Date(), 30);
				dateValue = DateFormats2.dateFormat.format(date);
				requestedOptions.put(DefaultParameter.DATA_SUSPENDARE_STOP, dateValue);
				break;

			case ZILE_LUCRATOARE_NOTIFICARE_SUSPENDARE:
				// Default number of working days before a suspension notification.
				String numberValue = "5";
				requestedOptions.put(DefaultParameter.ZILE_LUCRATOARE_NOTIFICARE_SUSPENDARE, numberValue);
				break;
			case ARTICOL_SUSPENDARE:
				String articleValue = Settings.getInstance().suspensionArticle + "";
				requestedOptions.put(DefaultParameter.ARTICOL_SUSPENDARE, articleValue);
				break;

			case ORE_LUCRU:
				String workHours = Settings.getInstance().workHours + "";
				requestedOptions.put(DefaultParameter.ORE_LUCRU, workHours);
				break;

			case PROGRAM_LUCRU:
				String workProgram = Settings.getInstance().workProgram + "";
				requestedOptions.put(DefaultParameter.PROGRAM_LUCRU, workProgram);
				break;
			}
		}

		final Map<DefaultParameter, String> chosenOptions = Collections.synchronizedMap(new LinkedHashMap<>());

		// Shows one prefilled dialog per requested option over importLogger.parent; the first
		// answer that fails validation aborts the import before anything is written.
		for (DefaultParameter parameter : requestedOptions.keySet()) {
			final String message = "" + documentName + ": Default pentru " + parameter.name();
			final String defaultValue = requestedOptions.get(parameter);
			String userInput = JOptionPane.showInputDialog(importLogger.parent, message, defaultValue);
			switch (parameter) {
			case ZILE_LUCRATOARE_NOTIFICARE_SUSPENDARE:
				// Working-day and hour counts must be integers; article and work program must be
				// non-empty strings.
				if (!Validators.correctInteger(userInput)) {
					importLogger.log(documentName + ": " + "Valoare incorecta " + userInput, MessageType.nuPotContinua);
					return false;
				}
				chosenOptions.put(parameter, userInput);
				break;
			case ARTICOL_SUSPENDARE:
				if (!Validators.correctString(userInput)) {
					importLogger.log(documentName + ": " + "Valoare necompletata : articol suspendare ", MessageType.nuPotContinua);
					return false;
				}
				chosenOptions.put(parameter, userInput);
				break;
			case ORE_LUCRU:
				if (!Validators.correctInteger(userInput)) {
					importLogger.log(documentName + ": " + "Valoare incorecta " + userInput, MessageType.nuPotContinua);
					return false;
				}
				chosenOptions.put(parameter, userInput);
				break;

			case PROGRAM_LUCRU:
				if (!Validators.correctString(userInput)) {
					importLogger.log(documentName + ": " + "Valoare necompletata : program lucru ", MessageType.nuPotContinua);
					return false;
				}
				chosenOptions.put(parameter, userInput);
				break;

			// Reached by the three date parameters, whose answers must match
			// DateFormats2.dateFormat.
			default:
				if (!Validators.correctDate(userInput, DateFormats2.dateFormat)) {
					importLogger.log(documentName + ": " + "Valoare incorecta " + userInput, MessageType.nuPotContinua);
					return false;
				}
				chosenOptions.put(parameter, userInput);
			}
		}

		// Early returns inside this block skip both commit and rollback but still pass through
		// finally, which releases the transaction and the client connection.
		try {
			final String clientGroupTable = ClientService.getInstance().resolveTableName("pers_juridice_groups_client");
			// Check 1
			if (!Validators.correctString(docCompanyCUI) || !Validators.correctString(docCompanyName)) {
				importLogger.log(documentName + ": " + "CUI si/sau Nume companie Lipsesc sau nu au fost citite corect . " , MessageType.nuPotContinua);
				return false;
			}

			ClientPersJuridica company = null;

			// 0. Search for company
			final List<ClientPersJuridica> companies = ClientService.getInstance().findCompaniesByCui(docCompanyCUI);

			// No match creates the company with empty optional fields, agent -1 and country 1,
			// then reloads it by id; one match is reused; two or more abort the import.
			if (companies.size() == 0) { // need to add
				company = new ClientPersJuridica();
				company.setCompanyName(docCompanyName);
				company.setCui(docCompanyCUI);
				company.setJ("");
				company.setObservatii("");
				company.setCodFurnizor("");
				company.setCodClient("");
				company.setAnaliticFurnizor("");
				company.setAnaliticClient("");
				company.setAlias("");
				company.setIdAgent(-1);
				company.setIdCountry(1);

				// save the company and associate it with the group
				final int idCompany = ClientService.getInstance().saveCompany(company, clientGroupTable);
				company = (ClientPersJuridica) ClientService.getInstance().findClientById(idCompany);
				importLogger.log(BulkInfoType.INFO, "Am adaugat compania "
						+ "\"" + docCompanyName // company name
						+ "\" CUI \"" + docCompanyCUI + "\""); // ... company CUI
			} else if (companies.size() >= 2) {
				importLogger.log(documentName + ": " + "Mai multe persoane juridice au acelasi CUI (" + docCompanyCUI + ") . " , MessageType.nuPotContinua);
				return false;

			} else {
				company = companies.get(0);
			}

			final List<Map<ContractColumn, String>> contracts = (List<Map<ContractColumn, String>>) data.get(ImportKey.CONTRACTE);
			for (Map<ContractColumn, String> singleContract : contracts) {
				// this is the import row number, which identifies an entry in the
				// importation document
				final String docRowNumber = singleContract.get(ContractColumn.NrCrt);

				final HrContractMunca hrContractMunca = new HrContractMunca();
				
				hrContractMunca.setIdCompanie(company.getIdPersJuridica());
				hrContractMunca.setCompanie(company);
				
				// CNP row
				final String docCnp = singleContract.get(ContractColumn.CNP);

				ClientPersFizica employee = null;

				// Check 3. search for employee by CNP
				final List<ClientPersFizica> employees = ClientService.getInstance().findPersonsByCnp(docCnp);

				if (employees.size() == 0) {
					employee = new ClientPersFizica();
					// Nume + Prenume row
					final String employeeName = singleContract.get(ContractColumn.Nume);
					
					String employeeCitizenship = singleContract.get(ContractColumn.Nationalitate);
					if (!Validators.correctString(employeeCitizenship)) {
						employeeCitizenship = "Alta";
					}
					// Example: "X Y Z" gives last name "X" and first name "Y Z"; a single token
					// gives an empty first name.
					final List<String> namesList = Arrays.asList(employeeName.split(" "));
					final String firstname = namesList.stream().skip(1).collect(Collectors.joining(" ")); // all but the first
					final String lastname = namesList.stream().limit(1).collect(Collectors.joining(" ")); // only the first

					employee.setFirstname(firstname);
					employee.setLastname(lastname);

					// An identity card with fixed series and number values and today's dates is
					// created first, because the person record stores its id.
					final int idBuletin = ClientService.getInstance().createIdentityCard("CI_necompletat", docCnp, "123456", "", new Date(),
							new Date());
					employee.setIdBuletin(idBuletin);

					employee.setCetatenie("");
					employee.setNationalitate(employeeCitizenship);

					// Birth date and name date are set to the current time; the rows carry
					// neither.
					employee.setDataNasterii(new Date());
					employee.setDataNumelui(new Date());
					employee.setLoculNasterii("");

					// Adresa row: the street address followed by locality and county
					final String[] split = singleContract.get(ContractColumn.Adresa).split(", ");
					final List<String> addressList = Arrays.asList(split);
					final String address = addressList.stream().limit(split.length - 2).collect(Collectors.joining(", "));
					final String city = addressList.stream().skip(split.length - 2).collect(Collectors.joining(", "));
					employee.setAddress1(address);
					employee.setCity(city);
					employee.setIdCountry(1);

					// Linked to the company before saving, then reloaded by id so the log message
					// prints the stored record.
					employee.setIdPersJuridica(company.getIdPersJuridica());
					final int idEmployee = ClientService.getInstance().savePerson(employee, "");

					employee = (ClientPersFizica) ClientService.getInstance().findClientById(idEmployee);
					importLogger.log(BulkInfoType.INFO, "NrCrt " + docRowNumber + " : " + "Am adaugat angajatul " + "\"" + employee + "\" CNP " + "\""
							+ docCnp + "\"");
				} else if (employees.size() >= 2) {
					final String message = "NrCrt " + docRowNumber + " : " + "Mai multe persoane fizice au acelasi CNP (" + docCnp + ") . ";
					importLogger.log(BulkInfoType.ERROR, message);
					importLogger.log(documentName + ": " + message, MessageType.nuPotContinua);
					return false;
				} else {
					employee = employees.get(0);
				}

				hrContractMunca.setIdAngajat(employee.getIdPersFizica());
				hrContractMunca.setAngajat(employee);
				
				final String corDescription = singleContract.get(ContractColumn.COR_Descriere);
				final String corCode = singleContract.get(ContractColumn.COR_Cod);
				HrFunctie hrFunction = null;
		
				// Check 4. search function
				final HrFunctie functionByCOR = HrService.getInstance().findFunction(corCode);
				if (functionByCOR != null) {
					hrFunction = functionByCOR;
				} else {

					final HrFunctie functionByName = HrService.getInstance().findFunction(corDescription);
					if (functionByName != null) {
						hrFunction = functionByName;
					}
				}

				// get an id for loaded function
				while (hrFunction == null) {
					final HrFunctie loadedFunction = new HrFunctie();
					loadedFunction.setCodCOR(corCode != null ? corCode : "FIXME");
					loadedFunction.setNume(corDescription != null ? corDescription : "FIXME");
					final HrService hrService = HrService.getInstance();
					final HrDao hrDao = hrService.getDao();
					hrDao.insertFunctionStatement.setString(1, loadedFunction.getNume());
					hrDao.insertFunctionStatement.setString(2, loadedFunction.getCodCOR());
					hrDao.insertFunctionStatement.execute();
					final int idFunction = hrService.database.getLastInsertId();
					hrFunction = HrService.getInstance().findFunctionById(idFunction);
					importLogger.log(BulkInfoType.INFO, "NrCrt " + docRowNumber + " : " + "Am adaugat functia " + "\"" + hrFunction);
				}
				hrContractMunca.setIdFunctie(hrFunction.getId());
				hrContractMunca.setFunctie(hrFunction);
				
				// this is the Nr_contract/data_contract
				final String contractDataString = singleContract.get(ContractColumn.Nr_Contract);
				// split the String on the separator "/", the first element is the contract
				// number

				final String[] contractData = contractDataString.split("/");
				final String contractNumber = contractData[0];

				// the second element is the contract date (an Exception occurs if the
				// separator "/" is missing), used as default
				final String contractDateString = contractData[1];
				// DataStart always holds the contract date; DataIncepere holds the DataIncepere
				// column instead whenever that column is a valid date.
				Date dataAngajare = DateFormats2.dateFormat.parse(contractDateString);
				hrContractMunca.setDataStart(dataAngajare);

				// the contract start date, when present, replaces the contract date
				final String dateOfContractString = singleContract.get(ContractColumn.DataIncepere);
				if (Validators.correctDate(dateOfContractString, DateFormats2.dateFormat)) {
					dataAngajare = DateFormats2.dateFormat.parse(dateOfContractString);
				}
				hrContractMunca.setDataIncepere(dataAngajare);
				
				hrContractMunca.setNumarContract(contractNumber);						
				Date dataIncetare = null;

				HrTipContract hrTipContract = null;
				// Tip_Durata and Stare below must be exact enum constant names, or valueOf throws
				// IllegalArgumentException.
				final ContractDurationType contractDurationType = ContractDurationType.valueOf(singleContract.get(ContractColumn.Tip_Durata));
				switch (contractDurationType) {
				case Nedeterminata:
					hrTipContract = HrTipContract.Nedeterminat;
					dataIncetare = null;
					break;

				case Determinata:
					hrTipContract = HrTipContract.Determinat;
					final String determinataEndDateString = singleContract.get(ContractColumn.EndContract);
					if (Validators.correctDate(determinataEndDateString, DateFormats2.dateFormat)) {
						dataIncetare = DateFormats2.dateFormat.parse(determinataEndDateString);
					} else {
						// importContracts returns early whenever this parameter is requested, so
						// this lookup yields null and such a contract keeps no end date.
						String endContractDateForActiveContracts = chosenOptions.get(DefaultParameter.DATA_INCETARE_CONTRACT_DETERMINAT_DAR_INCA_ACTIV);
						if (endContractDateForActiveContracts != null) {
							dataIncetare = DateFormats2.dateFormat.parse(endContractDateForActiveContracts);
						}
					}
				}

				hrContractMunca.setTipContract(hrTipContract);
				HrStatusContract hrStatusContract = null;
				final ContractStatus statusContract = ContractStatus.valueOf(singleContract.get(ContractColumn.Stare));
				switch (statusContract) {
				case Activ:
					hrStatusContract = HrStatusContract.Activ;
					break;

				case Suspendat:
					hrStatusContract = HrStatusContract.Suspendat;
					// The suspension period goes into StartModificare and StopModificare and the
					// legal article into ArticolModificare; each falls back to the matching dialog
					// default.
					String stopDateString = singleContract.get(ContractColumn.EndSuspendare);
					Date dataStopSuspendare;
					if (Validators.correctDate(stopDateString, DateFormats2.dateFormat)) {
						dataStopSuspendare = DateFormats2.dateFormat.parse(stopDateString);
					} else {
						dataStopSuspendare = DateFormats2.dateFormat.parse(chosenOptions.get(DefaultParameter.DATA_SUSPENDARE_STOP));
					}
					hrContractMunca.setDataStopModificare(dataStopSuspendare);

					String startDateString = singleContract.get(ContractColumn.StartSuspendare);
					Date dataStartSuspendare;
					if (Validators.correctDate(startDateString, DateFormats2.dateFormat)) {
						dataStartSuspendare = DateFormats2.dateFormat.parse(startDateString);
					} else {
						dataStartSuspendare = DateFormats2.dateFormat.parse(chosenOptions.get(DefaultParameter.DATA_SUSPENDARE_START));
					}
					hrContractMunca.setDataStartModificare(dataStartSuspendare);
					String suspensionArticle = singleContract.get(ContractColumn.ArticolSuspendare);
					if (!Validators.correctString(suspensionArticle)) { // missing from the excel
						suspensionArticle = chosenOptions.get(DefaultParameter.ARTICOL_SUSPENDARE);
					}
					hrContractMunca.setArticolModificare(suspensionArticle);
					break;

				case Incetat:
					hrStatusContract = HrStatusContract.Incetare;
					// The termination date is the first valid date among the columns checked here,
					// else the default termination option; it is stored as DataStartModificare.
					String stopContractDateString = singleContract.get(ContractColumn.StartSuspendare);
					Date stopDate;
					if (Validators.correctDate(stopContractDateString, DateFormats2.dateFormat)) {
						stopDate = DateFormats2.dateFormat.parse(stopContractDateString);
					} else {
						stopContractDateString = singleContract.get(ContractColumn.EndContract);
						if (Validators.correctDate(stopContractDateString, DateFormats2.dateFormat)) {
							stopDate = DateFormats2.dateFormat.parse(stopContractDateString);
						} else {
							final String externalDate = chosenOptions.get(DefaultParameter.DATA_INCETARE_IMPLICITA_A_CONTRACTELOR_INCETATE_DEJA);
							stopDate = DateFormats2.dateFormat.parse(externalDate);
						}
					}
					hrContractMunca.setDataStartModificare(stopDate);
					break;
				}
				hrContractMunca.setStatusContract(hrStatusContract);
				// Stays null for indeterminate contracts and for determinate ones without a valid
				// end date.
				hrContractMunca.setDataStop(dataIncetare);
				hrContractMunca.setSalariuBrut(Double.parseDouble(singleContract.get(ContractColumn.Salariu)));
				// NrOre exists only on active JSON rows, so other rows use the chosen ORE_LUCRU.
				// Example: 4 hours gives PartTime, while 8 or more gives FullTime.
				hrContractMunca.setOre(Double.parseDouble(singleContract.getOrDefault(ContractColumn.NrOre, chosenOptions.get(DefaultParameter.ORE_LUCRU))));
				hrContractMunca.setTipProgram(hrContractMunca.getOre() < 8 ? HrTipProgram.PartTime : HrTipProgram.FullTime);
				hrContractMunca.setProgramPeOreNEWString(chosenOptions.get(DefaultParameter.PROGRAM_LUCRU));

				// The returned id links the history record, and it must be positive for the
				// suspension notice below.
				final int idContract = HrService.getInstance().saveContract(hrContractMunca);
				// Save the contract import operation in history
				final HrDocumentOperation contractOperation = new HrDocumentOperation();
				contractOperation.documentId = -1;
				contractOperation.note = null;
				HrTipOperatie status = HrTipOperatie.documentGenerat;
				switch (hrContractMunca.getStatusContract()) {
				case Activ:
					status = HrTipOperatie.angajare;
					contractOperation.operationDate = hrContractMunca.getDataStart();
					break;
				case Suspendat:
					status = HrTipOperatie.suspendare;
					contractOperation.operationDate = hrContractMunca.getDataStartModificare();
					break;
				case Incetare:
					status = HrTipOperatie.incetare;
					contractOperation.operationDate = hrContractMunca.getDataStartModificare();
					break;
				default:
					contractOperation.operationDate = new Date();
				}
				contractOperation.operationType = status;
				contractOperation.contract = hrContractMunca;
				contractOperation.owner = null;
				contractOperation.contractId = idContract;
				contractOperation.operatorId = delegate == null ? -1 : delegate.id;
				HrService.getInstance().saveOperation(contractOperation);

				// Only saved, suspended contracts get a scheduled notice; a chosen value of "5"
				// schedules it with 5 working days.
				if (idContract > 0 && hrContractMunca.getStatusContract() == HrStatusContract.Suspendat) {
					final String zileString = chosenOptions.get(DefaultParameter.ZILE_LUCRATOARE_NOTIFICARE_SUSPENDARE);
					final int zile = Integer.parseInt(zileString);
					HrService.scheduleSuspension(hrContractMunca, delegate, zile);
				}
			}

			// A single commit, reached only after every row has been processed.
			TransactionManager.getInstance().commit();
			return true;

		} catch (SQLException | ParseException e) {
			importLogger.log(e);
			TransactionManager.getInstance().rollback();
			ErrorLogger.log(this, e);
		} finally {
			TransactionManager.getInstance().release();
			ClientService.getInstance().releaseConnection();
		}
		return false;
	}
}
