/*
 * Edits one column of a data model's current row in a Swing text pane, bound through a
 * GenFieldModel that calls back with rowIsSet and noRowSet as the row changes. setDataModel builds
 * that field model and loads the value. Typed text stays in the pane until focus is lost, when
 * acceptEdit writes it through if it differs from startValue, the text setText last recorded. Keys
 * move between rows and Escape undoes an edit. With an expanded size configured, the pane or a
 * container holding it grows and comes to front on focus or hover, and shrinks back on focus loss
 * or mouse exit.
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dranorix.omr.common.GenException;

public class GenTextPane extends JTextPane implements IFieldModelListener, IWindowElement {
  private static final long serialVersionUID = 1L;
  private GenFieldModel fieldModel;
  /**
   * Baseline for isModified; Escape and rejected or read-only edits restore it.
   */
  private String startValue = "";
  private String columnName=null;
  
  /**
   * Enabled state captured when the model is bound, so rowIsSet can undo the disabling done by
   * noRowSet.
   */
  private boolean origEnabled = true;
  
  private Dimension defaultDimension=null;
  private Dimension expandedDimension=null;
  private Container expandingContainer=null;
  private int expandingTextLength=-1;
  private int expandedX=-1;
  private int defaultX=-1;
  private int expandedY=-1;
  private int defaultY=-1;
  private Border defaultBorder=null;
  private Border expandedBorder=null;
  private String expandedTitle = null;
  
  private boolean isExpanded=false;
  /**
   * Last pane expanded in any window, cleared when that pane shrinks back.
   */
  protected static GenTextPane expandedTextPane=null;
  
  public GenTextPane() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void getFocus(){
    requestFocus();
  }
  
  /**
   * Focus requests are ignored without a field model or without a current row, so an empty field
   * cannot take focus.
   */
  public void requestFocus(){
    if (fieldModel != null){
      if (fieldModel.getRowPos()>=0){
        // Setter fokus bare hvis det er en rad
        super.requestFocus();
      }
    }
  }
  
  public void acceptEdit(){
    if (isModified())
      updateModel();
  }
  
  public void releaseModel(){
    if (fieldModel != null) {
      fieldModel.removeFieldModelListener(this);
      fieldModel=null;
    }
  }
  
  public GenDataModelListener getDataModel(){
    if (fieldModel != null)
      return fieldModel.getDataModel();
    else {return null;}
  }
  
  public GenFieldModel getModel() {
    return fieldModel;
  }
  
  
  public void setColumnName(String newColumnName){
    columnName=newColumnName;
    // Requires a field model, which setDataModel creates before calling this.
    fieldModel.setColumnName(columnName);
  }
  
  public String getColumnName() {
    return columnName;
  }
  
  public void setDataModel(GenDataModelListener newDataModel, String columnName) throws GenException{
    // Release
    if (fieldModel != null)
      fieldModel.removeFieldModelListener(this);
    // Try to set new
    fieldModel = new GenFieldModel();
    fieldModel.setDataModel(newDataModel);
    // The column name must be set before mapColumnToModel resolves it, and the listener is added
    // only after mapping; refresh then loads the current row's value.
    setColumnName(columnName);
    fieldModel.mapColumnToModel();
    fieldModel.addFieldModelListener(this);
    origEnabled=isEnabled();
    refresh();
  }
  
  private void jbInit() throws Exception {
    setFont(new java.awt.Font("Dialog", 0, 10));
    addAncestorListener(new javax.swing.event.AncestorListener() {
      public void ancestorMoved(AncestorEvent event) {}
      public void ancestorAdded(AncestorEvent event) {
        genTextPane_ancestorAdded(event);
      }
      
      public void ancestorRemoved(AncestorEvent event) {}
    });
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        genTextPane_focusLost(e);
      }
      
      public void focusGained(FocusEvent e) {
        try{
          genTextPane_focusGained(e);
        }catch (GenException ge){
          GenUiManager.get().showException(getName()+".focusGained", ge);
        }
      }
    });
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
      public void mouseEntered(MouseEvent e) {
        this_mouseEntered(e);
      }
      public void mouseExited(MouseEvent e) {
        this_mouseExited(e);
      }
    });
    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        this_keyTyped(e);
      }
      
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
  }
  
  public void refresh() throws GenException{
    rowIsSet();
  }
  
  // TODO: Må sperre editering om ikke feltet er gyldig???
  public void setText(String t){
    super.setText(t);
    // Every programmatic change becomes the new baseline, so text loaded from the model never
    // counts as modified.
    startValue = t;
    
    Container c = this.getParent();
    if (c instanceof JScrollPane) {
      JScrollPane sp = (JScrollPane)c;
      sp.getVerticalScrollBar();
    }
  }
  
  public void restoreOldValue(){
    setText(startValue);
  }
  
  /**
   * Two null texts count as equal; any other difference reports a change.
   */
  protected boolean isModified(){
    if (startValue != null) {
      if (startValue.equals(this.getText()))
        return false;
    }
    else
      if (this.getText() == null)
        return false;
    
    return true;
  }
  
  /**
   * Overrides the component validity check to report whether the field is bound to a column,
   * meaning a field model with a non-negative column index.
   */
  public boolean isValid() {
    if (fieldModel == null) {
      return false;
    }
    else {
      if (fieldModel.getColumnIndex() >= 0)
        return true;
      else
        return false;
    }
  }
  
  public void updateModel(){
    if (fieldModel == null)
      return;
    
    if (fieldModel.isEditable()) {
      String s = getText();
      // Rejected text reverts to the baseline; if exceptions are queued afterwards they are shown
      // and focus is pulled back so the user can correct the value.
      if ( GenUiManager.get().validateText(s)) {
        fieldModel.setValue(s);
      }
      else {
        restoreOldValue();
      }
      
      if (GenUiManager.get().exceptionsWaiting()){
        GenUiManager.get().showWaitingExceptions();
        this.getFocus();
      }
    }
    else {
      // For a read-only field the typed text is dropped and the user is told which field is
      // locked.
      restoreOldValue();
      // TODO meldinger til konstanter?
      GenUiManager.get().dialogError("Feil bruk av GenTextPane", "'"+fieldModel.getName()+"' er sperret for oppdatering");
    }
  }
  
  public void rowIsSet() throws GenException{
    // Generelle sperringer
    this.setEnabled(origEnabled);
    
    // Oppdater innhold
    String s;
    // A null value shows as an empty field.
    Object o = fieldModel.getValue();
    if (o==null )
      s="";
    else
      s=o.toString();
    setText(s);
  }
  
  public void noRowSet(){
    setEnabled(false);
  }
  
  void this_keyTyped(KeyEvent e) {
    
  }
  
  void this_mouseClicked(MouseEvent e) {
    
  }
  
  void genTextPane_focusLost(FocusEvent e) {
    try {
      // The edit is written before shrinking because shrinking calls refresh, which reloads text
      // from the model and would overwrite unsaved input.
      acceptEdit();
      setDefaultSizeIfSpecified();
    }
    catch (GenException ge) {
      GenUiManager.get().showException(this.getName()+".getTextpane_focusedLost", ge);
    }
  }
  
  void genTextPane_focusGained(FocusEvent e) throws GenException {
    // Ta med feltet opp i "front"
    if (isExpanded){
      // Already expanded, so the container is only raised; otherwise the -1 threshold expands on
      // focus whatever the text length, since every length exceeds -1.
      Container pc=expandingContainer.getParent();
      pc.setComponentZOrder(expandingContainer, 0);
    }
    else {
      // Ekspandere hvis det er definert.
      setExpandedSizeIfSpecified(-1);
    }
    
    //Registrere dette feltet som siste mottaker av fokus i ovre vindu
    IGenWin gw= GenUiManager.get().getParentGenWin(this);
    if (gw != null){
      gw.setFocusedElement(this);
    }
    
    
    
    // Registrere verdien for å kunne avbryte endringer
    startValue=this.getText();
    
    // Markere all tekst
    this.selectAll();
  }
  
  void this_keyPressed(KeyEvent e) {
    // Tab is consumed here, while Escape is consumed only when there is an edit to undo, so
    // otherwise it propagates. Page keys step one row with no bounds check, and Ctrl+End on zero
    // rows asks for row -1.
    switch (e.getKeyCode()) {
      case KeyEvent.VK_TAB:
        e.consume();
        break;
        // Avbryte endringene i feltet.
      case KeyEvent.VK_ESCAPE:
        if (isModified()) {
          // Gå tilbake til gammel verdi.
          e.consume();
          restoreOldValue();
        }
        break;
        // Neste
      case KeyEvent.VK_PAGE_DOWN:
        e.consume();
        fieldModel.setRowPos(fieldModel.getRowPos() + 1);
        break;
        // Forrige
      case KeyEvent.VK_PAGE_UP:
        e.consume();
        fieldModel.setRowPos(fieldModel.getRowPos() - 1);
        break;
        // Gå til siste post.
      case KeyEvent.VK_END:
        if (e.isControlDown()) {
          e.consume();
          fieldModel.setRowPos(fieldModel.getRowCount() - 1);
        }
        break;
        // Gå til første post
      case KeyEvent.VK_HOME:
        if (e.isControlDown()) {
          e.consume();
          fieldModel.setRowPos(0);
        }
        break;
    }
  }
  
  void genTextPane_ancestorAdded(AncestorEvent e) {
    // Runs each time the pane joins a component hierarchy, registering it with the UI manager.
    GenUiManager.get().registerWindowElement(this);
  }
  
  /**
   * A null container makes the pane itself the part that grows; minExpandingTextLength is the text
   * length a hover must exceed, whereas focus expands regardless.
   */
  public void setExpandedDimension(Dimension d, Container c, int minExpandingTextLength, String title){
    expandedDimension=d;
    if (c != null)
      expandingContainer=c;
    else
      expandingContainer=this;
      
      expandingTextLength=minExpandingTextLength;
      expandedTitle=title;
  }
  
  protected void setExpandedSizeIfSpecified(int minTextLength) throws GenException{
    // Expands only with a configured size and text longer than minTextLength; z-order 0 makes the
    // container draw over its siblings.
    if ((expandedDimension != null) && ( this.getText().length() > minTextLength)){
      Container pc=expandingContainer.getParent();
      pc.setComponentZOrder(expandingContainer, 0);
      
      JScrollPane sp=null;
      if (expandingContainer instanceof JScrollPane)
        sp=(JScrollPane) expandingContainer;
        
        int adjustExpandedY=0;
        // Default geometry and border are captured only on the first expansion, so shrinking
        // always returns to the original layout; a titled border shifts the expanded position up
        // 20 pixels.
        if (defaultDimension==null){
          defaultDimension=expandingContainer.getSize();
          defaultX=expandingContainer.getX();
          defaultY=expandingContainer.getY();
          
          if (sp != null){
            sp=(JScrollPane) expandingContainer;
            defaultBorder=sp.getBorder();
            if (expandedTitle != null){
              Border lineBorder = BorderFactory.createLineBorder(Color.BLUE, 2);
              expandedBorder=BorderFactory.createTitledBorder(lineBorder,expandedTitle);
              adjustExpandedY=-20;
            }
            else
              expandedBorder=BorderFactory.createLineBorder(Color.BLUE, 2);
          }
        }
        
        // The expanded position is computed once and reused, starting at the default position and
        // clamped so the expanded size fits the parent. Example: parent width 400, expanded width
        // 300 and default x 250 give maxx 100, so x becomes 100; y is also kept at 0 or above.
        if (expandedX<0){
          int maxx=pc.getWidth() - expandedDimension.width;
          if (maxx < 0) maxx=0;
          int maxy=pc.getHeight() - expandedDimension.height;
          if (maxy < 0) maxy=0;
          expandedX=defaultX;
          expandedY=defaultY+adjustExpandedY;
          if (expandedX > maxx) expandedX=maxx;
          if (expandedY > maxy) expandedY=maxy;
          if (expandedY < 0) expandedY=0;
        }
        
        expandingContainer.setSize(expandedDimension);
        expandingContainer.setLocation(expandedX, expandedY);
        if ((sp != null) && (expandedBorder != null)){
          sp.setBorder(expandedBorder);
        }
        isExpanded=true;
        expandedTextPane=this;
        // refresh reloads the model value, replacing any text not yet written.
        refresh();
    }
  }
  
  protected void setDefaultSizeIfSpecified() throws GenException{
    if (isExpanded){
      expandingContainer.setLocation(defaultX, defaultY);
      expandingContainer.setSize(defaultDimension);
      // expandedBorder is only created when the container is a scroll pane, so this cast holds.
      if (expandedBorder != null){
        JScrollPane sp=(JScrollPane) expandingContainer;
        sp.setBorder(defaultBorder);
      }
      refresh();
      isExpanded=false;
      if (expandedTextPane==this)
        expandedTextPane=null;
    }
  }
  
  
  public void this_mouseEntered(MouseEvent e) {
    try{
      if (isExpanded){
        // Ta med feltet opp i "front"
        Container pc=expandingContainer.getParent();
        pc.setComponentZOrder(expandingContainer, 0);
        // Only an unmodified field is reloaded, so hovering keeps pending edits.
        if (!isModified())
          refresh();
      }
      else{
        setExpandedSizeIfSpecified(expandingTextLength);
      }
    }
    catch (GenException ge){
      GenUiManager.get().showException(this.getName()+".this_mouseEntered", ge);
    }
  }
  
  public void this_mouseExited(MouseEvent e) {
    try{
      // A focused pane stays expanded when the mouse leaves and shrinks on focus loss instead.
      if (!hasFocus())
        setDefaultSizeIfSpecified();
    }
    catch (GenException ge){
      GenUiManager.get().showException(this.getName()+".this_mouseExited", ge);
    }
  }
}
