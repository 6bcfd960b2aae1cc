/*
 * Describes a spreadsheet reader that reads a file into a data model, imports into a model named
 * by string, and exports a master model with an optional detail model.
 */
package no.dranorix.omr.common;

import java.io.File;
import java.util.Vector;

public interface IXLSReader {

    void readFile( File xlsFile, IGenDataModelBasic dm ) throws GenException;
    /**
     * importFile declares no checked exception and returns nothing, unlike readFile and
     * exportFile.
     */
    void importFile( File xlsfile, String dmName, int startRow,
                     int masterCount, IProcessDialog pDlg );
    boolean exportFile( File destFil, IGenDataModelBasic dm, Vector<String> dmColName,
                        IGenDataModelBasic dmDetail, Vector<String> dmDetColName,
                        IProcessDialog pDlg ) throws GenException;

} /* interface IXLSReader */
