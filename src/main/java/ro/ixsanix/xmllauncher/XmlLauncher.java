package ro.ixsanix.xmllauncher;

/**
 * The folders the outer launcher hands to the program: launcherDir holds its XML values (XmlValues),
 * appDir the program's own data (install id, licence). Both default to the "dever.dir" system property,
 * else the working folder.
 */
public class XmlLauncher {

    public static String launcherDir = System.getProperty("dever.dir", ".");
    public static String appDir = launcherDir;
}
