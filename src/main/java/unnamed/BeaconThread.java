/*
 * Background thread that sends the license beacon as JSON over a websocket session. It opens the
 * session with a response handler bound to itself, waits ten seconds, then loops forever. Each
 * pass copies the manager's request type into the beacon, attaches or clears the license bean and
 * reseller id by that type, serializes the beacon with the shared Gson and sends it if a socket
 * exists, then sleeps ten minutes.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.UUID;

import ro.prinezo.licensing.noarch.v2024.LicenseBeacon;

public final class BeaconThread extends Thread
{
	private LicenseBeacon beacon;
	
	public final LicenseManager2 manager;
	private BeaconUrlBuilder socketLogic;
	public final Gson gson;
	public final UUID installId;
	public final UUID sessionId;
	BeaconThread(final LicenseManager2 manager, BeaconUrlBuilder socketLogic, Gson gson, UUID installId, UUID sessionId, LicenseBeacon beacon){
		super();
		this.manager = manager;
		this.socketLogic = socketLogic;
		this.gson = gson;
		this.installId = installId;
		this.sessionId = sessionId;
		this.beacon = beacon;
	}
	@Override
	public final void run()
	{
		// The handler reads this thread's manager, ids and Gson, so responses are checked against
		// the same session that sends.
		WebSocketManagerThread session = new WebSocketManagerThread(socketLogic, new BeaconResponseHandler(this));
		try
		{
			// Interrupts during either sleep are caught and ignored, so interrupting this thread
			// neither stops it nor shortens later waits.
			Thread.sleep(10_000);
		}
		catch(InterruptedException ie){}
		
		// sends the beacon every 10 minutes, with the license request attached while one is pending
		while(true) {
			
			beacon.setLicenseRequestType(manager.requestType);
			// A null request type makes this switch throw NullPointerException, ending the thread;
			// a type not listed leaves the previous request and reseller id on the beacon.
			switch(manager.requestType) {
				case INVALID_LICENSE: case MUST_EXTEND: case ALTERATION_REQUESTED:case NO_LICENSE_ON_CLIENT:
					beacon.setLicenseRequest(manager.licenseBean);
					beacon.setResellerId(manager.resellerId);
				break;
				case NO_LICENSE_CHANGES:
					beacon.setLicenseRequest(null);
					beacon.setResellerId(null);
				break;
			}
				final String message = gson.toJson(beacon);
				// With no socket, this pass's beacon is dropped, not queued; the next try comes
				// ten minutes later.
				if (session.socket == null) {
					ErrorLogger.error(WebSocketManagerThread.class.getName(), "current Socket is NULL !! ");
				} else {
					ErrorLogger.debug(WebSocketManagerThread.class.getName(), "Actually sending message : " + message);
					session.socket.sendText(message);
				}
				try
				{
					Thread.sleep(10 * 60 * 1000);
				}catch(InterruptedException ie){}
		}
	}
	
}
