/*
 * Form panel for a client's financial details. It lays out label and input pairs for agent, due
 * days, credit, notes and guarantee in two columns, and loads the agent choices from the user
 * group group_agenti. Callers read the public fields directly and use getSelectedAgentId to get
 * the agent.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public final class FinancialDetailsPanel extends JPanel
{
    public JTextField observatii, nrZileScadenta, credit, garantie;
    public JComboBox agenti;

    public FinancialDetailsPanel()
    {
        GridBagConstraints c;
        setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1d;
        c.weighty = 1d;
        c.gridheight = 1;
        c.gridwidth = 1;
        // One constraints object is reused for every cell. gridx 0 holds the label and gridx 1 the
        // input, and gridy moves down one row per pair, so the pairs fill rows 0 to 4.
        c.insets = new Insets(2, 0, 2, 0);

        // primele doua
        c.gridy = 0; c.gridx = 0;
        add(new JLabel("Agentul"), c);
        c.gridx++;
        agenti = new JComboBox();
        add(agenti, c);

        c.gridy++; c.gridx = 0;
        add(new JLabel("Zile scadenta"), c);
        c.gridx++;
        nrZileScadenta = new JTextField("");
        add(nrZileScadenta, c);

        // urmatoarele doua
        c.gridy++; c.gridx = 0;
        add(new JLabel("Credit"), c);
        c.gridx++;
        credit = new JTextField("");
        add(credit, c);

        c.gridy++; c.gridx = 0;
        add(new JLabel("Observatii"), c);
        c.gridx++;
        observatii = new JTextField("");
        add(observatii, c);

        // si ultimele doua
        c.gridy++; c.gridx = 0;
        add(new JLabel("Garantie"), c);
        c.gridx++;
        garantie = new JTextField("");
        add(garantie, c);

        Vector agents = AuthService.getInstance().getGroup("group_agenti");
        LoggerFactory$1.replaceItemsForCombo(agenti, agents);
        setBorder(new TitledBorder("Financiare"));
    }

    public final int getSelectedAgentId()
    {
        // Returns -1 unless anythingButAllSelected reports a real choice. In that case the
        // selected item is cast to AppUser and its id is returned, so the selected item must be an
        // AppUser.
        int agent = -1;
        if (LoggerFactory$1.anythingButAllSelected(agenti))
        {
            agent = ((AppUser) agenti.getSelectedItem()).id;
        }
        return agent;
    }
}
