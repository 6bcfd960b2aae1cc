package no.dranorix.omr.ui;

/**
 * The main interface for the Ui-part of the applications.
 */
public interface IGenWinMain  extends IGenWin
{
	
	public void initMain();
	
  /**
   * Takes only text, unlike the error overloads inherited from IGenWin.
   */
  public void showError(String aS);
	
	/**
	 * Reading / parsing the parameterstring.
	 */
	public void readParameters(String[] args);
	
} // IGenWinMain
