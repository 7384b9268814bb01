/*
 * Process-wide holder of the license request state that the beacon thread sends and the response
 * handler resets. The first getInstance call builds the instance: it loads or creates a persistent
 * install id, draws a fresh session id, prepares a beacon carrying the install id and system info,
 * and creates the beacon thread without starting it. setLicenseState then records the license
 * bean, request type and reseller id for the next beacon.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.licensing.noarch.beans.LicenseBean;
import ro.prinezo.licensing.noarch.v2024.LicenseBeacon;
import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponseProcessor;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;
import ro.prinezo.utils.noarch.FileUtils;

public final class LicenseManager2 {

	private static LicenseManager2 instance;
	
	/**
	 * Beacons flow only after start is called on this thread; the constructor merely creates it.
	 */
	public Thread sender = null;
	public List<LicenseBeaconResponseProcessor> responseProcessors = new ArrayList<>();
	
	LicenseBean licenseBean = null;
	
	/**
	 * Read by the beacon thread on every pass and reset to NO_LICENSE_CHANGES by the response
	 * handler once a requested license has been processed.
	 */
	public LicenseRequestType requestType = LicenseRequestType.NO_LICENSE_CHANGES;
	
	UUID resellerId = null;
	
	
	/**
	 * One of the four request types makes the next beacon carry l and resellerId;
	 * NO_LICENSE_CHANGES makes it carry neither.
	 */
	public final void setLicenseState(LicenseBean l, LicenseRequestType requestType, UUID resellerId) {
		this.licenseBean = l;
		this.requestType = requestType;
		this.resellerId = resellerId;
	}
	
	 // the lock is held for the duration of the operation. As only one thread will be able to enter it, 
	// it won't be possible for two threads to create two instances of the class.
	public static synchronized LicenseManager2 getInstance() {
		if (instance == null) {
			instance = new LicenseManager2();
		}
	    return instance;
	}
	private LicenseManager2(){
		Gson gson = new GsonBuilder().create();

		// The install id is kept in installid.json under the application directory so it survives
		// restarts, while the session id below is new for each process.
		final UUID installId = loadOrCreateInstallId( XmlLauncher.appDir + File.separator + "installid.json");
		final UUID sessionId = UUID.randomUUID();
		
		LicenseBeacon licenseBeacon = new LicenseBeacon();
		licenseBeacon.setInstallId(installId);
		licenseBeacon.setSystemInfo(AppLauncher.systemInfo);
		
		final BeaconUrlBuilder svc = new BeaconUrlBuilder(sessionId);
		this.sender = new BeaconThread(this, svc, gson, installId, sessionId, licenseBeacon);
	}

	/**
	 * Returns the UUID stored as a JSON string at path, or writes and returns a new one when the
	 * file is absent; any failure, such as a malformed stored id, yields null.
	 */
	private static UUID loadOrCreateInstallId(final String path) {
		try {
			if (new File(path).exists()) {
				return UUID.fromString( (String) AmountFormatter.readJsonFile(path, String.class));
			}
			// fisierul NU exista => il creez
			final UUID uuid = UUID.randomUUID();
			final String json = new Gson().toJson(uuid.toString());
			FileUtils.writeTextToFile(path, json);
			return uuid;
		} catch(final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
