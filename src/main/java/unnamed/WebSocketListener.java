/*
 * Web socket callbacks for WebSocketManagerThread. Each text message is logged and handed to the
 * response handler. A disconnect moves the owner thread to ERROR, so its loop reconnects after its
 * pause.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;

final class WebSocketListener extends WebSocketAdapter {

  private BeaconResponseHandler handler ;

  private WebSocketManagerThread owner;

  WebSocketListener(WebSocketManagerThread owner, BeaconResponseHandler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public final void onTextMessage(WebSocket ws, String textMessage) {

    ErrorLogger.info(this, "Received text " + textMessage);

    // Nothing is sent back on the socket; the handler only receives the text.
    handler.onMessage(textMessage) ;

    ErrorLogger.info(this, "No reply given");
  }

  @Override
  public final void onDisconnected(WebSocket ws,
      WebSocketFrame serverCloseFrame,
      WebSocketFrame clientCloseFrame, boolean closedByServer) {
    // Runs on the library's thread; the owner's loop picks up the new state on its next pass.
    owner.setState(ConnectionState.ERROR);
  }
}
