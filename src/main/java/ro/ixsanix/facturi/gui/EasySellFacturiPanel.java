/*
 * Builds the invoicing screen as a tab pane holding an AddFacturaPanel and a FacturiEmiseReport,
 * attaches an action object to each and publishes the add panel through the InvoiceLogic
 * singleton. doStuff creates every child, so it must run before reset or any static getter is
 * used. The getters give other classes direct access to the three children.
 */
package ro.ixsanix.facturi.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.AddFacturaAction;
import unnamed.BasePanel;
import unnamed.FacturiEmiseAction;
import unnamed.InvoiceLogic;
import unnamed.Printable;

public class EasySellFacturiPanel extends BasePanel implements Printable {
	private JTabbedPane content = null;

	private AddFacturaPanel addFacturaPanel;
	private FacturiEmiseReport facturiEmisePanel;

	@Override
	public void doStuff() {
		content = new JTabbedPane();
		this.addFacturaPanel = new AddFacturaPanel(this);

		this.content.add("Adauga factura", this.addFacturaPanel);

		facturiEmisePanel = new FacturiEmiseReport();
		// The report's own doStuff runs before its getName supplies the tab title and before its
		// action is attached.
		facturiEmisePanel.doStuff();

		this.content.add(facturiEmisePanel.getName(), facturiEmisePanel);
		// Stored in the shared InvoiceLogic instance so code that only holds that singleton can
		// reach this add panel.
		InvoiceLogic.getInstance().addFacturaPanel = this.addFacturaPanel;

		facturiEmisePanel.action = new FacturiEmiseAction(this);
		
		addFacturaPanel.action = new AddFacturaAction(this);

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		// One cell with both weights at 1 and fill BOTH lets the tabs take all of the panel's
		// space.
		add(this.content, gridBagConstraints);
	}

	@Override
	public final void reset() {
		// Only the add panel's magazii combo is cleared; the report tab is left as it is.
		this.addFacturaPanel.magazii.removeAllItems();
	}

	public static AddFacturaPanel getAddFacturaPanel(
			EasySellFacturiPanel theEasySellFacturiPanel) {
		return theEasySellFacturiPanel.addFacturaPanel;
	}

	public static JTabbedPane getContent(
			EasySellFacturiPanel theEasySellFacturiPanel) {
		return theEasySellFacturiPanel.content;
	}

	public static FacturiEmiseReport getFacturiEmisePanel(
			EasySellFacturiPanel theEasySellFacturiPanel) {
		return theEasySellFacturiPanel.facturiEmisePanel;
	}
}
