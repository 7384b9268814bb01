/*
 * init stores the configuration, or null, in InvoiceLogic before anything else, so invoices see
 * null when the file is absent. Only when a configuration exists does it start a daemon timer that
 * polls the upload statuses.
 */
package ro.ixsanix.restaurant.modules.efactura;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import unnamed.AppModule;
import unnamed.EFacturaStatusPoller;
import unnamed.ErrorLogger;
import unnamed.InvoiceLogic;
import unnamed.ModuleException;

// The e-Factura module: hands conf/efactura.properties to the invoices and asks the gateway for the upload statuses on a
// timer.
public class Module implements AppModule {

    @Override
    public void init(String[] args, Hashtable context) throws ModuleException {
        EFacturaServiceConfiguration config = EFacturaServiceConfiguration.load();
        InvoiceLogic.getInstance().eFacturaConfig = config;
        if (config == null) {
            ErrorLogger.info(this, "e-Factura : conf/efactura.properties missing, no upload and no status poll");
            return;
        }
        // The long literal keeps the product in long; 10 minutes gives 600000 ms, the first poll
        // runs after one period, and later polls follow every period.
        long period = config.getStatusPollMinutes() * 60000L;
        new Timer("efactura-status", true).schedule(new TimerTask() {
            @Override
            public void run() {
                // Every exception is caught so that the Timer's thread survives; an uncaught one
                // would end it and stop all later polls.
                try {
                    EFacturaStatusPoller.poll();
                } catch (Exception e) {
                    ErrorLogger.logException(Module.class, e);
                }
            }
        }, period, period);
    }
}
