/*
 * Swing form for building a consumption voucher. The user picks a warehouse, date, time and notes,
 * then a product, quantity and lot, adds the line to an item table and sees a running total. The
 * constructor lays out the header, product, item table, total and action panels, registers
 * listeners on the combos and StockLogic, and finally fills the warehouse combo. The static
 * helpers act on a given panel: addItem, removeItem and clearAll each change itemsTm.data, fire a
 * table refresh and recompute the total so that the table and total label agree.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AmountFormatter;
import unnamed.StringUtils;
import unnamed.Settings;
import unnamed.BasePanel;
import unnamed.ClientCombo;
import unnamed.ClientComboModel;
import unnamed.CancelListener;
import unnamed.CodbareKeyListener;
import unnamed.ConsumItem;
import unnamed.ConsumVoucher;
import unnamed.DateFormats2;
import unnamed.DateUtils;
import unnamed.ItemTableMouseListener;
import unnamed.ItemValueProvider;
import unnamed.LotSelectionListener;
import unnamed.LotsReloadListener;
import unnamed.Magazie;
import unnamed.Messages;
import unnamed.ObservatiiKeyListener;
import unnamed.PrintListener;
import unnamed.ProductSelectionListener;
import unnamed.RecordModel;
import unnamed.ReloadWarehousesListener;
import unnamed.SaveListener;
import unnamed.StockLot;
import unnamed.PanelCallback;
import unnamed.AddConsumItemListener;

public class AddBonConsumPanel extends BasePanel {

	private JPanel parent;
	public StockLogic stockLogic;
	private ClientComboModel xStocksComboModel;
	public JComboBox<Magazie> magazie;

	private JComboBox loturi;
	public ClientCombo produse;
	public JTextField time;
	private JTextField cantitate;
	public JTextField nrDocInput;
	public JLabel detaliiLot;
	private JTextField codbareField;
	private JButton adauga;
	public JTextArea observatii;
	public MDateEntryField data;
	private JLabel totalBon;

	/**
	 * The asterisks match the two legend labels in the bottom panel.
	 */
	private static String[] columnNames = {
			Messages.produs,
			Messages.cantitate,
			Messages.pret + "**",
			Messages.valoare + "*",
	};
	public RecordModel itemsTm;

	/**
	 * Sum of the items' totalPrice, rebuilt from scratch by recalculateTotal.
	 */
	public double totalGeneral;
	PanelCallback action;
	public ConsumVoucher bonConsum;
	private boolean fiscal = true;
	/**
	 * -1 means no lot chosen. resetItemForm restores it, and addItem copies it into each new item.
	 */
	public int idLot = -1;

	@Override
	public void doStuff() {

		stockLogic.addListener( new ReloadWarehousesListener( this ), StockLogic.WAREHOUSES_CHANGED );

		codbareField.addKeyListener( new CodbareKeyListener( this ) );

	}

	public final void showLotDetails( StockLot lot ) {

		// Expects a non-null lot with a non-null expiry date to format.
		detaliiLot.setText( lot.lotNumber + " ; Expira la " + DateFormats2.date.format( lot.expiryDate ) );

	}

	public AddBonConsumPanel( JPanel parent ) {

		this.parent = parent;
		this.stockLogic = StockLogic.getInstance();

		// The product list is read from StockLogic once, when the panel is built.
		xStocksComboModel = new ClientComboModel( StockLogic.getInstance().getStocks() );
		produse = new ClientCombo( xStocksComboModel );
		// The prototype string sets the combo's width without measuring every item.
		produse.setPrototypeDisplayValue( "111111111111111111111111111111111" );

		// Two filling columns and four rows. Only the third row, the item table, grows vertically.
		this.setLayout( new MigLayout( "fill", "[fill][fill]", "[][][fill][]" ) );

		JPanel dateConsum = new JPanel();
		dateConsum.setLayout( new MigLayout( "fill", "fill", "fill" ) );
		dateConsum.setBorder( new TitledBorder( "Date bon consum" ) );

		magazie = new JComboBox<Magazie>();
		dateConsum.add( new JLabel( "Magazie" ) );
		dateConsum.add( magazie, "grow" );

		data = new MDateEntryField();
		data.setValue( new Date() );
		// Typing is blocked, so the date comes only from the pull-down calendar.
		data.setEditable( false );
		MDefaultPullDownConstraints pullDownConstraints = new MDefaultPullDownConstraints();
		pullDownConstraints.firstDay = Calendar.MONDAY;
		pullDownConstraints.changerStyle = 3;
		data.setConstraints( pullDownConstraints );
		data.setToolTipText( "Alege data" );
		dateConsum.add( new JLabel( Messages.data ) );
		dateConsum.add( data, "grow" );

		time = new JTextField();
		time.setText( "00:00" );
		dateConsum.add( time, "wrap" );

		// Created before the setting check so the field is never null; clearAll calls setText on
		// it even when it is not shown.
		nrDocInput = new JTextField();

		if ( Settings.getInstance().showNrDoc ) {
			// When the setting is on, a new field replaces the first one and is the one added to
			// the form.
			nrDocInput = new JTextField();
			dateConsum.add( new JLabel( Messages.nrDoc ) );
			dateConsum.add( nrDocInput );
		} else
			dateConsum.add( new Label( "" ), "span 2" );

		dateConsum.add( new JLabel( Messages.observatii ), "" );

		observatii = new JTextArea( 1, 50 );
		observatii.addKeyListener( new ObservatiiKeyListener( this ) );
		observatii.setBorder( BorderFactory.createLineBorder( Color.BLACK ) );
		dateConsum.add( observatii, "grow,wrap,span 4" );

		add( dateConsum, "wrap, span 2, growx" );

		// This local panel shadows the product combo field, so the combo is reached as
		// this.produse below.
		JPanel produse = new JPanel();
		produse.setLayout( new GridBagLayout() );
		produse.setBorder( new TitledBorder( "Date produse" ) );

		// One constraints object is reused: each row resets gridx to 0 and moves gridy down.
		GridBagConstraints normalConstraints = new GridBagConstraints();
		normalConstraints.fill = GridBagConstraints.HORIZONTAL;
		normalConstraints.weightx = 0.0;
		normalConstraints.anchor = GridBagConstraints.CENTER;
		normalConstraints.insets = new Insets( 1, 1, 1, 1 ); // spacers
		normalConstraints.gridy = 0;
		normalConstraints.gridx = 0;
		normalConstraints.gridwidth = 1;

		normalConstraints.weightx = 0;
		produse.add( new JLabel( Messages.codBare ), normalConstraints );
		normalConstraints.gridx++;

		normalConstraints.weightx = 1.0;
		normalConstraints.gridwidth = 1;
		codbareField = new JTextField( 13 );
		produse.add( codbareField, normalConstraints );

		normalConstraints.gridwidth = 1;
		normalConstraints.gridy++;
		normalConstraints.gridx = 0;
		normalConstraints.weightx = 0;
		produse.add( new JLabel( Messages.detalii ), normalConstraints );
		normalConstraints.gridx++;

		normalConstraints.weightx = 1.0;
		normalConstraints.gridwidth = 1;
		detaliiLot = new JLabel();
		produse.add( detaliiLot, normalConstraints );

		normalConstraints.gridwidth = 1;
		normalConstraints.gridy++;
		normalConstraints.gridx = 0;
		normalConstraints.weightx = 0;
		produse.add( new JLabel( Messages.produs ), normalConstraints );
		normalConstraints.gridx++;
		normalConstraints.weightx = 1;
		produse.add( this.produse, normalConstraints );

		normalConstraints.gridy++;
		normalConstraints.gridx = 0;
		normalConstraints.weightx = 0;
		produse.add( new JLabel( Messages.cantitate ), normalConstraints );
		normalConstraints.gridx++;
		normalConstraints.weightx = 1;
		cantitate = new JTextField( 10 );
		produse.add( cantitate, normalConstraints );

		normalConstraints.gridy++;
		normalConstraints.gridx = 0;
		normalConstraints.weightx = 0;
		produse.add( new JLabel( "Detalii Lot" ), normalConstraints );
		normalConstraints.gridx++;

		normalConstraints.weightx = 1.0;
		normalConstraints.gridwidth = 3;
		loturi = new JComboBox();
		produse.add( loturi, normalConstraints );
		loturi.addActionListener( new LotSelectionListener( this ) );

		normalConstraints.gridy += 2;
		normalConstraints.gridx = 0;
		normalConstraints.weightx = 1.0;
		normalConstraints.gridwidth = 2;
		adauga = new JButton( Messages.adauga );
		adauga.addActionListener( new AddConsumItemListener( this ) );
		produse.add( adauga, normalConstraints );
		// Must run after cantitate, detaliiLot and loturi exist, because it touches all three.
		resetItemForm();

		add( produse, "wrap,span 2,growx" );

		JPanel itemsPanel = new JPanel();
		itemsPanel.setLayout( new GridBagLayout() );
		itemsPanel.setBorder( new TitledBorder( "Date bon consum" ) );

		GridBagConstraints grid = new GridBagConstraints();
		grid.fill = GridBagConstraints.BOTH;
		grid.anchor = GridBagConstraints.CENTER;
		grid.weightx = 1;
		grid.weighty = 1;
		grid.insets = new Insets( 1, 1, 1, 1 );

		grid.gridx = 0;
		grid.gridy = 0;

		JTable itemsTable;
		itemsTm = new RecordModel( columnNames, AmountFormatter.editableColumns( 4 ), new ItemValueProvider() );
		itemsTable = new JTable( itemsTm );
		itemsTable.addMouseListener( new ItemTableMouseListener( this ) );
		itemsPanel.add( new JScrollPane( itemsTable ), grid );
		add( itemsPanel, "wrap, span 2,grow" );

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout( new GridBagLayout() );
		bottomPanel.setBorder( new TitledBorder( Messages.total ) );

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets( 1, 1, 1, 1 );
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;

		bottomPanel.add( new JLabel( Messages.total ), gridBagConstraints );
		gridBagConstraints.gridx++;

		totalBon = new JLabel( "0" );
		bottomPanel.add( totalBon, gridBagConstraints );

		gridBagConstraints.gridy++;
		bottomPanel.add( new JLabel( "* : reprezinta suma din loturi multiple" ), gridBagConstraints );

		gridBagConstraints.gridy++;
		bottomPanel.add( new JLabel( "** : reprezinta calcul pe baza sumelor (*) din loturi multiple" ), gridBagConstraints );

		add( bottomPanel, "growx" );

		JPanel actions = new JPanel();
		actions.setLayout( new GridBagLayout() );
		actions.setBorder( new TitledBorder( Messages.actiuni ) );

		GridBagConstraints bconst = new GridBagConstraints();
		bconst.fill = GridBagConstraints.BOTH;
		bconst.anchor = GridBagConstraints.CENTER;
		bconst.weightx = 1;
		bconst.weighty = 1;
		bconst.insets = new Insets( 1, 1, 1, 1 );

		// gridx starts at GridBagConstraints.RELATIVE (-1), so the increments put Print, Save and
		// Cancel in columns 0, 1 and 2.
		bconst.gridx++;
		JButton print = new JButton( "Tipareste" );
		print.addActionListener( new PrintListener( this, this ) );
		actions.add( print, bconst );

		bconst.gridx++;
		JButton accept = new JButton( "Salveaza" );
		accept.addActionListener( new SaveListener( this, this, this ) );
		actions.add( accept, bconst );

		bconst.gridx++;
		JButton cancel = new JButton( "Renunta" );
		cancel.addActionListener( new CancelListener( this ) );
		actions.add( cancel, bconst );

		add( actions, "grow,wrap" );
		this.produse.addItemListener( new ProductSelectionListener( this ) );

		stockLogic.addListener( new LotsReloadListener( this ), StockLogic.LOTS_CHANGED );

		// Runs last, once the warehouse combo exists.
		loadWarehouses();
	}

	public final void loadLots( int oldLotId, int idStock, int idWarehouse ) {
		// Passes today's date and the previous lot id, which is -1 when there is none.
		Vector lots = StockLogic.getInstance().getLots( idStock, DateUtils.today(), idWarehouse, oldLotId );
		LoggerFactory$1.replaceItemsForCombo( loturi, lots, false );
	}

	private void loadWarehouses() {
		Vector magazines = StockLogic.getInstance().getWarehouses();
		LoggerFactory$1.replaceItemsForCombo( magazie, magazines, false );
	}

	private void resetItemForm() {
		cantitate.setText( "" );
		detaliiLot.setText( "" );
		idLot = -1;
		loturi.removeAllItems();
	}

	public final void recalculateTotal() {
		totalGeneral = 0;
		// For example, items with totalPrice 12.5 and 7.5 give 20.0 in both the field and the
		// label.
		for ( int i = 0; i < itemsTm.data.size(); i++ ) {
			ConsumItem item = ( ConsumItem ) itemsTm.data.elementAt( i );
			totalGeneral += item.totalPrice;
		}
		totalBon.setText( AmountFormatter.formatAmount( totalGeneral ) );
	}

	public final void addItems( Vector items ) {
		// Appends the items and refreshes the table but leaves the total alone, so callers must
		// call recalculateTotal to update it.
		itemsTm.data.addAll( items );
		itemsTm.fireTableDataChanged();
	}

	// reloads the lots of the selected product in the selected warehouse
	public static void loadLotsForSelectedProduct( AddBonConsumPanel panel ) {
		Object selectedItem = panel.produse.getSelectedItem();
		// Does nothing unless the product selection is a Stock and a warehouse is selected. A new
		// load has no previous lot, so it passes -1.
		if ( selectedItem != null && selectedItem instanceof Stock && panel.magazie.getSelectedItem() != null )
			panel.loadLots( -1, ( ( Stock ) selectedItem ).getId(), ( ( Magazie ) panel.magazie.getSelectedItem() ).id );
	}

	public static void addItem( AddBonConsumPanel panel ) {
		// The combo can hold something other than a Stock, so that case is rejected before any
		// cast.
		if ( !( panel.produse.getSelectedItem() instanceof Stock ) ) {
			LoggerFactory$1.errorDialog( panel.parent, "Alegeti produsul", Messages.nuPotContinua );
			return;
		}
		Stock selectedItem = ( Stock ) panel.produse.getSelectedItem();
		String text = panel.cantitate.getText();
		// The checks run in order: "abc" fails the number check, and "0" passes it but fails the
		// greater-than-zero check.
		if ( !Validators.correctDouble( text ) ) {
			LoggerFactory$1.errorDialog( panel.parent, "Cantitatea trebuie sa fie un numar", Messages.nuPotContinua );
			panel.cantitate.requestFocus();
			return;
		}
		double quantity = StringUtils.parseDouble( text );
		if ( quantity <= 0.0 ) {
			LoggerFactory$1.errorDialog( panel.parent, "Cantitatea trebuie sa fie > 0", Messages.nuPotContinua );
			panel.cantitate.requestFocus();
			return;
		}
		ConsumItem item = new ConsumItem();
		item.quantity = quantity;
		item.stockId = selectedItem.getId();
		// Stays -1 when the user added the item without choosing a lot.
		item.lotId = panel.idLot;
		item.name = selectedItem.getLabel();
		panel.itemsTm.data.add( item );
		panel.itemsTm.fireTableDataChanged();
		// Clears the quantity and lot inputs but keeps the selected product.
		panel.resetItemForm();
		panel.recalculateTotal();
	}

	public static void clearAll( AddBonConsumPanel panel ) {
		panel.resetItemForm();
		Vector data = panel.itemsTm.data;
		// A null data vector is skipped here, but recalculateTotal below still reads itemsTm.data.
		if ( data != null )
			data.removeAllElements();
		panel.itemsTm.fireTableDataChanged();
		panel.totalGeneral = 0;
		panel.nrDocInput.setText( "" );
		panel.observatii.setText( "" );
		// Recomputes the total to 0 and updates the label. Warehouse, date and time are left as
		// they were.
		panel.recalculateTotal();
	}

	public static void removeItem( AddBonConsumPanel panel, int row ) {
		// Vector.removeElementAt throws ArrayIndexOutOfBoundsException for a row outside the data.
		panel.itemsTm.data.removeElementAt( row );
		panel.itemsTm.fireTableDataChanged();
		panel.recalculateTotal();
	}

}
