/*
 * Background thread that owns one serial port and answers card reads from the access readers on
 * it. The constructor turns a reader list into access rule objects keyed by reader id and
 * extension. run opens the port and starts one ReaderThread per distinct reader id, all sharing
 * one SerialWriter. It then reads messages, asks the matching rule for a decision and writes the
 * replies. When the reconnecting flag is set or opening fails, the writer is closed, the thread
 * waits 10 seconds and opens the port again, with no end.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;

import ro.ixsanix.acces.AccesInterface;
import ro.prinezo.utils.noarch.Validators;

public final class SerialPortReaderThread extends Thread {

  /**
   * Port name passed to CommPortIdentifier; if it fails Validators.correctString, run only shows
   * an error dialog and returns.
   */
  private String portName ;

  /**
   * Access rule for each reader and extension pair, keyed the way buildKey makes it.
   */
  public Hashtable<String, AccesInterface> readers = new Hashtable<String, AccesInterface>();

  /**
   * Used as a set of distinct reader ids, so two entries with the same id but different extensions
   * give one ReaderThread.
   */
  private Hashtable<Integer, Integer> readerIds = new Hashtable<Integer, Integer>();

  /**
   * Guarded by this object's lock through the synchronized accessors, so a change made on another
   * thread is seen by the read loop.
   */
  private boolean reconnecting = false;

  /**
   * Build an ID from the given parametres
   *
   * @param readerId
   * @param ext
   * @return String
   *
   */
  private static String buildKey(int readerId, int ext) {
    // For example, reader 3 and extension 1 give "3_1"; the same key is built from incoming
    // messages to find the rule.
    return "" + readerId + "_" + ext ;
  }

  /**
   * readers is a comma-separated list of id=model=ext entries; for example
   * "1=InReader=0,2=OutReader=1" gives the keys "1_0" and "2_1". Every rule receives the same
   * comma-separated subscription list, and a non-integer id throws a RuntimeException.
   */
  public SerialPortReaderThread(String portName, String readers, String subscriptions) {
    this.portName = portName;

    Vector<String> rdrs= StringUtils.split(readers, ',');


    for(int i=0;i<rdrs.size();i++) {
      Vector<String> rawReader = StringUtils.split(rdrs.elementAt(i), '=');
      String strId = rawReader.get(0);
      String model = rawReader.get(1);
      String strExt = rawReader.get(2);
      int id = -1;
      int ext = -1;
      if (Validators.correctInteger(strId)) {
        id = Integer.parseInt(strId);
        ext = Integer.parseInt(strExt);
      } else {
        throw new RuntimeException("Parametri incorecti");
      }

      AccesInterface ae = AccesRuleFactory.createAccess(model);

      ae.setTipAbonamente(StringUtils.split(subscriptions, ','));

      String key = buildKey(id,ext);

      System.out.println("Thread : " +  getName() + ": Add interface : key = " + key + " class = " + ae.getClass().getName());

      this.readers.put(key,  ae);

      readerIds.put(id, id);

    }
  }

  public final synchronized void setReconnecting(boolean b) {
    this.reconnecting = b;
  }

  public final synchronized boolean isReconnecting() {
    return this.reconnecting;
  }

  public final void run() {

    if (Validators.correctString(this.portName)) {

      while(true) {
        // Cleared at the start of every cycle; otherwise the read loop below would exit at once
        // after a reconnect.
        setReconnecting(false);
        SerialWriter serialWriter = null;
        ErrorLogger.info(this, "(re) initializing port: " + this.portName);
        try {

          // // // // create an instance of the serial communication class
          CommPortIdentifier portIdentifier =
              CommPortIdentifier.getPortIdentifier(this.portName);
          // The open waits up to 5000 ms for the port.
          SerialPort port = (SerialPort) portIdentifier.open("SoyalLogic", 5000);
          serialWriter = new SerialWriter(port, this);
          InputStream     in;

          in = port.getInputStream();

           // ReaderThread starts are spaced 100 ms apart, and all of them write through the same
           // SerialWriter.
           for (Integer rdr : this.readerIds.keySet()) {
             ReaderThread rt = new ReaderThread(rdr, this, serialWriter);
             rt.start();
             Thread.sleep(100L);
           }

           // Runs until something sets reconnecting; read errors are only logged and the loop goes
           // on.
           while (!isReconnecting()) {
            try {

              short[] data = LoggerFactory$1.getShortArray(LoggerFactory$1.readMessage(in));

              // // // // verificam daca comada este 0x09 si daca e online read 0x02
              if (data[3] == (short) 0x09 && data[5] == (short) 0x02) {

                System.out.println("Card online READ : " + HexUtils.toHexString(data));

                System.out.println("Get Online Reader " + data[4]);

                // The reader address is at index 4 and the extension is third from the end. For a
                // 20-element message, the extension is data[17].
                short reader = data[4];

                 short ext = data[data.length - 3];

                 System.out.println("Get Online Ext : data.legth = " + data.length + " ext : " + ext);

                 String key = buildKey(reader, ext);

                 AccesInterface rule = this.readers.get(key);

                 // An unknown reader and extension pair is only printed and gets no reply.
                 if (rule != null) {
                   boolean decision = rule.getResponse(data);

                   short[] content;

                   // The first content value is 4 when the rule accepts the read and 5 when it
                   // refuses. The 255-element buffer is wrapped for this reader before it is
                   // written.
                   if (decision) {
                     content = new short[255];
                     content[0] = 4;
                   } else {
                     content = new short[255];
                     content[0] = 5;
                   }

                  short[] allOff = LoggerFactory$1.wrapData(content, reader, 1);

                  if (allOff != null) {
                    serialWriter.write(allOff);
                  }

                  // A second message with first value 0x2D follows every decision for the reader.
                  content = new short[255];
                   content[0] = (short) 0x2D;

                   serialWriter.write(LoggerFactory$1.wrapData(content, reader, 1));
                 } else {
                   System.out.println("Cititor negasit in hashtable");
                 }
              }

              // // // // read every 100ms to avoid excessive 'polling'
              Thread.sleep(100L);
            } catch (IOException io) {
              // Logged and ignored, so one bad message does not tear down the port; an interrupted
              // pause is ignored as well.
              ErrorLogger.log(this, io);
            } catch (InterruptedException e) {
            }
          }
        } catch (PortInUseException e) {
          // A busy port is reported in a dialog and retried on the next cycle, like any other
          // failure.
          LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Acces: port ocupat : \"" + this.portName + "\"", Messages.nuPotContinua);
          setReconnecting(true);
        } catch (Exception e) {
          ErrorLogger.log(this, e);
          setReconnecting(true);
        }
        // the port and its reader threads end before the next connection opens it again
        if (serialWriter != null) {
          serialWriter.close();
        }
        try {
          // Ten-second pause between a failed or abandoned connection and the next attempt.
          Thread.sleep(10000L);
        } catch (InterruptedException e1) {
        }
        String msg = "Soyal Logic : reconnecting !!";
        System.out.println(msg);
        ErrorLogger.log(this, msg);
      } // // while(true)
    } else {
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Acces: port INCORECT : \"" + this.portName + "\"", Messages.nuPotContinua);
    }
  }
}
