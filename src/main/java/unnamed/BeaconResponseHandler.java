/*
 * Parses each text received over the beacon socket as a JSON license beacon response and checks
 * its install and session ids against those of the owning beacon thread. When both match, the
 * response is offered to every response processor registered on the license manager. A processor
 * that accepts it moves a pending request type back to NO_LICENSE_CHANGES, which the beacon thread
 * reads before its next send. Mismatched ids are reported, and any failure, including a parse
 * error, is logged and swallowed; the method always returns null.
 */
package unnamed;

import java.util.UUID;

import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponse;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;

public final class BeaconResponseHandler {
	private BeaconThread thread;
	public BeaconResponseHandler(final BeaconThread thread) {
		this.thread = thread;
	}
	
	/**
	 * Any exception here, for instance from a null field in the parsed response, ends in the catch
	 * below, so no processor runs and nothing propagates to the socket.
	 */
	public final String onMessage(final String message) {
		try {
		final LicenseBeaconResponse response = thread.gson.fromJson(message, LicenseBeaconResponse.class);
		ErrorLogger.info(this, "Reading LicenseBeaconResponse : " + response.toString());
		final UUID installId = response.getInstallId();
			if(installId.equals(thread.installId)) {
				final UUID sessionId = response.getSessionId();
				if(sessionId.equals(thread.sessionId)) {
					// Every processor is tried, and several may accept the same response; after
					// the first acceptance the type is already NO_LICENSE_CHANGES, so later
					// acceptances only log.
					thread.manager.responseProcessors.stream().forEach(
					responseProcessor -> {
                if(responseProcessor.processResponse(response)) {
                	// a pending license request is answered, so later beacons carry no request
									if ( thread.manager.requestType == null ) {
										ErrorLogger.info(this, "LICENSE MANAGER : AM DESCARCAT CORECT LICENTA DAR STATE CURRENT ESTE " + null + " -> setez NO_LICENSE_CHANGES la urmatoarele beacons");
									} else {
										switch( thread.manager.requestType ) {
											case INVALID_LICENSE: case MUST_EXTEND: case ALTERATION_REQUESTED: case NO_LICENSE_ON_CLIENT:
												ErrorLogger.info(this, "LICENSE MANAGER : AM DESCARCAT CORECT LICENTA (current licenseRequestType = " + thread.manager.requestType + " -> setez  NO_LICENSE_CHANGES la urmatoarele beacons");
												thread.manager.requestType = LicenseRequestType.NO_LICENSE_CHANGES;
												break;
											default:
												// NO_LICENSE_CHANGES or any other type is only
												// logged here; the request type is left as it is.
												ErrorLogger.info(this, "LICENSE MANAGER : AM DESCARCAT CORECT LICENTA DAR STATE CURRENT ESTE " + thread.manager.requestType + " -> setez NO_LICENSE_CHANGES la urmatoarele beacons");
										}
									}
                } 
							});
				} else {
					StringUtils.reportIdMismatch( );
				}
		}else{
			StringUtils.reportIdMismatch( );
		}
		}catch(final Throwable e){
			e.printStackTrace();
			ErrorLogger.logError(this, "json parse error?", e);
		}
		return null;
	}
}
