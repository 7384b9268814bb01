/*
 * Builds the beacon websocket address by filling the session id into the #{sessionid} placeholder
 * of the configured beaconUrl value, or of the built-in default.
 */
package unnamed;

import java.util.UUID;

import net.andreinc.aleph.AlephFormatter;

public final class BeaconUrlBuilder {
	private UUID sessionId;
	public BeaconUrlBuilder(final UUID id){
		this.sessionId = id;
	}

	public final String buildSocketUrl()
	{
		final String socketUrl = AlephFormatter.str(ConfigService.getInstance().getValue("beaconUrl", "wss://beacon-service.example/beacon?sessionid=#{sessionid}"))
		.arg("sessionid", this.sessionId).fmt();
		ErrorLogger.info(this, "SocketReaderLogic connecting to " + socketUrl);
		return socketUrl;
	}
}
