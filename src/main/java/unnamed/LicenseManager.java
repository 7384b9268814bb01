/*
 * Decides at startup which applications and modules may load, based on a license kept encrypted in
 * the license directory. checkLicense asks for any missing config values, reads and decrypts the
 * stored license, validates it, checks the database and license major versions, and classifies
 * every app and module expiry date through checkExpiry; it then loads the allowed names through
 * loadApps and/or sends a request through licenseClient. Server replies arrive in processResponse,
 * which writes the files that readStoredLicense decrypts on the next check. The instance lists and
 * the static loadedApps, allowedApps and expiryDates hold the state that other code queries.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.licensing.noarch.beans.LicenseBean;
import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponse;
import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponseProcessor;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

public final class LicenseManager extends Messages implements LicenseBeaconResponseProcessor {
  /**
   * Created lazily by the synchronized getInstance, so concurrent first calls still share one
   * instance.
   */
  private static LicenseManager _instance = null;
  /**
   * Passed to LicensingPanelsRO.loadAllForApp for every app and module that loadApps handles.
   */
  public static Vector<String> loadedApps = new Vector<>();
  /**
   * Read by isAllowedApp; this class adds nothing to it directly, only hands it to loadAllForApp.
   */
  private static Vector<String> allowedApps = new Vector<>();
  /**
   * Maps each app or module name to its raw expiry text; checkExpiry stores every well-formed
   * date, expired ones included.
   */
  public static Hashtable<String, String> expiryDates = new Hashtable<>();
  /**
   * checkLicense declares locals with these same names that shadow both fields; the fields
   * themselves only reach loadAllForApp through loadApps.
   */
  private Vector<String> licensedApps = new Vector<>();
  private Vector<String> pendingApps = new Vector<>();
  private LicenseManager() {
  }

  public static synchronized LicenseManager getInstance() {
    if (_instance == null) {
      _instance = new LicenseManager();
    }
    return _instance;
  }

  /**
   * Returns true only when the response carried an encrypted license that decrypted and was
   * written to disk. The pub.key, license and sym.key names must match the ones readStoredLicense
   * reads; fyio.json holds a JSON copy of the decrypted bean. An install-id details URL is saved
   * and opened whether or not a license came back.
   */
  @Override
  public final boolean processResponse(LicenseBeaconResponse response) {
    boolean downloaded = false;
    File f = new File(licenseDir);
    // Creates the license directory before any write, so the first download does not fail on a
    // missing folder.
    f.mkdirs();
    byte[] encrypted_license;
    if ((encrypted_license = response.getEncryptedLicense()) != null) {
      String publicKey = response.getPublicKeyByteArrayBase64();
      byte[] encSymmetricKey = response.getSymmetricalKeyEncrypted();
      try {
        // Decryption runs before any file is written, so the stored files are replaced only after
        // decrypt returns.
        LicenseBean lic = LoggerFactory$1.decrypt(encrypted_license, publicKey, encSymmetricKey);
        FileUtils.writeTextToFile(f.getAbsolutePath() + File.separator + "pub.key", publicKey);
        FileUtils.writeBytesToFile(encrypted_license, f.getAbsolutePath() + File.separator + "license");
        FileUtils.writeBytesToFile(encSymmetricKey, f.getAbsolutePath() + File.separator + "sym.key");
        String s = AmountFormatter.toJson(lic);
        FileUtils.writeTextToFile(f.getAbsolutePath() + File.separator + "fyio.json", s);
        downloaded = true;
      } catch (IOException e) {
        e.printStackTrace();
        LoggerFactory$1.errorDialog(AppConstants.mainFrame, "NU AM PUTUT SALVA LICENTA !!!", "Contactati suportul tehnic!!");
      }
    }
    String installIDdetails = response.getInstallIdDetailsURL();
    if (installIDdetails != null) {
      try {
        FileUtils.writeTextToFile(f.getAbsolutePath() + File.separator + "installIdFillInDetailsUrl.txt", installIDdetails);
      } catch (IOException e) {
        e.printStackTrace();
      }
      AppConstants.openUrl(installIDdetails);
      LoggerFactory$1.okDialog(AppConstants.mainFrame, "Completati detaliile pt acest install ID in fereastra/tabul de browser deschisa automat", atentie);
    }
    if (downloaded) {
      LoggerFactory$1.okDialog(AppConstants.mainFrame, "O noua licenta a fost descarcata. ", atentie);
    }
    return downloaded;
  }

  private void extendLicense(LicenseBean lic) {
    // Sends the given bean with MUST_EXTEND and a null serial.
    licenseClient.setLicenseState(lic, LicenseRequestType.MUST_EXTEND, null);
  }

  public final void sendLicenseRequest(LicenseRequestType licenseState) {
    LicenseBean lic = fetchLicense();
    // resolveLicenseState returns an array whose index 0 is the bean to send and index 1 its
    // serial UUID; licenseClient receives both with the requested state.
    Object[] o = AppConstants.resolveLicenseState(lic);
    lic = (LicenseBean) o[0];
    UUID serial = (UUID) o[1];
    licenseClient.setLicenseState(lic, licenseState, serial);
  }

  public final void checkLicense() {
    LicenseReader lr = new LicenseValidator(new Marker());
    LicenseCleaner cleaner = new LicenseCleaner();

    //read user settings
    String errMsg = "Textul introdus nu trebuie sa contina spatii!";
    // Every ConfigKey whose stored value is empty is prompted for until the entry has no space;
    // the initial single space forces at least one prompt.
    for (ConfigKey key : ConfigKey.values()) {
      String configVal = ConfigService.getInstance().getValue(key.name(), "");
      if (configVal.isEmpty()) {
        String valS = " ";
        while (valS.contains(" ")) {
          valS = (JOptionPane.showInputDialog(AppConstants.mainFrame, key.message, ""));
          if (valS.contains(" ")) {
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, errMsg, "Atentie!");
          }
        }
        ConfigService.getInstance().setValue(key.name(), valS);
      }
    }

    try {
      // Probes the disk id once; if it cannot be read the application exits before any license
      // work.
      HardwareIds.getHddId();
    } catch (IOException e) {
      ErrorLogger.logError(this, e);
      StringUtils.exitApplication();
    }

    LicenseBean lic;
    // With no readable stored license, a NO_LICENSE_ON_CLIENT request is sent and NoLicenseThread
    // is started; no app is loaded on this path.
    if (((lic = readStoredLicense()) == null)) {
      sendLicenseRequest(LicenseRequestType.NO_LICENSE_ON_CLIENT);
      NoLicenseThread t = new NoLicenseThread();
      t.start();
      return;
    }


    try {
      if ((lr.validate(lic))) {
        // The application, module and hardware-id lists are read from lr only after validate has
        // returned true.
        Vector<NameValue> apps = lr.getApplications();
        Vector<NameValue> mods = lr.getModules();
        Vector<NameValue> digitalIds = lr.getHardwareIds();
        // The database major version must equal 2018 exactly; null or any other value shows an
        // error and exits.
        Integer majorDBVersion = DbVersion.getMajorVersion();
        //COMPARE DB version
        if (majorDBVersion == null) {
          String msg1 = "DB Major Version is null !! Contactati suportul tehnic !!";
          ErrorLogger.logWarning(this, msg1);
          System.out.println(msg1);
          LoggerFactory$1.errorDialog(null, msg1, Messages.nuPotContinua);
          StringUtils.exitApplication();
        } else {
          if (majorDBVersion.equals(2018)) {
            //db is compatible
          } else {
            String msg1 = "DB Major Version differs from LIBRARIES Major Version !! Contactati suportul tehnic !!";
            ErrorLogger.logWarning(this, msg1);
            System.out.println(msg1);
            LoggerFactory$1.errorDialog(null, msg1, Messages.atentie);
            StringUtils.exitApplication();
          }
        }

        //compare license
        Integer majorLicenseVersion = lr.getMajorVersion();

        //COMPARE LICENSE VERSION
        if (majorLicenseVersion == null) {
          // A missing license major version does not exit: it warns, sends INVALID_LICENSE and
          // lets the checks below continue, whereas a present version other than 2018 exits.
          String msg1 = "License Major Version is null !! ";
          ErrorLogger.logWarning(this, msg1);
          System.out.println(msg1);
          LoggerFactory$1.errorDialog(null, msg1, Messages.atentie);
          sendLicenseRequest(LicenseRequestType.INVALID_LICENSE);
        } else {
          if (majorLicenseVersion.equals(2018)) {
            //license ok
          } else {
            String msg1 = "License Major Version differs from LIBRARIES Major Version !! Contactati suportul tehnic !!";
            ErrorLogger.logWarning(this, msg1);
            System.out.println(msg1);
            LoggerFactory$1.errorDialog(null, msg1, Messages.atentie);
            StringUtils.exitApplication();
          }
        }

        //COMPARE SERIAL NUMBERS
        if (!matchesHardwareSerial(digitalIds)) {
          // A disk-id mismatch is only logged at info level; it neither blocks loading nor changes
          // which request is sent below.
          String s1 = "Licenta nu corespunde sistemului !! Prelungirea licentei va fi blocata !";
          ErrorLogger.logInfo(this, s1);
        }

        //COMPARE DATES
        boolean stopAll = false;
        // The flags record the worst outcome seen across all apps and modules; the if-chain after
        // the loops acts on only one, with stopAll first, then grace expired, in grace, and
        // expiring soon.
        boolean someExpiredGraceExpired = false;
        boolean someExpiredInGrace = false;
        boolean someWillExpireSoon = false;
        // These locals shadow the instance fields; apps with checkExpiry code 0, 2 or 3 go to
        // licensedApps and modules with those codes go to pendingApps. For example, a module
        // expiring in 3 days returns 3, lands in pendingApps and sets someWillExpireSoon.
        Vector<String> licensedApps = new Vector<>();
        Vector<String> pendingApps = new Vector<>();
        Vector<String> licensedModules = new Vector<>();
        Vector<String> messages = new Vector<>();
        for (int i = 0; i < apps.size(); i++) {
          NameValue nv = apps.elementAt(i);
          String expiresAt = nv.value;
          // A malformed date is caught here before checkExpiry is called, so that name gets an
          // error dialog and stopAll but no expiryDates entry.
          boolean date_ok = (Validators.correctDate(expiresAt, DateFormats2.dateFormat));
          if (!date_ok) {
            String s1 = "Licenta invalida !! Eroare fatala!";
            String s2 = "Contactati distribuitorul!";
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, s1, s2);
            stopAll = true;
          } else {
            boolean appAllowed = false;
            // Code 1 (grace expired) leaves the app out without stopping; code 4 stops everything;
            // any other code leaves all flags unchanged.
            switch (checkExpiry(nv.name, expiryDates, expiresAt, messages)) {
              case 0: {
                appAllowed = true;
                break;
              }
              case 1: {
                someExpiredGraceExpired = true;
                break;
              }
              case 2: {
                someExpiredInGrace = true;
                appAllowed = true;
                break;
              }
              case 3: {
                someWillExpireSoon = true;
                appAllowed = true;
                break;
              }
              case 4: {
                stopAll = true;
                break;
              }
              default: {
              }
            }
            if (appAllowed) {
              licensedApps.add(nv.name);
            }
          }
        }
        // Modules are classified exactly like apps but are collected into pendingApps.
        for (int j = 0; j < mods.size(); j++) {
          NameValue nv = mods.elementAt(j);
          {
            String expiresAt = nv.value;
            boolean date_ok = (Validators.correctDate(expiresAt, DateFormats2.dateFormat));
            if (!date_ok) {
              String s1 = "Licenta invalida !! Eroare fatala!";
              String s2 = "Contactati distribuitorul!";
              LoggerFactory$1.errorDialog(AppConstants.mainFrame, s1, s2);
              stopAll = true;
            } else {
              boolean appAllowed = false;
              switch (checkExpiry(nv.name, expiryDates, expiresAt, messages)) {
                case 0: {
                  appAllowed = true;
                  break;
                }
                case 1: {
                  someExpiredGraceExpired = true;
                  break;
                }
                case 2: {
                  someExpiredInGrace = true;
                  appAllowed = true;
                  break;
                }
                case 3: {
                  someWillExpireSoon = true;
                  appAllowed = true;
                  break;
                }
                case 4: {
                  stopAll = true;
                  break;
                }
                default: {
                }
              }
              if (appAllowed) {
                pendingApps.add(nv.name);
              }
            }
          }
        }
        boolean shouldResendLicenseRequest = false;
        // stopAll sends INVALID_LICENSE; each expiry case passes the collected messages to
        // cleaner.removeExpired, marks a resend and asks for an extension once. For example, one
        // app in grace plus one module expiring soon gives a single extendLicense call.
        if (stopAll) {
          sendLicenseRequest(LicenseRequestType.INVALID_LICENSE);
        } else if (someExpiredGraceExpired) {
          cleaner.removeExpired(messages);
          shouldResendLicenseRequest = true;
          extendLicense(lic);
        } else if (someExpiredInGrace) {
          cleaner.removeExpired(messages);
          shouldResendLicenseRequest = true;
          extendLicense(lic);
        } else if (someWillExpireSoon) {
          cleaner.removeExpired(messages);
          shouldResendLicenseRequest = true;
          extendLicense(lic);
        }

        //start apps
        if (licensedApps.size() > 0) {
          // Loading depends only on apps: modules are loaded only if at least one app is allowed,
          // and allowed apps still load when stopAll has sent INVALID_LICENSE. With no allowed app
          // and no extension request the program exits; otherwise WaitForLicenseThread waits for a
          // new license.
          loadApps(licensedApps, pendingApps);
        } else if (!shouldResendLicenseRequest) {
          LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Nici o aplicatie licentiata !! ", "Contactati distribuitorul!");
          StringUtils.exitApplication();
        } else {
          LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Asteptati descarcarea unei noi licente (max 10 min) !! ", "Asteptati !");
          WaitForLicenseThread w = new WaitForLicenseThread();
          w.start();
        }
      } else {
        // An invalid license sends INVALID_LICENSE and loads nothing.
        sendLicenseRequest(LicenseRequestType.INVALID_LICENSE);
      }
    } catch (Exception e) {
      // Any exception from validation through loading, including the reflection errors loadApps
      // declares, ends in a corrupt-license dialog and a return, not an exit.
      e.printStackTrace();
      ErrorLogger.logError(this, e);
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Fisier licenta corupt. Eroare fatala!", "Contactati distribuitorul!");
      return;
    }
  }

  public static boolean isAllowedApp(String s) {
    // Returns false for every name until loadAllForApp has put it into allowedApps.
    if (allowedApps == null || !allowedApps.contains(s)) {
      return false;
    }
    return true;
  }

  public final boolean isLicensedApp(String s) {
    // Checks the instance field, not checkLicense's local list of the same name.
    if (!licensedApps.contains(s)) {
      return false;
    }
    return true;
  }

  /**
   * Returns the stored license with its hdd_id attribute set to the current disk id, or, when none
   * is stored, a new one built from LicenseInfoAdapter and DefaultPathProvider.
   */
  private static LicenseBean fetchLicense() {
    LicenseBean lic;
    Vector<String> hddSerials = new Vector<>();
    //read serial/hdd
    try {
      // LicenseInfoAdapter later reads the id collected here as the first entry of this vector.
      hddSerials.add(HardwareIds.getHddId());
    } catch (IOException e) {
      String s1 = "Dispozitiv fara hdd id! Programul se va inchide";
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, s1, Messages.eroare);
      StringUtils.exitApplication();
    }
    //read saved license

    lic = readStoredLicense();
    if (lic != null) {
      String currentHddId = LicenseStore.getAttribute(lic, LicenseAppType.Licenta_App.name(), HardwareIdType.hdd_id.name());
      String newHddId = hddSerials.get(0);
      // The stored value is rewritten only when the ids differ; a failed update exits the
      // application.
      if (!newHddId.equals(currentHddId)) {
        if (!LicenseStore.updateStoredValue(lic, LicenseAppType.Licenta_App.name(), HardwareIdType.hdd_id.name(), newHddId)) {
          String s1 = "Nu pot actualiza LicenseBean. Consultati suportul tehnic!";
          LoggerFactory$1.errorDialog(AppConstants.mainFrame, s1, eroare);
          StringUtils.exitApplication();
        }
      }
    }

    if (lic == null) {
      lic = LicenseStore.createLicense(new LicenseInfoAdapter(hddSerials), new DefaultPathProvider());
    }
    return lic;
  }

  // 0 = valid, 1 = grace period expired, 2 = in grace period, 3 = expires soon, 4 = bad date
  private int checkExpiry(String licKey, Hashtable<String, String> expiryDates, String stringDate, Vector<String> messages) {
    // Compares the parsed date with now: expired more than 7 days ago gives 1, expired within 7
    // days gives 2, expiring within the next 10 days gives 3, otherwise 0. For an expiry on the
    // 20th, the result is 2 on the 25th, 1 on the 28th, 3 on the 12th and 0 on the 5th.
    Date todayDate = new Date();
    Date expiryDate;
    boolean date_ok = (Validators.correctDate(stringDate, DateFormats2.dateFormat));
    if (!date_ok) {
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, licKey + " : Format data incorect. Contactati distribuitorul!", "Eroare fatala!");
      return 4;
    } else {
      try {
        // The raw text is stored before parsing, so a date that then fails to parse still leaves
        // an entry.
        expiryDates.put(licKey, stringDate);
        expiryDate = DateFormats2.dateFormat.parse(stringDate);

        Date tenDaysBefore = LoggerFactory$1.addDaysToDate(expiryDate, -10);
        Date sevenDaysAfter = LoggerFactory$1.addDaysToDate(expiryDate, +7);
        if (expiryDate.before(todayDate)) {
          //EXPIRED
          if (sevenDaysAfter.before(todayDate)) {
            messages.add(licKey + " : perioada de gratie expirata!");
            return 1;
          } else {
            messages.add(licKey + " : sunteti in perioada de gratie!");
            return 2;
          }
        } else if (tenDaysBefore.before(todayDate)) {
          //WILL EXPIRE SOON
          messages.add(licKey + " : licenta va expira curand!" + stringDate + ") !");
          return 3;
        } else {
          return 0;
        }
      } catch (ParseException e) {
        ErrorLogger.logError(this, e);
        LoggerFactory$1.errorDialog(AppConstants.mainFrame, (licKey + " : Format data incorect. Contactati distribuitorul!"), "Eroare fatala!");
        return 4;
      }
    }
  }

  /**
   * Returns null when the license directory does not exist or any file read throws IOException;
   * otherwise it returns the decrypted bean built from the three files processResponse writes.
   */
  private static LicenseBean readStoredLicense() {
    LicenseBean lic = null;
    try {
      File f = new File(licenseDir);
      if (f.exists()) {
        byte[] bytes = FileUtils.getBytesFromFile(licenseDir + File.separator + "license");
        String s = FileUtils.readFileToString(licenseDir + File.separator + "pub.key", "",  Charset.defaultCharset());
        byte[] bytes1 = FileUtils.getBytesFromFile(licenseDir + File.separator + "sym.key");
        lic = LoggerFactory$1.decrypt(bytes, s, bytes1);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return lic;
  }

  /**
   * Every license file lives in a license folder under XmlLauncher.appDir.
   */
  private static String licenseDir = (XmlLauncher.appDir + File.separator + "license");
  /**
   * This class never assigns licenseClient; it has to be set before sendLicenseRequest or
   * extendLicense runs.
   */
  public LicenseManager2 licenseClient;

  /**
   * Hands each app name, then each module name, to loadAllForApp along with the shared instance
   * and static lists, so all apps are processed before any module.
   */
  private void loadApps(Vector<String> licensedApps, Vector<String> pendingApps) throws IllegalAccessException, InvocationTargetException {
    //start apps
    for (int appIndex = 0; appIndex < licensedApps.size(); appIndex++) {
      LicensingPanelsRO.loadAllForApp(licensedApps.elementAt(appIndex), this.licensedApps, loadedApps, allowedApps, this.pendingApps);
    }
    for (int appIndex = 0; appIndex < pendingApps.size(); appIndex++) {
      LicensingPanelsRO.loadAllForApp(pendingApps.elementAt(appIndex), this.licensedApps, loadedApps, allowedApps, this.pendingApps);
    }
  }


  /**
   * True when any entry named hdd1SerNumber, compared case-insensitively, equals the current disk
   * id exactly. A null id is replaced by fixed text so equals can still be called, and the loop
   * stops at the first match.
   */
  private boolean matchesHardwareSerial(Vector<NameValue> hardWareIDs) {
    boolean match = false;
    try {
      String hddId = HardwareIds.getHddId();
      if (hddId == null) {
        hddId = "bloody sdcard drive";
      }
      for (int i = 0; i < hardWareIDs.size(); i++) {
        if (match) {
          break;
        }
        NameValue nv = hardWareIDs.elementAt(i);
        if (nv.name.equalsIgnoreCase("hdd1SerNumber")) {
          if (hddId.equals(nv.value)) {
            match = true;
          }
        }
      }
    } catch (IOException e) {
      ErrorLogger.logError(this, e);
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Configuratie sistem incorecta! Eroare fatala!", "Contactati distribuitorul!");
      StringUtils.exitApplication();
    }
    return match;
  }

}
