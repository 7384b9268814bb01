/*
 * Sends each receipt as an XML document to one or more print servers over HTTP, giving each
 * configured location only the items of its own section. Requests are not sent directly:
 * printReceipt builds one URL per location and appends it to a queue held in the file client.ser.
 * peekFirst, removeFirst and enqueue reread and rewrite that file on every call under this
 * object's lock. connect starts a QueueSender given this driver. configure must run before
 * printReceipt, because it builds the location list that printReceipt walks.
 */
package ro.ixsanix.ecr.client;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AmountFormatter;
import unnamed.AppConstants;
import unnamed.EcrDevice;
import unnamed.EcrDriver;
import unnamed.ErrorLogger;
import unnamed.HexUtils;
import unnamed.HttpClient;
import unnamed.Location;
import unnamed.Payment;
import unnamed.QueueSender;
import unnamed.SaleItem;

/**
 * Tipar pentru Casa de marcat.
 *
 */
public class Generic extends EcrDriver {

    private int ecrClientPort;
    private String ecrClientHost;

    /**
     * Filled by configure with either one "All" location built from ecrClientHost and
     * ecrClientPort, or the entries of locationsList, reduced to a single entry when one of them
     * is named All.
     */
    private Vector<Location> locations;

    private boolean notifyServerErrors;

    /**
     * Set once a locationsList entry named All is seen, and isFinished then defers to the base
     * class instead of returning false.
     */
    private boolean allLocations = false;

    /*
     * Scrie Coada de bonuri in fisier.
     */
    private void writeQueue( Vector<String> queue )
    {
        // Each write replaces client.ser in the working directory with the whole queue, and a
        // failed write is only logged without telling the caller.
        try (FileOutputStream fos = new FileOutputStream("client.ser");
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(queue);
            oos.flush();
        } catch (IOException e) {
            ErrorLogger.error(this, e);
        }
    }

    /*
     * Citeste Coada de bonuri din fisier.
     */
    private Vector<String> readQueue()
    {
        try (FileInputStream fis = new FileInputStream("client.ser");
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            // The cast is unchecked, so the file must hold the vector that writeQueue stored.
            return (Vector<String>) ois.readObject();
        } catch( FileNotFoundException e ) {
        } catch (IOException | ClassNotFoundException e) {
            ErrorLogger.error(this, e);
            // the receipts of an unreadable queue are kept aside, not overwritten by the next write
            new File("client.ser").renameTo(new File("client.ser." + System.currentTimeMillis() + ".bad"));
        }

        // A missing file counts as an empty queue, and so does an unreadable one once it has been
        // renamed aside, so callers always get a vector and never null.
        return new Vector<String>();
    }

    /*
     * Intoarce primul element din coada.
     */
    public synchronized String peekFirst() {
        // Reads the whole file to get one element, and returns null when the queue is empty or
        // unreadable.
        Vector<String> queue = readQueue();
        if( queue.size() > 0 ) {
            return queue.get(0);
        }

        return null;
    }

    /*
     * Sterge primul element din coada.
     */
    public synchronized void removeFirst() {
        // This is a read-modify-write of the file, and synchronized keeps it from interleaving
        // with enqueue or peekFirst on the same driver. An empty queue leaves the file untouched.
        Vector<String> queue = readQueue();
        if( queue.size() > 0 ) {
            queue.remove(0);
            writeQueue(queue);
        }
    }

    /**
     * Appends at the tail, so peekFirst and removeFirst see receipts in the order they were
     * queued.
     */
    private synchronized void enqueue(String item ) {
        Vector<String> queue = readQueue();
        queue.add(item);
        writeQueue(queue);
    }

    @Override
    public void configure(Properties propFile)
    {
        ecrClientHost = propFile.getProperty("ecrClientHost");
	    // Integer.parseInt throws NumberFormatException when ecrClientPort is missing or
	    // malformed.
	    ecrClientPort = Integer.parseInt(propFile.getProperty("ecrClientPort"));

        locations = new Vector<Location>();
        // Multi-locations definition
        String ecrLocations = propFile.getProperty("locationsList");
        // Old mechanism, send all messages to one location only.
        if( ecrLocations == null || ecrLocations.isEmpty() )
        {
            Location loc = new Location();
            loc.host = ecrClientHost;
            loc.port = ecrClientPort;
            loc.name = "All";
            locations.add(loc);
        }
        else // new mechanism, route messages to different printers.
        {
            // Entries are separated by "|". For example, "A|B|All" adds A and B, then on reaching
            // All clears them, keeps only All and ignores any later entries.
            String[] locationsArray = ecrLocations.split("\\|");
            for (String rawLocation : locationsArray) {
                // special thing in case its the same printer for everything
                if( !allLocations )
                {
                    Location loc = new Location(rawLocation);
                    if( loc.name.equalsIgnoreCase("All") )
                    {
                        allLocations = true;
                        locations.removeAllElements();
                        locations.add(loc);
                        break; // we have everything here.
                    }
                    else
                    {
                        locations.add(loc);
                    } // else
                } // if
            } // for
        } // elsee
        // Defaults to true, so the server is checked before each receipt unless
        // serverErrorNotifications is set to something other than true.
        notifyServerErrors = Boolean.parseBoolean( propFile.getProperty( "serverErrorNotifications", "true") );
    } // configure

    @Override
    public boolean connect() {
        // A new sender thread is started each time connect runs, and the method returns true
        // whether or not any server is reachable.
        QueueSender qs = new QueueSender(this);
        qs.start();
        return true;
    } // connect

    @Override
    public void printReceipt( Vector<SaleItem> saleItemList,
                              double totalToBePaid,
                              Vector<Payment> payments,
                              EcrDevice kickDevice,
                              Vector<String> adList,
                              String orderIdentifier,
                              int idOrder, 
				String tokenFiscal, String tokenFiscalSerie, String tokenFiscalIdDocument ) {
        // apelez pentru fiecare locatie printarea separata.
        // the locations' parts are queued together, once no part was cancelled
        Vector<String> toQueue = new Vector<String>();
        for( Location location : locations )
        {
            StringBuffer content = new StringBuffer();

            // printing content
            double totalToBePaidReal = 0;
            // Marks whether this location received any item, and a location with none produces no
            // queue entry at all.
            boolean contine_bon = false;
	    String str_codFiscal = "";
	    // The fiscal code attribute is added only for a valid token. Otherwise the placeholder
	    // becomes empty and the tag keeps a trailing space.
	    if( Validators.correctString(tokenFiscal) )
	    	str_codFiscal = "codFiscal=\"" + tokenFiscal + "\"";
            content.append(AlephFormatter.str("<receipt bonId=\"#{orderidentifier}\" idOrder=\"#{idorder}\" #{codfiscaltoken}>\n")
				.arg( "orderidentifier", orderIdentifier )
				.arg( "idorder", idOrder )
				.arg( "codfiscaltoken", str_codFiscal )
				.fmt()
		);

            for ( int i=0; i < saleItemList.size(); i++ )
            {
                SaleItem saleItem = saleItemList.elementAt(i);
                // An item belongs to a location when its section name matches the location name
                // ignoring case, or when the location is All, which takes every item.
                if( saleItem.numeSectie.equalsIgnoreCase(location.name) || location.name.equalsIgnoreCase("All") )
                {
                    contine_bon = true;
                    // default VAT code
                    String vatCode = "1";
                    if( Validators.correctString(saleItem.codTva) )
                        vatCode = saleItem.codTva + "";

                    // Product names, and ad texts below, are passed through HexUtils.encode before
                    // being placed in attributes.
                    String productName = HexUtils.encode(saleItem.product);
                    content.append( "<product label=\""+ productName +"\" price=\""+ AmountFormatter.formatAmount( saleItem.ppuDupaDiscount ) + "\" priceOriginal=\""+ AmountFormatter.formatAmount( saleItem.ppuOriginal ) + "\""
                            + " quantity=\""+ AmountFormatter.formatQuantity( saleItem.quantity ) + "\" department=\"" + saleItem.departament + "\" group=\""+saleItem.grupa+"\" vat=\""+vatCode+"\" vatRate=\""+ AmountFormatter.formatPrice(saleItem.cotaTva) +"\""
                            + " productCode=\""+ saleItem.cod +"\" />\n");
                    // This running total covers this location only and is computed instead of
                    // taken from totalToBePaid. For example, items at 3.50 x 2 and 1.00 x 1 give
                    // 8.00.
                    totalToBePaidReal += ( saleItem.ppuDupaDiscount * saleItem.quantity );
                } // if
            } // for

            if( contine_bon )
            {
                for ( int i=0; i < adList.size(); i++ ) {
                    String ad = adList.elementAt(i);
                    ad = HexUtils.encode( ad );
                    content.append( "<ad text=\""+ ad +"\" />" );
                } // for

                // finish receipt
                if( location.name.equalsIgnoreCase("All") )
                {
                    // Only the All location lists the real payments with their own names and
                    // amounts.
                    for( int i = 0; i < payments.size(); i++ )
                    {
                        Payment payment = payments.elementAt(i);
                        content.append( "<payment type=\""+ payment.name +"\" amount=\""+ AmountFormatter.formatAmount( payment.amount ) +"\" />" );
                    } // for
                }
                else // mapez intr-unul din cele existente caci un bon / sectie nu are nici o tipologie asignata.
                {
                    // A section location gets a single payment line for its own total. Its type is
                    // the first payment's name if there is one, else the kick device label, else
                    // Cash.
                    String mapping = "Cash";
                    if( kickDevice != null )
                    {
                        mapping = kickDevice.label;
                    }
                    if( payments.size() > 0 )
                    {
                        Payment payment = payments.get( 0 );
                        mapping = payment.name;
                    }
                    content.append( "<payment type=\""+ mapping +"\" amount=\""+ AmountFormatter.formatAmount( totalToBePaidReal ) +"\" />" );
                } // if-else

                content.append("</receipt>\n");

                ErrorLogger.info(this,"Locatia " + location.name + ": Content bon fiscal " + orderIdentifier + ": " + content.toString() );

                if( notifyServerErrors )
                {
	                // The check runs once per location before queuing. A null answer is handled as
	                // no server reachable, and any answer other than OK as the register being
	                // disconnected.
	                String serverStatus = HttpClient.get("http://"+location.host+":"+ location.port +"/ecrPrint/all?verify=on");
	                if( serverStatus == null )
		            {
		                String msg = "<html>Server de casa de marcat negasit la <font color=red size=4>"+ location.host +":"+ location.port +"</font>";
		                msg += "<br>Cauze posibile:<br>1) Server inchis<br>2) Greseli de configurare</html>";

                        // send after user press OK
                        final String[] options = new String[] {"Trimite bonul, va fi tiparit la repornirea serverului",
                                                         "Anuleaza bonul" };
                        String option = null;
                        // The dialog repeats until the user picks an option, because a null choice
                        // is not accepted.
                        while( option == null ) {
                            option = LoggerFactory$1.choiseDialog( AppConstants.mainFrame,
                                                                 msg,
                                                                 "Atentie",
                                                                 options );
                        } // while

                        if( option.equals(options[1]) )
                        {
                            LoggerFactory$1.errorDialog(
                                AppConstants.mainFrame,
                                "BON FISCAL ANULAT !!!! Folositi functia de retiparire !!!",
                                "Atentie");
                            // Returning here leaves toQueue unsent, so no location gets this
                            // receipt and the user is told to use reprinting.
                            return;
                        } // if

		            } // if
	                else
	                if( !serverStatus.equalsIgnoreCase("OK") )
		            {
			            // A reachable server that does not report OK only triggers warnings, and
			            // the receipt is still queued, as the second dialog tells the user.
			            LoggerFactory$1.errorDialog( AppConstants.mainFrame, "<html><font color=red size=5>Casa de marcat deconectata !!!</font><br>Verificati:" +
							                       "<font color=blue><br>1) Casa este conectata la calculator<br>2) Casa este in modul vanzare" +
							                       "<br>3) Scoateti Z (golire)</font></html>", "Atentie");
			            LoggerFactory$1.errorDialog( AppConstants.mainFrame, "<html>Bonul fiscal va fi tiparit AUTOMAT dupa conectarea casei de marcat." +
						                           "<br><font color=\"red\" size=5>NU DATI RETIPARIRE</font></html>", "Atentie");
		            } // elseif
                } // notifyServerErrors
	               
		    try {
		    	// The whole XML is URL-encoded into the xml query parameter of the queued URL. If
		    	// encoding fails, the error is logged and this location's part is left out.
		    	String _content = URLEncoder.encode( content.toString(), "UTF-8" );
			toQueue.add( "http://"+location.host+":"+ location.port +"/ecrPrint/all?xml=" + _content );
		    } catch (UnsupportedEncodingException e) {
                ErrorLogger.error(this, e);
		    } // catch

            } // if		      
        }
        // Parts are enqueued in location order, with one rewrite of the queue file per part.
        for( String item : toQueue ) {
            enqueue( item );
        }
    } // printReceipt

    @Override
    public void onMessage(String message)
    {
        // nu asculta nimeni aici.
    } // onMessage

    @Override
    public void shutdown() {
    }

    @Override
    public boolean isFinished() {
        // Without an All location the driver never reports finished.
        if (allLocations) return super.isFinished();
        else return false;
    }

} // class Generic
