/*
 * Starts one application instance from its command-line arguments, in a fixed order. It checks the
 * required instance name, archives old log files, and starts logging. It then takes a per-name PID
 * lock, opens the database, runs license checks, and loads configuration. Finally it runs the
 * subclass's configure hook and brings up either the Swing frame or a keep-alive thread. The
 * static systemInfo map is filled at the end of the constructor, and only then is the license
 * sender started. Subclasses later call loadModules to create AppModule instances by reflection
 * from a package prefix plus each module name.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JLabel;

import ro.ixsanix.notifications.NotificationLogic;
import ro.ixsanix.utils.db.DbCredentialsBean;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.licensing.noarch.v2024.SystemInfoFields;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

public abstract class AppLauncher {

    /**
     * Holds only the modules whose instantiation and init succeeded in loadModules, in the order
     * their names were parsed.
     */
    public Vector<AppModule> modules = new Vector<AppModule>();

    public Logo logoIcon;

    /**
     * Computed once, when the class is loaded, before any constructor runs; it is reported as
     * LOCAL_IP in systemInfo.
     */
    private static String localIp = AmountFormatter.normalizeIp(AmountFormatter.getLocalAddress());

    /**
     * Static and shared by every instance. Each constructor run writes one entry per enum constant
     * handled by the switch below; HDD_ID stays absent if reading it fails.
     */
    public static final Map<SystemInfoFields, String> systemInfo = new HashMap<SystemInfoFields, String>();

    public static final Vector<String> moduleNames = new Vector<String>();

    // Moves the existing log files into a timestamped folder under the backup folder
    private static boolean archiveLogs(String backupFolderName, String instanceName) {
        // LogFileFilter selects startup.log, launcher.log and dever_*.log from the working
        // directory.
        File[] fileList = FileUtils.getCurrentDirAsFile().listFiles(new LogFileFilter());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        // With the default -bkfolder "logs" and -name "pc1", files go to logs/pc1/<millisecond
        // timestamp>, so each start gets its own folder.
        String backupDir = backupFolderName + File.separator + instanceName + File.separator + sdf.format(new Date());
        File backupFolder = new File(backupDir);
        // The mkdirs result is not used; the exists and isDirectory checks below decide instead,
        // so a folder that already exists is accepted.
        backupFolder.mkdirs();
        boolean allMoved = true;
        if (!backupFolder.exists()) {
            System.err.println("Directory " + backupDir + " could not be created !!!!! ");
            allMoved = false;
        } else {
            if (!backupFolder.isDirectory()) {
                System.err.println("Directory " + backupDir + " is not a directory !!!!! ");
                allMoved = false;
            } else {
                for (File f : fileList) {
                    String dest = backupDir + File.separator + f.getName();
                    boolean ok = false;
                    try {
                        // renameTo reports failure by returning false rather than throwing. One
                        // failed file does not stop the loop, but it makes the method return
                        // false.
                        ok = f.renameTo(new File(dest));
                        System.out.println("Log file " + f.getAbsolutePath() + " MOVED to " + dest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!ok) {
                        allMoved = false;
                        System.err.println("Log file " + f.getAbsolutePath() + " could not be moved to " + dest);
                    }
                }
            }
        }
        return allMoved;
    }

    public AppLauncher(final String[] args) {
        String pcName;
        // The instance name is mandatory. It keys the log backup folder, the PID lock file and the
        // PC_NAME entry; a missing or invalid value shows an error dialog and exits.
        if (!Validators.correctString(pcName = AmountFormatter.getArg("-name", args))) {
            LoggerFactory$1.errorDialog(null, "Completati \"-name\" in mod unic !!!!", Messages.nuPotContinua);
            StringUtils.exit();
        }
        String backupLogsFolder = AmountFormatter.getArg("-bkfolder", args, "logs");
        String grabParam = AmountFormatter.getArg("-graboutput", args, "false");
        // On Windows, output capture is forced on whatever -graboutput says.
        if (AmountFormatter.getOsName().toLowerCase().contains("windows")) {
            grabParam = "true";
        }
        // The flag is set before init so that init sees it.
        ErrorLogger.enabled = Boolean.parseBoolean(grabParam);
        ErrorLogger.init();
        // Runs after ErrorLogger.init but before file logging opens startup.log, so the previous
        // run's startup.log is moved away first.
        archiveLogs(backupLogsFolder, pcName);
        Map<String, String> env = System.getenv();
        for (String envName : env.keySet()) {
            String v = env.get(envName);
            ErrorLogger.info(this, envName + "=" + v);
        }
        ErrorLogger.info(this, "default charset property:" + System.getProperty("file.encoding"));
        // Logs the default charset three ways: the file.encoding property, the encoding an
        // OutputStreamWriter picks when given no charset, and Charset.defaultCharset.
        ErrorLogger.info(this, "default charset 1.4 :" + (new OutputStreamWriter(new ByteArrayOutputStream()).getEncoding()));
        ErrorLogger.info(this, "default charset property:" + Charset.defaultCharset().name());
        FileUtils.buildTempDir();
        String section = AmountFormatter.getArg("-section", args, "fo");
        String logoPrefix = AmountFormatter.getArg("-logo", args, "");
        // A -section of "db", in any case, selects daemon mode. That mode skips the frame, logo,
        // log listener and notification icon, and starts a keep-alive thread; the default "fo"
        // gives the GUI.
        StringUtils.daemon = section.equalsIgnoreCase("db");
        // For example, -logo "2" gives "logo2.jpg", and no -logo gives "logo.jpg".
        String logoFile = "logo" + logoPrefix + ".jpg";
        if (!StringUtils.daemon) {
            AppConstants.mainFrame = new JFrame();
            logoIcon = Logo.load(AmountFormatter.getResource(logoFile));
        }
        String host = AmountFormatter.getArg("-host", args);
        // The port defaults to 1527. A non-numeric value makes parseInt throw
        // NumberFormatException, which ends the constructor.
        int port = Integer.parseInt(AmountFormatter.getArg("-port", args, "1527"));
        // The current maxConnections value is the default, so it changes only when -maxConnections
        // is given.
        TransactionManager.maxConnections = Integer.parseInt(AmountFormatter.getArg("-maxConnections", args, TransactionManager.maxConnections + ""));
        ErrorLogger.setupFileLogging(5, "startup.log");
        String backupMinutes = "-1";
        String dbName = "dever";
        boolean disablePidCheck = Boolean.parseBoolean(AmountFormatter.getArg("-disablepidcheck", args, "false"));
        PidChecker pidChecker = new PidChecker(disablePidCheck);
        try {
            // Locks on "dever_" plus the instance name, so two instances with different names can
            // run side by side. An IOException is logged and the process exits.
            PidFileManager.lock("dever_" + pcName, pidChecker);
        } catch (IOException e) {
            ErrorLogger.logException(AppLauncher.class.getName(), e);
            StringUtils.exit();
        }
        dbName = AmountFormatter.getArg("-dbName", args, dbName);
        if (!Validators.correctInteger(backupMinutes)) {
            ErrorLogger.warn(this, "parametru -backupminutes nu reprezinta un numar intreg");
            StringUtils.exit();
        }
        BackupSettings.minutes = Integer.parseInt(backupMinutes);
        if (!StringUtils.daemon) {
            ErrorLogger.addListener(new LogListener());
        }
        AmountFormatter.pcName = pcName;
        DbVersion dbVersion;
        // When the launcher XML has db_credentials, they replace -host, -port and -dbName for the
        // connection, though those values still go into systemInfo.
        String dbCredentials = XmlValues.read(XmlLauncher.launcherDir, false, "db_credentials");
        if (dbCredentials != null) {
            DbCredentialsBean credentials = (DbCredentialsBean) AmountFormatter.fromJson(dbCredentials, DbCredentialsBean.class);
            dbVersion = DbVersion.create(credentials, StringUtils.daemon);
        } else {
            dbVersion = DbVersion.create(port, host, dbName, StringUtils.daemon);
        }
        try {
            // A failed open is only logged, and startup carries on.
            TransactionManager.open();
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
        }
        ErrorLogger.addListener(new UncaughtHandler());
        ConfigService configService = ConfigService.getInstance();
        Settings.setConfigService(configService);
        LicenseManager2 lm2 = LicenseManager2.getInstance();
        LicenseManager lm = LicenseManager.getInstance();
        // Links the two license managers both ways, then runs one license check before the timer
        // is scheduled.
        lm2.responseProcessors.add(lm);
        lm.licenseClient = lm2;
        lm.checkLicense();
        // The first re-check runs after 21,600,000 ms (6*60*60*1000), then repeats at that
        // interval. A Timer made with new Timer() runs on a non-daemon thread.
        Timer licenseCheckTimer = new Timer();
        // re-check the license every 6 hours
        licenseCheckTimer.schedule(new LicenseCheckTask(lm), 6 * 60 * 60 * 1000,
            6 * 60 * 60 * 1000);
        CountryService.load();
        ConfigLoader conf = new ConfigLoader(configService);
        // Must run before logLevel, updateUrl, dbVersion, cui, companyName and brand are read
        // below.
        conf.load();
        int logLevel = configService.getInt("logLevel");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        // Switches file logging from startup.log at level 5 to a timestamped dever_ file at the
        // configured level. LogFileFilter matches that name, so the next start archives it.
        ErrorLogger.setupFileLogging(logLevel, "dever_" + sdf.format(new Date()) + ".log");
        AmountFormatter.getArg("-updateURL", args, conf.updateUrl);

        Integer.parseInt(AmountFormatter.getArg("-updateType", args, "1"));
        Integer.parseInt(AmountFormatter.getArg("-stability", args, "3"));
        AppConstants.dbVersion = conf.dbVersion;
        AmountFormatter.getArg("-launchCommand", args, null);
        // Boolean.valueOf gives true only for "true" in any case, so any other value turns the
        // forcing off.
        StringUtils.forceDotDecimal = Boolean.valueOf(AmountFormatter.getArg("-forceDotAsDecimalPoint", args, "true"));
        ErrorLogger.log(this, "DB VERSION " + conf.dbVersion);
        // The build.number resource must be on the classpath, or startup exits; its build.number
        // key defaults to "0".
        Properties props = StringUtils.loadProperties("/build.number", AppLauncher.class);
        if (props == null) {
            String msg = "Fisierul build.number inexistent !";
            System.out.println(msg);
            System.err.println(msg);
            ErrorLogger.warn(this, msg);
            StringUtils.exit();
        }
        String build = props.getProperty("build.number", "0");
        ErrorLogger.log(this, "LIB VERSION : " + build);
        // The subclass hook runs after config, logging and licensing are in place, and before the
        // database monitor and UI setup.
        configure(args, configService);
        if (conf.monitorDb) {
            DbMonitor dbMonitor = new DbMonitor(dbVersion);
            dbMonitor.start();
        }
        // The temp dir is built a second time, and only this call's result is checked.
        if (!FileUtils.buildTempDir()) {
            ErrorLogger.error(this, "Could not build temp dir");
        }
        if (!StringUtils.daemon) {
            NotificationLogic.getInstance().keepNotifyingListeners();
            final JLabel label = new JLabel();
            label.addMouseListener(new IconClickListener());
            AppConstants.addToFrame(AppConstants.mainFrame, label);
            NotificationListener iconListener = new NotificationIconListener(label);
            // The label's icon changes only for notifications of LogListener.NOTIFICATION_TYPE.
            NotificationLogic.getInstance().addObjectListener(iconListener, LogListener.NOTIFICATION_TYPE);
        }
        if (StringUtils.daemon) {
            // A thread created here is non-daemon by default, so its endless loop keeps the JVM
            // running in daemon mode.
            Thread t = new Thread(new KeepAliveTask());
            t.start();
        }

        // Walks every SystemInfoFields constant; any constant without a case in the switch gets no
        // entry.
        for (SystemInfoFields val : SystemInfoFields.values()) {
            switch (val) {
                case PC_NAME:
                    systemInfo.put(val, pcName);
                    break;
                case HDD_ID:
                    try {
                        // If reading the disk id throws IOException, the error is logged and
                        // HDD_ID is left out.
                        systemInfo.put(val, HardwareIds.getHddId());
                    } catch (IOException e) {
                        ErrorLogger.logException(this, e);
                    }
                    break;
                case IS_DAEMON:
                    systemInfo.put(val, StringUtils.daemon + "");
                    break;
                case LOCAL_IP:
                    systemInfo.put(val, localIp);
                    break;
                case OS_TYPE:
                    systemInfo.put(val, AmountFormatter.getOsName());
                    break;
                case LIB_MAJOR_VERSION:
                    systemInfo.put(val, "2018");
                    break;
                case LIB_CURRENT_VERSION:
                    systemInfo.put(val, build);
                    break;
                case PARAMS_ALL:
                    systemInfo.put(val, Arrays.stream(args).collect(Collectors.joining(" ")));
                    break;
                case PARAMS_MODULES:
                    systemInfo.put(val, AmountFormatter.getArg("-modules", args, ""));
                    break;
                case ROUTER_IP:
                    systemInfo.put(val, "router Ip TODO");
                    break;
                case STARTUP_DATE:
                    systemInfo.put(val, DateFormats2.dateTime.format(new Date()));
                    break;
                case SOCIETATE_CUI:
                    systemInfo.put(val, conf.cui);
                    break;
                case LOGO_FILE:
                    systemInfo.put(val, logoFile);
                    break;
                case DB_NAME:
                    systemInfo.put(val, dbName);
                    break;
                case WORKING_DIR:
                    systemInfo.put(val, FileUtils.getCurrentDir());
                    break;
                case DB_SERVER_HOST:
                    systemInfo.put(val, host);
                    break;
                case DB_SERVER_PORT:
                    systemInfo.put(val, String.valueOf(port));
                    break;
                case DB_CURRENT_VERSION:
                    systemInfo.put(val, AppConstants.dbVersion);
                    break;
                case DB_MAJOR_VERSION:
                    systemInfo.put(val, DbVersion.getMajorVersion() + "");
                    break;
                case SOCIETATE_NAME:
                    systemInfo.put(val, conf.companyName);
                    break;
                case SOCIETATE_BRAND:
                    systemInfo.put(val, conf.brand);
                    break;
                case XML_LAUNCHER_DIR:
                    systemInfo.put(val, XmlLauncher.launcherDir);
                    break;
                case LIB_DEVER_JAR_SIGNED:
                    systemInfo.put(val, "true");
                    break;
                case LIB_DEVER_JAR_SHA256:
                    systemInfo.put(val, "dever_jar_sha_256_todo");
                    break;
                case LIB_DEVER_JAR_NAME:
                    systemInfo.put(val, "dever_jar_name_todo");
                    break;
            }
        }

        // Started only after systemInfo has been filled above.
        LicenseManager2.getInstance().sender.start();
    }

    public abstract void configure(String[] args, ConfigService configService);

    /**
     * Module names come from -modules, or from defaultModules when that is absent. For package
     * "a.b." and name "pos", the class loaded is "a.b.pos.Module", so the prefix needs its
     * trailing dot. Each class needs a no-arg constructor reachable by newInstance.
     */
    public final void loadModules(String[] args, String modulePackage, String defaultModules, Hashtable hashtable) {
        String loadedModules = "";
        String modules = AmountFormatter.getArg("-modules", args, defaultModules);
        for (String name : ConfigService.getInstance().parseModuleNames(modules)) {
            // Blank or invalid names from the parsed list are skipped.
            if (!Validators.correctString(name)) {
                continue;
            }
            String className = modulePackage + name + ".Module";
            try {

                ErrorLogger.info(this, "Instantiem : " + className);
                // A loaded class that is not an AppModule throws ClassCastException. That
                // exception is not caught here and ends the loop.
                AppModule module = (AppModule) Class.forName(className).newInstance();
                module.init(args, hashtable);
                // A module is added only after init returns normally, so a ModuleException keeps
                // it out of the list.
                this.modules.add(module);
                loadedModules += (name + ",");
                ErrorLogger.info(this, "Instantiere reusita");
            } catch (InstantiationException e) {
                ErrorLogger.logException(this, e);
            } catch (IllegalAccessException e) {
                ErrorLogger.logException(this, e);
            } catch (ClassNotFoundException e) {
                // modules that are not present are skipped
            } catch (ModuleException e) {
                ErrorLogger.logException(this, e);
            }
        }
    }

}
