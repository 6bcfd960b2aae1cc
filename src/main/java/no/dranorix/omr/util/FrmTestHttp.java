/*
 * Provides a window that sends one HTTP request to a typed URL and shows the response headers and
 * the first lines of the body. An optional "Name: value" header is added to the request. A
 * non-empty parameter field switches it to POST with that text as body; otherwise a plain GET
 * connect is made. The request runs on the thread that handles the Test click, so the window waits
 * for the response.
 */
package no.dranorix.omr.util;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import no.dranorix.omr.ui.GenWin;

public class FrmTestHttp extends GenWin
{
	private static final long serialVersionUID = 1L;



	public FrmTestHttp()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}




	/**
	 * Stacks the URL, parameter and header fields in the north panel and the response header and
	 * body panes in the center. The buttons go in the south panel, with listeners from the adapter
	 * classes that forward to the action methods.
	 */
	private void jbInit() throws Exception
	{
		jpSouth.setMinimumSize(new Dimension(10, 10));
		jpSouth.setPreferredSize(new Dimension(40, 40));

		btnTest.setText("Test");
		btnTest.addActionListener(new FrmTestHttp_btnTest_actionAdapter(this));

		btnClose.setText("Lukk");
		btnClose.addActionListener(new FrmTestHttp_btnClose_actionAdapter(this));

		tfUrl.setPreferredSize(new Dimension(300, 19));
		tfUrl.setText("http://www.vg.no");
		jLabel1.setLabelFor(tfUrl);

		jLabel1.setText("URL:");

		tfParam.setPreferredSize(new Dimension(300, 19));

		jLabel2.setLabelFor(tfParam);
		jLabel2.setText("Request param:");

		jScrollPane1.setPreferredSize(new Dimension(600, 200));
		jpNorth.setPreferredSize(new Dimension(100, 150));
		jpNorth.setLayout(verticalFlowLayout1);
		cpCenter.setLayout(verticalFlowLayout2);
		jpEast.setMinimumSize(new Dimension(10, 10));
		jpEast.setPreferredSize(new Dimension(10, 10));
		jLabel3.setText("Request header:");
		jLabel4.setText("Response body:");
		jLabel5.setText("Response header:");

		jScrollPane2.setPreferredSize(new Dimension(600, 200));
		jScrollPane2.setToolTipText("");
		// A monospaced font keeps header and body lines aligned.
		tpResponseBody.setFont(new Font("Courier New", 0, 11));
		tpResponseHeader.setFont(new Font("Courier New", 0, 11));
		jpNorth.add(jLabel1, null);
		jpNorth.add(tfUrl, null);
		jpNorth.add(jLabel2, null);
		jpNorth.add(tfParam, null);
		jpNorth.add(jLabel3, null);
		jpNorth.add(tfHeader, null);
		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		jpSouth.add(btnTest, null);
		jpSouth.add(btnClose, null);
		getContentPane().add(jpEast, BorderLayout.EAST);
		getContentPane().add(jpWest, BorderLayout.WEST);
		getContentPane().add(cpCenter, BorderLayout.CENTER);
		getContentPane().add(jpNorth, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(tpResponseBody, null);
		cpCenter.add(jLabel5, null);
		cpCenter.add(jScrollPane2, null);
		jScrollPane2.getViewport().add(tpResponseHeader, null);
		cpCenter.add(jLabel4, null);
		cpCenter.add(jScrollPane1, null);
	}



	/**
	 * Although these fields are declared after jbInit, instance initializers run before the
	 * constructor body, so they already exist when jbInit is called.
	 */
	JPanel jpNorth = new JPanel();
	JPanel jpSouth = new JPanel();
	JPanel jpEast = new JPanel();
	JPanel jpWest = new JPanel();
	JPanel cpCenter = new JPanel();
	JButton btnTest = new JButton();
	JButton btnClose = new JButton();
	JTextField tfUrl = new JTextField();
	JLabel jLabel1 = new JLabel();
	JTextField tfParam = new JTextField();
	JLabel jLabel2 = new JLabel();



	JScrollPane jScrollPane1 = new JScrollPane();
	JTextPane tpResponseBody = new JTextPane();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel jLabel3 = new JLabel();
	JTextField tfHeader = new JTextField();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTextPane tpResponseHeader = new JTextPane();



	public void btnClose_actionPerformed(ActionEvent e)
	{
		closeWindow();
	}



	public void btnTest_actionPerformed(ActionEvent e)
	{
		test();
	}



	private void test()
	{
		String s;

		try
		{
			s = tfUrl.getText();

            URL url = new URL(s);
            HttpURLConnection urlc = (HttpURLConnection)url.openConnection();

			s = tfHeader.getText();
			// Only the first colon splits name from value, and a colon at position 0 sends no
			// header. Example: "Accept: text/html" gives name "Accept" and value "text/html".
			if (s!=null && s.indexOf(':')>0)
				urlc.setRequestProperty(s.substring(0, s.indexOf(':')).trim(), s.substring(s.indexOf(':')+1).trim());

			s = tfParam.getText();
			if (s!=null && s.length()!=0)
			{
				// The method and output flag must be set before getOutputStream, which opens the
				// connection itself.
				urlc.setRequestMethod ("POST");
				urlc.setDoOutput (true);
				PrintWriter out = new PrintWriter (urlc.getOutputStream());
				// println adds a line separator after the parameter text in the body.
				out.println (s);
				out.close();
			}
			else
			{
				urlc.connect();
			}

           String			s2, hn;

			s2 = "";
			// Header index 0 is the status line, whose key is null, so it appears as "null :
			// HTTP/1.1 200 OK". The loop stops at the first index that has no value.
			for (int n=0; urlc.getHeaderField(n)!=null; n++)
			{
				hn = urlc.getHeaderFieldKey(n) +" : "+ urlc.getHeaderField(n) +"\n";
				s2 += hn;
			}
			tpResponseHeader.setText(s2);

			BufferedReader reader = null;
			try
			{
			// getInputStream throws IOException for error status codes. In that case the body pane
			// keeps its old text, and the header pane already shows the failed response.
			reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			s2 = "";
			int i = 0;
			for(;;)
			{
				s = reader.readLine();
				if (s == null)  break;
				s2 += s +"\n";
				if (i>100) break;
				i++;
			}
			tpResponseBody.setText(s2);
			}
			finally
			{
				// Runs even when reading fails, so the stream is closed and the connection
				// released.
				if (reader != null)  reader.close();
				urlc.disconnect();
			}
		}
		catch (MalformedURLException e)
		{
			// Both failures are reported through error(...) under the same title.
			error("Test URL", e);
		}
		catch (IOException e)
		{
			error("Test URL", e);
		}
	}
}
