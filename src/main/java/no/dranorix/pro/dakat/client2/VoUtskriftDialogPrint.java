/*
 * Builds a fixed-size print dialog in which the user picks one of two radio options and optionally
 * ticks a details checkbox, then dispatches the choice to the static VoUtskrift methods. initUi
 * must be called first to load the server object manager, and then one of the three sett*Utskrift
 * methods to store the target frame, raise one mode flag and label the options with the active
 * category, type or property name. The print handler checks the mode flags in a fixed order and
 * uses rb2 to choose between the single-item and the wider output. It also contains an HTML
 * handler that dispatches the same way to a new VoUtskriftHtml instance.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class VoUtskriftDialogPrint extends GenWin
{

    private static final long serialVersionUID = 1L;
    JPanel panelTop = new JPanel();
    JPanel panelBottom = new JPanel();
    JPanel panelLeft = new JPanel();
    JPanel panelMiddle = new JPanel();
    JRadioButton rb1 = new JRadioButton();
    JRadioButton rb2 = new JRadioButton();
    JButton btnSkriver = new JButton();
    JButton btnCancel = new JButton();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JTextField txStatus = new JTextField();
    /**
     * Frame that receives focus and is passed to each output call. Only the sett*Utskrift methods
     * assign it, so it is null until one of them runs.
     */
    JFrame printJobFrame = null;
    /**
     * Only one flag is raised per sett*Utskrift call. The handlers check category, then type, then
     * property, so if none is set, the print button simply closes the window.
     */
    boolean skrivKategori = false;
    boolean skrivVoType = false;
    boolean skrivEgType = false;
    JCheckBox cbDetaljer = new JCheckBox();
    /**
     * Source of the active category, type and property names. It is assigned in initUi, and the
     * sett*Utskrift methods fail if they run before that.
     */
    IDakatServerObjects vegobjekter = null;
    JTextField tfMessage = new JTextField();

    public VoUtskriftDialogPrint()
    {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from the constructor. Fixed-size top, left and bottom panels frame the centre
     * panel, whose vertical flow stacks rb1, rb2, the details checkbox, the hidden status field
     * and the message field. The placeholder texts are replaced by the sett*Utskrift methods.
     */
    private void jbInit() throws Exception
    {
        setResizable(false);
        setTitle("Utskrift");
        panelTop.setPreferredSize(new Dimension(20, 20));
        panelTop.setMinimumSize(new Dimension(20, 20));
        panelBottom.setPreferredSize(new Dimension(40, 40));
        panelBottom.setMinimumSize(new Dimension(40, 40));
        panelLeft.setPreferredSize(new Dimension(80, 20));
        panelLeft.setMinimumSize(new Dimension(20, 20));
        panelMiddle.setLayout(verticalFlowLayout1);
        rb1.setText("tekst1");
        rb1.setFont(new java.awt.Font("Dialog", 0, 14));
        rb1.setMaximumSize(new Dimension(63, 27));
        rb1.setMinimumSize(new Dimension(63, 27));
        rb1.setMargin(new Insets(30, 2, 2, 2));
        rb1.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(ItemEvent e)
            {
                rb1_itemStateChanged(e);
            }
        });
        rb2.setText("tekst2");
        rb2.setFont(new java.awt.Font("Dialog", 0, 14));
        rb2.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(ItemEvent e)
            {
                rb2_itemStateChanged(e);
            }
        });
        btnSkriver.setMaximumSize(new Dimension(170, 25));
        btnSkriver.setText("Fortsett...");
        btnSkriver.setPreferredSize(new Dimension(100, 25));
        btnSkriver.setToolTipText("Skriv ut");
        btnSkriver.setMinimumSize(new Dimension(100, 25));
        btnSkriver.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnSkriver_actionPerformed(e);
            }
        });
        btnCancel.setText("jButton1");
        btnCancel.setMaximumSize(new Dimension(170, 25));
        btnCancel.setMinimumSize(new Dimension(100, 25));
        btnCancel.setPreferredSize(new Dimension(100, 25));
        btnCancel.setText("Avbryt");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnCancel_actionPerformed(e);
            }
        });
        txStatus.setText("status");
        txStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        txStatus.setMinimumSize(new Dimension(30, 15));
        cbDetaljer.setMargin(new Insets(30, 3, 2, 2));
        cbDetaljer.setText("Inkluder detaljer");
        cbDetaljer.setFont(new java.awt.Font("Dialog", 0, 14));
        txStatus.setOpaque(false);
        txStatus.setPreferredSize(new Dimension(30, 15));
        txStatus.setVisible(false);
        panelMiddle.setPreferredSize(new Dimension(400, 200));
        tfMessage.setFont(new java.awt.Font("Tahoma", 0, 12));
        tfMessage.setBorder(null);
        tfMessage.setOpaque(false);
        tfMessage.setPreferredSize(new Dimension(-1, 40));
        getContentPane().add(panelTop, BorderLayout.NORTH);
        getContentPane().add(panelBottom, BorderLayout.SOUTH);
        panelBottom.add(btnSkriver, null);
        panelBottom.add(btnCancel, null);
        getContentPane().add(panelLeft, BorderLayout.WEST);
        getContentPane().add(panelMiddle, BorderLayout.CENTER);
        panelMiddle.add(rb1, null);
        panelMiddle.add(rb2, null);
        panelMiddle.add(cbDetaljer, null);
        panelMiddle.add(txStatus, null);
        panelMiddle.add(tfMessage);

    }

    /**
     * Sets the window size and casts the server proxy's current object manager to
     * IDakatServerObjects. Later label lookups depend on this cast.
     */
    @Override
    public void initUi(String openParam) throws GenException
    {
        setSize(450, 300);
        vegobjekter = (IDakatServerObjects) GenUiManager.get().getServerProxy()
                .getCurrentObjectManager();
    }

    /**
     * Category mode. The flag is raised before rb1 is selected, so the rb1 listener does not tick
     * the details checkbox. rb2 is hidden when the selected Typekategori row's id_vobj_typ_kat
     * equals DakatGlobals.vegobTypekatAlle. Any GenException is shown to the user, and setup stops
     * at the failing step.
     */
    public void settKategoriUtskrift(JFrame printFrame)
    {
        try {
            printJobFrame = printFrame;
            skrivKategori = true;
            setTitle("Skriv ut kategori");
            rb1.setText("Utskrift av '" + vegobjekter.navnAktivKategori() + "'");
            rb1.setSelected(true);
            rb2.setText("Utskrift av ALLE kategorier");
            GenDataModelListener dml = GenUiManager.get().getServerProxy()
                    .getDataModelListener("Typekategori");
            Integer i = dml.getValueInt(dml.getRowPos(), "id_vobj_typ_kat");
            if (i.intValue() == DakatGlobals.vegobTypekatAlle)
                rb2.setVisible(false);
        } catch (GenException e) {
            GenUiManager.get().showException(getClass().getName() + ".settKategoriUtskrift", e);
        }
    }

    /**
     * Type mode. Selecting rb1 after the flag is set makes the rb1 listener tick the details
     * checkbox. The rb2 option covers the entire active category, named in its label.
     */
    public void settTypeUtskrift(JFrame printFrame)
    {
        try {
            printJobFrame = printFrame;
            skrivVoType = true;
            setTitle("Skriv ut vegobjekttype");
            rb1.setText("Utskrift av '" + vegobjekter.navnAktivType() + "'");
            rb1.setSelected(true);
            rb2.setText("Utskrift av ALLE vegobjekttyper under '" + vegobjekter.navnAktivKategori()
                    + "'");
        } catch (GenException e) {
            GenUiManager.get().showException(getClass().getName() + ".settKategoriUtskrift", e);
        }
    }

    /**
     * Property mode. The checkbox is disabled because neither property print call reads a details
     * flag; the rb1 listener has ticked it just before it is disabled.
     */
    public void settEgTypeUtskrift(JFrame printFrame)
    {
        try {
            printJobFrame = printFrame;
            skrivEgType = true;
            setTitle("Skriv ut egenskapstypstype");
            rb1.setText("Utskrift av '" + vegobjekter.navnAktivEgenskap() + "'");
            rb1.setSelected(true);
            rb2.setText("Utskrift av ALLE egenskapstyper");
            cbDetaljer.setEnabled(false);
        } catch (GenException e) {
            GenUiManager.get().showException(getClass().getName() + ".settKategoriUtskrift", e);
        }
    }

    /**
     * Disables both buttons and hides and closes the window before printing, then gives focus back
     * to printJobFrame. In category mode, rb2 prints every category. In type mode, rb2 prints the
     * active category with the details flag, otherwise only the active type. In property mode, rb2
     * prints all property types.
     */
    void btnSkriver_actionPerformed(ActionEvent e)
    {
        btnSkriver.setEnabled(false);
        btnCancel.setEnabled(false);
        setVisible(false);
        closeWindow();
        printJobFrame.requestFocus();
        boolean detaljer = cbDetaljer.isSelected();
        if (skrivKategori) {
            if (rb2.isSelected())
                VoUtskrift.skrivUtAlleKategorier(printJobFrame, detaljer);
            else
                VoUtskrift.skrivUtAktivKategori(printJobFrame, detaljer);
        } else if (skrivVoType) {
            if (rb2.isSelected())
                VoUtskrift.skrivUtAktivKategori(printJobFrame, detaljer);
            else
                VoUtskrift.skrivUtAktivType(printJobFrame);
        } else if (skrivEgType) {
            if (rb2.isSelected())
                VoUtskrift.skrivUtEgTypeAlle(printJobFrame);
            else
                VoUtskrift.skrivUtEgType(printJobFrame);
        }
    }

    /**
     * Holds rb1 and rb2 in opposite states. For example, deselecting rb1 by clicking it again
     * gives b false, and since rb2 is also false it becomes selected. When not in category mode,
     * selecting rb1 sets the details checkbox to ticked.
     */
    void rb1_itemStateChanged(ItemEvent e)
    {
        boolean b = rb1.isSelected();
        if (rb2.isSelected() == b)
            rb2.setSelected(!b);

        if ((!skrivKategori) && rb1.isSelected())
            cbDetaljer.setSelected(true);
    }

    /**
     * Mirror of the rb1 handler. Changing rb1 here fires the rb1 listener, which then sees the
     * pair already opposite and changes nothing further.
     */
    void rb2_itemStateChanged(ItemEvent e)
    {
        boolean b = rb2.isSelected();
        if (rb1.isSelected() == b)
            rb1.setSelected(!b);
    }

    /**
     * Closes the dialog without printing; no state is reset.
     */
    void btnCancel_actionPerformed(ActionEvent e)
    {
        closeWindow();
    }

    /**
     * Captures the checkbox state, closes the window and creates a new VoUtskriftHtml, then
     * follows the same mode and rb2 rules as the print handler. Only the category calls receive
     * the details flag.
     */
    public void btnWebside_actionPerformed(ActionEvent e)
    {
        boolean detaljer = cbDetaljer.isSelected();
        closeWindow();
        VoUtskriftHtml utskrift = new VoUtskriftHtml();
        if (skrivKategori) {
            if (rb2.isSelected())
                utskrift.skrivUtAlleKategorier(printJobFrame, detaljer);
            else
                utskrift.skrivUtAktivKategori(printJobFrame, detaljer);
        } else if (skrivVoType) {
            if (rb2.isSelected())
                utskrift.skrivUtAktivKategori(printJobFrame, detaljer);
            else
                utskrift.skrivUtAktivType(printJobFrame);
        } else if (skrivEgType) {
            if (rb2.isSelected())
                utskrift.skrivUtEgTypeAlle(printJobFrame);
            else
                utskrift.skrivUtEgType(printJobFrame);
        }
    }
}
