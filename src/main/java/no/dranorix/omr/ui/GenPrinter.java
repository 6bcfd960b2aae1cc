/*
 * Static text printer that keeps one AWT PrintJob and a running vertical position shared by all
 * calls. startPrint opens the print dialog and the first page and selects the small default font.
 * write, writeLn, lineFeed, setFont and the header and footer writers then draw on the current
 * page, and lineFeed starts a new page when the bottom margin is reached. stopPrint sends the last
 * page and ends the job. All state is static, so only one job runs at a time, and the drawing
 * calls need an active job.
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class GenPrinter {

  private static String fontName;
  private static Font font1;
  private static Font font2;
  private static Font font3;
  private static Font font4;
  private static Font font5;
  /**
   * Extra line spacing added to each font's point size: font 5 (10 pt) gives 13 per line and font
   * 1 (22 pt) gives 32.
   */
  private static int f1dy=10;
  private static int f2dy=9;
  private static int f3dy=8;
  private static int f4dy=5;
  private static int f5dy=3;
  private static Font activeFont;
  private static int activeDy;

  /**
   * Built at class load while fontName is still null, so the header and footer fonts keep the
   * default family rather than the printer font found by initFonts.
   */
  private static Font fontHeader = new Font(fontName,Font.ITALIC,16);
  private static Font fontFooter = new Font(fontName,Font.PLAIN,9);

  private static Dimension pageSize=null;
  private static Graphics  graphics;
  private static PrintJob  printJob = null;

  private static int leftMargin   = 55;
  private static int topMargin    = 55;
  private static int bottomMargin = 45;

  private static int pageCount=0;
  private static int ypos=0;

  private GenPrinter() {
  }


  public static void writeHeader(String tekst) {
    graphics.setFont(fontHeader);
    // y = 55/3 = 18 in integer arithmetic, which places the header inside the top margin.
    graphics.drawString(tekst,10, topMargin/3);
  }

  public static void writeFooter(String tekst) {
    graphics.setFont(fontFooter);
    // On a 612 by 792 page this draws at x 204, y 792 - 22 - 8 = 762.
    graphics.drawString(tekst,pageSize.width/3,pageSize.height - bottomMargin/2 - 8);
  }


  public static void formFeed() {
    pageCount++;
    ypos=0;
    if (pageCount>1) {
      // Disposing a PrintJob graphics sends that page to the printer, so each earlier page is
      // flushed before the next is fetched; the first call has nothing to flush.
      graphics.dispose();
    }
    graphics = printJob.getGraphics();
    graphics.setColor(Color.black);
    if (activeFont!=null) graphics.setFont(activeFont);
    // Writing on a new page starts below the top margin, at ypos 55.
    addYpos(topMargin);
  }



  private static void initFonts() {
    Font font = graphics.getFont();
    if (font!=null) {
      fontName = font.getName();
      font1 = new Font(fontName,Font.BOLD,22);
      font2 = new Font(fontName,Font.BOLD,18);
      font3 = new Font(fontName,Font.BOLD,14);
      font4 = new Font(fontName,Font.BOLD,11);
      font5 = new Font(fontName,Font.PLAIN,10);
    } else {
      GenUiManager.get().dialogError("Feil i GenPringer", "Kan ikke initiere fonter");
    }
  }



  public static void setFont(int fontIndex) {
    switch (fontIndex) {
      case 1:
        activeFont=font1;
        activeDy=f1dy;
        break;
      case 2:
        activeFont=font2;
        activeDy=f2dy;
        break;
      case 3:
        activeFont=font3;
        activeDy=f3dy;
        break;
      case 4:
        activeFont=font4;
        activeDy=f4dy;
        break;
      case 5:
        activeFont=font5;
        activeDy=f5dy;
        break;
      default:
        activeFont=font1;
        activeDy=f1dy;
        GenUiManager.get().dialogError("Feil i GenPrinter", "Ukjent font nr "+String.valueOf(fontIndex));
        break;
    }
    graphics.setFont(activeFont);
  }


  public static boolean startPrint(String printJobName) {
    // Starting a new job first ends any job still open, which prints its pending page.
    if (printJob!= null) stopPrint();
    JFrame printFrame = new JFrame();
    JPanel panel = new JPanel();
    panel.setFont(new Font("SansSerif",Font.BOLD, 10));
    printFrame.getContentPane().add(panel);
    // A throwaway frame owns the native print dialog. A null job means the user cancelled, and
    // false is returned.
    printJob = printFrame.getToolkit().getPrintJob(printFrame,printJobName,null);
    printFrame.dispose();

    if (printJob== null) return false;
    pageSize = printJob.getPageDimension();
    formFeed();
    // Fonts are derived only after the first page exists, because initFonts reads the family from
    // that page's graphics.
    initFonts();
    setFont(5);
    return true;
  }


  public static void stopPrint() {
    graphics.dispose();
    printJob.end();
    printJob=null;
    pageCount=0;
  }


  private static void addYpos(int tillegg) {
    // Example with page height 792: the limit is 747, so ypos 740 plus 20 starts a new page at
    // ypos 55 and the step is dropped, since formFeed has already applied the top margin.
    if (ypos + tillegg > pageSize.height - bottomMargin) {
      formFeed();
      tillegg=0;
    }
    ypos += tillegg;
  }


  public static void lineFeed() {
    addYpos(activeFont.getSize() + activeDy);
  }


  /**
   * Draws at the current baseline without advancing; writeLn advances after drawing.
   */
  public static void write(String text) {
    graphics.drawString(text,leftMargin,ypos);
  }


  public static void writeLn(String text) {
    graphics.drawString(text,leftMargin,ypos);
    lineFeed();
  }


  public static void writePageNumber() {
    writeFooter("Side " + String.valueOf(pageCount));
  }

}
