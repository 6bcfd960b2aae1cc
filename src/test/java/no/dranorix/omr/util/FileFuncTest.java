/*
 * Tests the FileFunc and StringFunc rules that the login, the imports and the edit fields use.
 * readParameter takes the same "file=...; mode=auto" spec as the login and returns the text after
 * the key's first '='. With 0 as its last argument only a whole key matches, and with 6 the
 * longest key that begins the name wins. The other tests cover wildcard search, the ending filter,
 * names without an extension and date parsing.
 */
package no.dranorix.omr.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import no.dranorix.omr.common.StringFunc;

/** The file and string rules that the login, the imports and the edit fields rest on. */
class FileFuncTest {
  @TempDir
  Path dir;

  @Test
  void readParameterMatchesWholeNamesOrTheLongestPrefix() throws Exception {
    File f = dir.resolve("login.txt").toFile();
    Files.writeString(f.toPath(), "user.ola=password=x; rights=read\nip.10.=rights=read\nip.10.12.=rights=delete\n");
    String spec = "file=" + f.getAbsolutePath() + "; mode=auto";
    assertEquals("password=x; rights=read", FileFunc.readParameter(spec, "user.ola", '#', 0));
    // "user.ol" only begins "user.ola", and with 0 that is no match.
    assertNull(FileFunc.readParameter(spec, "user.ol", '#', 0));
    // "ip.10.12.3.45" begins with both "ip.10." and "ip.10.12."; the longer key wins and gives
    // rights=delete, while "ip.10.99.1.1" only begins with "ip.10." and gets rights=read.
    assertEquals("rights=delete", FileFunc.readParameter(spec, "ip.10.12.3.45", '#', 6));
    assertEquals("rights=read", FileFunc.readParameter(spec, "ip.10.99.1.1", '#', 6));
    // A file that is not there gives null rather than an exception.
    assertNull(FileFunc.readParameter("file=" + dir.resolve("mangler.txt"), "user.ola", '#', 0));
  }

  @Test
  void searchFilesTakesWildcardsAndFilterTakesEndings() throws Exception {
    for (String n : new String[] { "ps_1.docx", "ps_2.DOCX", "annet.docx", "ps_3.txt" })
      Files.writeString(dir.resolve(n), "x");
    // The pattern also matches ps_2.DOCX, so the ending is matched without case; annet.docx and
    // ps_3.txt are left out.
    File[] found = FileFunc.searchFiles(dir + File.separator + "ps_*.docx");
    assertEquals(Arrays.asList("ps_1.docx", "ps_2.DOCX"), Arrays.stream(found).map(File::getName).sorted().toList());
    // Only ps_3.txt falls outside the ".docx" filter, again without case, leaving three files.
    assertEquals(3, FileFunc.getFiles(new File[] { dir.toFile() }, FileFunc.getFileFilter(".docx", true), true, null).size());
    assertEquals("veg", FileFunc.getFilenameNoExt("veg.sos"));
    // A dot in a folder name does not count as the extension.
    assertEquals("mappe.x/veg", FileFunc.getFilenameNoExt("mappe.x/veg"));
  }

  @Test
  void datesAreReadWithOrWithoutTheEditMask() {
    assertEquals(20100131, StringFunc.stringToDateInt("2010-01-31"));
    // The date reads the same with or without the dashes of the edit mask.
    assertEquals(20100131, StringFunc.stringToDateInt("20100131"));
  }
}
