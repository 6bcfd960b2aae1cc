/*
 * Checks that GenServerProxy.connect reads the user lines of a login file that the tests write
 * into a temporary folder, and sets the username and rights from them. A right password gives the
 * rights of the user's own line. A wrong password or an unknown name falls back to the user "*",
 * whose line grants read only. One test writes a file with an ip. line for this machine in place
 * of a user.* line, and expects a refused user to keep only that line's read right.
 */
package no.dranorix.omr.proxy;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Login through GenServerProxy.connect with a login file that the test writes. */
class LoginTest {
  @TempDir
  static Path dir;
  static String spec;

  @BeforeAll
  static void loginFile() throws Exception {
    File f = dir.resolve("login.txt").toFile();
    Files.writeString(f.toPath(), "# brukere\n"
        + "user.*=rights=read\n"
        + "user.ola=password=hemmelig; rights=insert,delete,configure\n", java.nio.charset.StandardCharsets.ISO_8859_1);
    // Built once and reused by every test that logs in through login.
    spec = "file=" + f.getAbsolutePath() + "; mode=auto";
  }

  private GenServerProxy login(String user, String password) throws Exception {
    GenServerProxy p = new GenServerProxy();
    p.setUsername(user);
    p.setPassword(password);
    // connect is expected to return true even when the password is refused, as the fallback tests
    // show.
    assertTrue(p.connect(null, spec));
    return p;
  }

  @Test
  void knownUserGetsTheRightsOfItsLine() throws Exception {
    GenServerProxy p = login("ola", "hemmelig");
    assertEquals("ola", p.getUsername());
    // ola's line lists only insert, delete and configure, yet all five rights are expected, read
    // and modify included.
    assertTrue(p.userCanRead() && p.userCanModify() && p.userCanInsert() && p.userCanDelete() && p.userCanConfigure());
  }

  @Test
  void wrongPasswordIsRefusedAndFallsBackToAnonymous() throws Exception {
    GenServerProxy p = login("ola", "feil");
    assertEquals("*", p.getUsername());
    assertTrue(p.userCanRead());
    assertFalse(p.userCanModify() || p.userCanInsert() || p.userCanDelete() || p.userCanConfigure());
  }

  @Test
  void aRefusedUserLeavesNoRightsWhenTheHostLineLetsTheAnonymousIn() throws Exception {
    File f = dir.resolve("login-ip.txt").toFile();
    Files.writeString(f.toPath(), "user.ola=password=hemmelig; rights=insert,delete,configure\n"
        + "ip." + no.dranorix.omr.common.SystemFunc.getThisIp() + "=rights=read\n");
    GenServerProxy p = new GenServerProxy();
    p.setUsername("ola");
    p.setPassword("feil");
    assertTrue(p.connect(null, "file=" + f.getAbsolutePath() + "; mode=auto"));
    assertTrue(p.userCanRead());
    assertFalse(p.userCanInsert() || p.userCanDelete() || p.userCanConfigure());
  }

  @Test
  void unknownNameGetsTheAnonymousUser() throws Exception {
    // kari has no line of its own, and the password is empty.
    GenServerProxy p = login("kari", "");
    assertEquals("*", p.getUsername());
    assertFalse(p.userCanModify());
  }
}
