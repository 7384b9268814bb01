/*
 * Thread that keeps one web socket open to the URL built by BeaconUrlBuilder, as a state machine
 * over ConnectionState checked every 100 ms. In NOT_CONNECTED it connects: an open socket moves to
 * CONNECTED and a still-connecting one to WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH. A closed socket,
 * an I/O or WebSocketException, or a disconnect reported by WebSocketListener moves to ERROR,
 * which waits 5 seconds and goes back to NOT_CONNECTED. An IllegalArgumentException while
 * connecting leads to CONFIGURATION_ERROR, which ends the thread. The thread starts itself from
 * the constructor.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;

public class WebSocketManagerThread extends Thread {

  private ConnectionState state = ConnectionState.NOT_CONNECTED;

  private BeaconUrlBuilder config;

  private BeaconResponseHandler handler ;

  /**
   * Set on each successful connect and never cleared, so after a drop it still refers to the last
   * socket.
   */
  public WebSocket socket = null;

  public WebSocketManagerThread(BeaconUrlBuilder c, BeaconResponseHandler handler) {
    this.config = c;
    this.handler = handler;

    this.setName("WebSocketClient_ManagementThread");
    // The fields are assigned before start(), so run sees them; the thread runs as soon as the
    // object is built.
    start();
    ErrorLogger.info(this, "STARTED WEBSOCKET WRAPPER THREAD");
  }

  @Override
  public void run() {

     boolean running = true;
     while (running) {
      try {
       try {

         switch(state) {
           case NOT_CONNECTED:
             try {

                 String url = config.buildSocketUrl();
                 ErrorLogger.info(this, "Opening WS : " + url);
                 // Uses a 5000 ms connect timeout, the sub-protocol "tr_json2", a ping every 10
                 // seconds and permessage-deflate. connect() blocks and throws WebSocketException
                 // on failure, which the outer handler turns into ERROR.
                 WebSocket ws = new WebSocketFactory()
                     .setConnectionTimeout(5000)
                     .createSocket(url)
                     .addListener(new WebSocketListener(this, handler))
                     .addProtocol("tr_json2")
                     .setPingInterval(10000L)
                     .addExtension("permessage-deflate")
                     .connect();
                 ErrorLogger.info(this, "Opened OK WS : " + ws);
                 socket = ws;

                 if (socket != null) {
                   WebSocketState wss = socket.getState();
                   switch (wss) {
                     case OPEN:
                       setState(ConnectionState.CONNECTED);
                       break;
                     case CONNECTING:
                       setState(ConnectionState.WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH);
                       break;
                     // Any other socket state leaves the state at NOT_CONNECTED, so the next pass
                     // tries to connect again.
                     default:
                       break;
                   }
                 }

             } catch(IllegalArgumentException e) {
               e.printStackTrace();

               // Not retried: CONFIGURATION_ERROR stops the loop on the next pass.
               setState(ConnectionState.CONFIGURATION_ERROR);
             }
             break;
           case WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH:
             if (socket != null) {
               WebSocketState wss = socket.getState();
               switch(wss) {
                 case OPEN:
                   setState(ConnectionState.CONNECTED);
                   break;
                 case CLOSED:
                   setState(ConnectionState.ERROR);
                   break;
                  default:
                    break;
               }
             }else{
               // Having no socket to wait for counts as a failed attempt.
               setState(ConnectionState.ERROR);
             }
             break;
           case CONNECTED:
             // Checks the socket once per second; WebSocketListener can also move the state to
             // ERROR when the socket disconnects.
             if (socket != null ) {
               WebSocketState wss = socket.getState() ;
               switch (wss) {
                 case CLOSED:
                 case CLOSING:
                   setState(ConnectionState.ERROR);
                   break;
                 default:
                   break;
               }
             }
             try {
               Thread.sleep(1000L);
             } catch (InterruptedException e) {
             }
             break;
           case CONFIGURATION_ERROR:
             ErrorLogger.warn(this, "GIVING UP THIS WEBSOCKET : " + config.buildSocketUrl());
             // Clearing running ends run and with it the thread; no later state change restarts
             // it.
             running = false;
             break;
           case ERROR:
             try {
              // Five-second back-off before reconnecting.
              Thread.sleep(5000L);
             } catch (InterruptedException e) {
             }
             setState(ConnectionState.NOT_CONNECTED);

         }
       } catch (IOException e) {
         e.printStackTrace();
         ErrorLogger.error(WebSocketManagerThread.class.getName(), e.getMessage());

         setState(ConnectionState.ERROR);


       } catch (WebSocketException e) {
         e.printStackTrace();
         ErrorLogger.error(WebSocketManagerThread.class.getName(), e.getMessage());

         setState(ConnectionState.ERROR);
       }
     // // // CAND NU E CONECTAT nu-ncetez string-ul sau programul pur si simplu 'prinde' maximul si innebuneste
       try {
         Thread.sleep(100L);
       } catch (InterruptedException e) {
       }
      } catch(Throwable e) {
       // Catches anything else so that the management loop keeps running.
       ErrorLogger.log(this, e);
      }
     }
  }

  /**
   * Called both from this thread and from WebSocketListener on the library's thread.
   */
  final void setState(ConnectionState s) {
    ErrorLogger.info(this, "Changing State to " + s.toString());
    this.state = s;
  }
}
