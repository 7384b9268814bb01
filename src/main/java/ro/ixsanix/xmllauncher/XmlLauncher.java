/*
 * launcherDir comes from the dever.dir system property or "."; appDir starts equal to it.
 */
package ro.ixsanix.xmllauncher;

public class XmlLauncher {

    public static String launcherDir = System.getProperty("dever.dir", ".");
    public static String appDir = launcherDir;
}
