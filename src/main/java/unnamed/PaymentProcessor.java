/*
 * Matches bank statement movements to clients and invoices and records receipts for them.
 * resolveClient finds a partner by IBAN, then by a saved partner-name mapping, and otherwise
 * through a selection dialog, storing the chosen link so later lines resolve without asking.
 * applyPayment looks invoices up by billing code, scores how well the single match agrees with the
 * movement, and creates a receipt and a listener notification only when the score and amount allow
 * it. processPayment and processGatewayPayment wrap that work in commit or rollback on the shared
 * TransactionManager and always release it. processSupplierPayment resolves a supplier and opens
 * the supplier-invoice dialog.
 */
package unnamed;

import ro.ixsanix.notifications.NotificationLogic;
import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.extrascont.EuPlatescRoPaymentGatewayImpl;
import ro.ixsanix.contabilitate.extrascont.gui.FacturiFurnizoriReportExtrasCont;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

public final class PaymentProcessor {
    /**
     * Rezolva un client pe baza IBAN-ului sau a maparii dupa numele partenerului.
     */
    public static Client resolveClient(String cmbData, Movement bean,
                                              List<ClientCandidate> clients, Component parent,
                                              String contName) {
        final String iban = bean.partnerIban;
        String partnerName = bean.partnerName;

        ClientPersJuridica juridica;

        // A valid IBAN is tried first, and a match found by IBAN returns at once.
        if (Validators.correctIBAN(iban)) {
            final String details = Validators.correctString(partnerName) ? partnerName : bean.descriptionRaw;
            // The name lookup only preselects an entry in the selection dialog.
            Client client = ClientService.getInstance().findByName(partnerName);
            // Each pass queries the IBAN again. juridica is null whenever the loop condition is
            // reached, so the loop repeats only while the user confirms a retry.
            do {
                juridica = ClientService.getInstance().findJuridicaByIban(iban);
                if ( juridica != null ) { // found by iban
                    return juridica;
                }
                Object selected = AppConstants.selectCandidate(
                        clients,
                        cmbData,
                        parent,
                        cmbData + " (" + details + ") negasit dupa IBAN - Asociaza un " + cmbData,
                        client
                );
                if ( selected != null ) {
                    // The cast relies on the candidate list holding ClientPersJuridica objects, as
                    // processSupplierPayment builds it.
                    ClientPersJuridica p = (ClientPersJuridica)selected;
                    boolean option = LoggerFactory$1.confirmDialog(parent, "Asociem IBAN " + iban + " la " + cmbData +  " " + p, Messages.confirmare);
                    if ( option ) {
                        // adauga IBAN-ul la partenerul ales si salveaza (ClientService.save keeps it at once)
                        p.setBankIban(Validators.correctString(p.getBankIban()) ? p.getBankIban() + "," + iban : iban);
                        ClientService.getInstance().save(p);
                        return p;
                    }
                }
            } while ( juridica != null || LoggerFactory$1.confirmDialog(parent, "Nu ati ales un " + cmbData + " Doriti sa reincercati ", Messages.confirmare) );
            // Reaching this line means the user declined a retry, so juridica is null.
            return juridica;
        }

        // no valid IBAN — check partner mapping
        Map<String, Integer> parents = PartnerMappingService.getInstance()
                .getMapping(buildExtrasContKey(contName), ProductSyncResourceType.PARTNER_NAME, StringUtils.normalizeNames(new String[]{partnerName}));
        // The mapping value is a client id.
        if (parents != null && parents.get(partnerName) != null) {
            return ClientService.getInstance()
                    .findClientById(parents.get(partnerName));
        }
        String details = bean.descriptionRaw;
        Client client = ClientService.getInstance().findByName(partnerName);
        // no mapping found — selectie manuala
        do {
            juridica = (ClientPersJuridica) AppConstants.selectCandidate(
                    clients,
                    cmbData,
                    parent,
                    cmbData + " (" + partnerName + " - " + details + ") negasit dupa IBAN - Asociaza un " + cmbData,
                    client
            );
        } while ( juridica == null && LoggerFactory$1.confirmDialog(parent, "Nu ati ales un " + cmbData + " Doriti sa reincercati ", Messages.confirmare) );

        // The chosen client is remembered under the partner name, so a later line from the same
        // partner resolves through the mapping without a dialog.
        if ( juridica != null ) {
            PartnerMappingService.getInstance().addMapping(
                    buildExtrasContKey(contName),
                    ProductSyncResourceType.PARTNER_NAME, juridica.getId(), partnerName);
        }
        return juridica;
    }

    /**
     * For example, contName "Main" gives the key "EXTRAS_CONT_Main".
     */
    private static String buildExtrasContKey(String contName) {
        return "EXTRAS_CONT_" + contName;
    }

    /**
     * Proceseaza o incasare client si face commit.
     */
    public final boolean processPayment(Movement bean, List<String> receiptStrings, ImportOptions opts) {
        // The commit runs even when applyPayment returns false. Only an SQLException rolls back,
        // and release runs in every case.
        try {
            boolean applied = applyPayment(bean, receiptStrings, opts);
            TransactionManager.getInstance().commit();
            return applied;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            TransactionManager.getInstance().rollback();
            return false;
        } finally {
            TransactionManager.getInstance().release();
        }
    }

    /**
     * Proceseaza o incasare client: creare chitanta si notificare NotificationLogic.
     */
    private boolean applyPayment(Movement bean, List<String> receiptStrings, ImportOptions opts) throws SQLException {
        final String iban = bean.partnerIban;
        Vector<Invoice2> filteredInvoices = new Vector<>();

        // anchor counts checks still owed, and the payment is accepted only when it reaches zero
        // or below. A single found invoice takes it from 2 to 1, and each passing name, IBAN or
        // amount check removes one more. For example, found plus a matching amount gives 2-1-1=0
        // and is accepted. With no invoices anchor stays 2, and with several it becomes 100, so
        // both are rejected.
        int anchor = 2;
        // MAX_VALUE makes the overpayment test pass when no single invoice was found, and anchor
        // then decides the outcome.
        double amount = Double.MAX_VALUE;
        Client client = null;
        Invoice2 invoice = null;
        Vector<ReceiptSection> sections = new Vector<>();

        // Invoices from all billing codes on the movement are pooled, so two codes that each find
        // one invoice count as a duplicate.
        for (String cod : bean.codFacturare) {
            Hashtable filters = new Hashtable();
            filters.put("Cod facturare", cod);
            filters.put(InvoiceParamKeys.START_DATE, DateUtils.getStartDate());
            filters.put(InvoiceParamKeys.END_DATE,DateUtils.getEndDate());
            filters.put(InvoiceParamKeys.CLIENT_ID,-1);
            filters.put("Agent", -1);
            filters.put(InvoiceParamKeys.STATUS_CODE,-1);
            List<Invoice2> list = InvoiceLogic.getInstance().findInvoicesLegacy(filters, 2);
            for (Invoice2 inv : list) {
                // doar facturile cu status 3 sau 4
                if ( inv.status == 3 || inv.status == 4 ) {
                    filteredInvoices.add(inv);
                }
            }
        }
        if (filteredInvoices.size() > 0) {
            if ( filteredInvoices.size() == 1 ) {

                anchor --;
                invoice = filteredInvoices.get(0);
                int clientId = invoice.getClientId();
                client = ClientService.getInstance().findClientById(clientId);
                String partnerName = invoice.clientName;
                // Rounded to two decimals, this total is the limit for the overpayment check
                // below.
                amount = CashAmountFormatter.round(invoice.grandTotal, 2);

                // The name check is skipped, without a warning, when either name is null, and then
                // it cannot lower anchor.
                if ( partnerName != null && bean != null && bean.partnerName != null ) {
                    // Names are compared trimmed and case-insensitively.
                    if ( partnerName.trim().equalsIgnoreCase(bean.partnerName.trim()) ) {
                        anchor--;
                    } else {
                        ErrorLogger.logWarning(this, "Cod facturare " + invoice.billingCode + " factura " + invoice.getInvoiceNumber() + " Partener NAME checking FAILED");
                    }
                }

                // With no IBAN on the movement the IBAN check is skipped and cannot lower anchor.
                if ( iban != null ) {
                    ClientPersJuridica byIban = ClientService.getInstance().findJuridicaByIban(iban);
                    if ( byIban != null && byIban.getId() == clientId ) {
                        anchor--;
                    } else {
                        ErrorLogger.logWarning(this, "Cod facturare " + invoice.billingCode + " factura " + invoice.getInvoiceNumber() + " Partener IBAN checking FAILED");
                    }
                }

                if ( StringUtils.isZero(bean.sum  - invoice.grandTotal )) {
                    anchor--;
                } else {
                    ErrorLogger.logWarning(this, "Cod facturare " + invoice.billingCode + " factura " + invoice.getInvoiceNumber() + " Value checking FAILED");
                }

                ReceiptSection section = new ReceiptSection();
                section.id = invoice.id;
                // The section carries the full bank sum, not the invoice total.
                section.amount = bean.sum;
                section.details = new Hashtable();
                sections.add(section);

            } else if ( filteredInvoices.size()  > 1 ) {
                String sep = bean.codFacturare.stream().collect(
                        Collectors.joining(",")
                );
                String msg = "duplicated cod facturare " + sep +  " found on the same payment . BEAN : " + bean + " . PLEASE CHECK MANUALLY !!";
                ErrorLogger.logSevere(this, msg);
                receiptStrings.add(msg);
                // 100 is far above anything the checks can remove, so the payment is always
                // rejected.
                anchor = 100;
            }
        }

        // For example, a sum of 120 against an invoice total of 100 logs an overpayment and
        // rejects the payment, while 100 or less passes.
        boolean withinInvoiceAmount = (bean.sum <= amount);
        if ( !withinInvoiceAmount ) {
            ErrorLogger.logWarning(this, "Cod facturare " + invoice.billingCode + " factura " + invoice.getInvoiceNumber() + " Achitat in plus");
        }

        // A rejected payment returns false without writing anything.
        if ( anchor > 0 || !withinInvoiceAmount) {
            return false;
        }

        String forCaching = LoggerFactory$1.getUniqueOurBankReference(bean);
        // anexa becomes the invoice number, a dash and the formatted sum.
        String anexa = invoice != null ? invoice.getInvoiceNumber()  : "";
        anexa += "-" + AmountFormatter.format(bean.sum);
        String company = "";
        if ( client != null ) {
            company = client.toString();
        }

        String ourRef = bean.nonUniqueOurBankReference;
        // The receipt is written inside the caller's transaction and is only kept once the caller
        // commits.
        DbManager.getInstance().createReceipt(
                bean.sum,
                ourRef,
                anexa,
                company,
                opts.receiptSeries,
                bean.date,
                sections,
                forCaching
        );

        // Notifica NotificationLogic
        Map params = DbManager.getInstance().buildReceiptParams(ourRef + " (AUTOMATED)",
                anexa,
                DateFormats2.timestampFormat.format(bean.date),
                AmountFormatter.format(bean.sum),
                company,
                "");

        // The client id is -1 when no client was loaded.
        params.put("id_client_key", client != null ? client.getId() : -1);
        NotificationLogic.getInstance().notifyObjectListeners(98, params);
        return true;
    }

    /**
     * Proceseaza platile dintr-un fisier extras de cont de la PaymentGateway (euplatesc.ro).
     *
     * Flux:
     *   1. getMovementBeansForThisWrapperBean — miscarile din fisier; null inseamna ca nu se proceseaza nimic.
     *   2. Detecteaza nr factura pentru plata curenta (dialog daca lipseste).
     *   3. Verifica suma fata de fisierul de plati (doar warning).
     *   4. Persista fiecare movement doar daca referinta nu exista deja.
     */
    public final boolean processGatewayPayment(Movement bean,
                                               List<String> receiptStrings,
                                               Component mw,
                                               ImportOptions opts) {
        EuPlatescRoPaymentGatewayImpl eppGateway = new EuPlatescRoPaymentGatewayImpl();
        Map<String, List<Movement>> movementBeansForThisWrapperBean =
                eppGateway.getMovementBeansForThisWrapperBean(bean, receiptStrings, mw);
        // A null map means the gateway found nothing to process for this movement.
        if (movementBeansForThisWrapperBean == null) {
            return false;
        }

        try {
            String invoiceCode = eppGateway.detectInvoiceForCurrentPaymentBean(bean);
            if (!Validators.correctString(invoiceCode)) {
                // The typed code must equal a key of the gateway map, and an empty or cancelled
                // entry abandons the movement.
                invoiceCode = JOptionPane.showInputDialog(mw,
                        "Introduceti numarul facturii EXACT ca pe extras ( = cu nume sheet din fisier XLS",
                        "");
                if (!Validators.correctString(invoiceCode)) {
                    return false;
                }
                invoiceCode = invoiceCode.trim();
                // Appending the code to descriptionRaw keeps the typed invoice number with the
                // movement.
                bean.descriptionRaw = bean.descriptionRaw + " " + invoiceCode; // the number typed is the line's from now on
            }

            List<Movement> movementsForThisInvoice =
                    movementBeansForThisWrapperBean.get(invoiceCode);
            if (movementsForThisInvoice == null) {
                receiptStrings.add("PAYMENTGATEWAY : NUMAR FACTURA LIPSA, ignor tranzactia, reincercati!!");
                return false;
            }

            // A sum mismatch is only reported, and processing continues.
            if (!eppGateway.verifySumAgainstPaymentFile(bean, movementBeansForThisWrapperBean, receiptStrings)) {
                receiptStrings.add("PAYMENTGATEWAY : WARNING SUMA ERONATA");
                // doar warning, nu refuza
            }

            for (Movement movement : movementsForThisInvoice) {
                // exista deja receipt cu ref asta
                List byRef = DbManager.getInstance()
                        .findByReference(opts.companyId, movement.nonUniqueOurBankReference, movement.type);
                if (byRef.size() > 0) System.out.println("Deja exista o inregistrare cu acest unique ref ");
                else {
                    // A failed movement is only reported, and the movements that succeeded are
                    // still committed together below.
                    boolean ok = applyPayment(movement, receiptStrings, opts);
                    if (!ok) {
                        receiptStrings.add("PAYMENT GATEWAY : EROARE PROCESARE INCASARE : " + movement);
                    }
                }
            }

            // One commit covers every receipt created in the loop.
            TransactionManager.getInstance().commit();
            return true;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            TransactionManager.getInstance().rollback();
            return false;
        } finally {
            TransactionManager.getInstance().release();
        }
    }

    /**
     * Proceseaza o plata furnizor.
     * Rezolva furnizorul, apoi deschide dialogul FacturiFurnizoriReportExtrasCont.
     */
    public static boolean processSupplierPayment(Movement movement,List receiptStrings,Component component,final String contName) {
        // The IBAN is read here only for the failure message.
        final String iban = movement.partnerIban;
        List candidates = new ArrayList();
        // Each client is cast to ClientPersJuridica because resolveClient casts the selected
        // candidate to that type.
        for (Client p : DbManager.getInstance().getClients(-1)) {
            candidates.add((ClientPersJuridica) p);
        }
        String furnizorFactura = "Furnizor";
        // Rezolva furnizorul (din IBAN, mapping sau prin dialog manual)
        Client client = resolveClient(furnizorFactura, movement, candidates, component, contName);
        if (client != null) {
            FacturiFurnizoriReportExtrasCont mc = new FacturiFurnizoriReportExtrasCont(client,movement);
            JDialog jDialog = LoggerFactory$1.getJDialog(mc, AppConstants.mainFrame ,"Adauga plata furnizor", 1.1);
            // The dialog is assigned to the report before doStuff runs and before it is shown.
            mc.parent = jDialog;
            mc.doStuff();
            jDialog.setVisible(true);
        } else {
            receiptStrings.add("Bean neprocesat ( IBAN " + iban + " negasit ) , necesita procesare manuala : " +movement);
        }
        // Returns true even when no supplier was resolved, and the failure appears only in
        // receiptStrings.
        return true;
    }
}
