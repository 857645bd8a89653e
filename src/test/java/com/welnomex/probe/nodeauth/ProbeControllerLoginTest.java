/*
 * Checks logins through the probe's login stub. Setup writes a password file with AdminCred into a
 * temporary am.home. It sets the credential properties and starts the probe with
 * security.enabled=true, and the stub is what the lookup finds under PPECONTROLLER. The tests read
 * the password file back, then log in with a user and password, with and without a signed
 * certificate. They expect a wrong password, an unknown user or a damaged signature to be refused
 * with a RemoteException.
 */
package com.welnomex.probe.nodeauth;

import static org.junit.Assert.*;

import com.welnomex.probe.AdminCred;
import com.welnomex.probe.ProbeControllerIntf;
import com.welnomex.probe.ProbeFixture;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.Test;

/** The password file of AdminCred and the probe started with security.enabled=true, reached through its login stub. */
public class ProbeControllerLoginTest {

  static File home;
  static LoginStubIntf stub;

  @BeforeClass
  public static void start() throws Exception {
    home = Files.createTempDirectory("amhome").toFile();
    new File(home, "etc").mkdir();
    // The password file is written at home/etc/pswdfile. The same four values are passed again as
    // properties through credentials.
    AdminCred.main(new String[] {"admin", "secret", "permit1", "key1", home + "/etc/pswdfile"});
    credentials("permit1");
    System.setProperty("security.enabled", "true");
    System.setProperty("nodeauth.userid", "admin");
    ProbeFixture.startKernel();
    ProbeFixture.startProbe("probe1");
    stub = (LoginStubIntf) ProbeFixture.find("PPECONTROLLER", "probe1");
  }

  /**
   * Only the file name goes into welnomex.pswdfile. The file lives under am.home/etc, so AdminCred
   * must join the two.
   */
  static void credentials(String permit) {
    System.setProperty("am.home", home.getPath());
    System.setProperty("welnomex.pswdfile", "pswdfile");
    System.setProperty("welnomex.permit", permit);
    System.setProperty("welnomex.magickey", "key1");
  }

  @Test
  public void passwordFileRoundTrip() throws Exception {
    credentials("permit1");
    AdminCred cred = new AdminCred();
    assertEquals("admin", cred.getUid());
    assertEquals("secret", cred.getPswd());
    // Building an AdminCred clears welnomex.permit to an empty string, which is why credentials is
    // called again before each further read.
    assertEquals("", System.getProperty("welnomex.permit"));
    credentials("permit2");
    // With a permit other than the one the file was written with, the password comes back null.
    assertNull(new AdminCred().getPswd());
  }

  @Test
  public void loginGivesTheControllerOnlyForItsCredentials() throws Exception {
    // A null certificate and signature make this a login by user id and password alone.
    ProbeControllerIntf controller = (ProbeControllerIntf) stub.login(null, null, "admin", "secret", "127.0.0.1").get();
    assertEquals("Probe Controller", controller.ping());

    File keys = new File(home, "keys.p12");
    // keytool writes an RSA key pair into a new PKCS12 file. waitFor blocks until it ends, and its
    // exit code is not checked.
    new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
        "-storepass", "storepw", "-alias", "a", "-dname", "CN=a", "-keyalg", "RSA").inheritIO().start().waitFor();
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(new FileInputStream(keys), "storepw".toCharArray());
    X509Certificate cert = (X509Certificate) store.getCertificate("a");
    // The algorithm is taken from the certificate, so it matches the RSA key it signs with.
    Signature signature = Signature.getInstance(cert.getSigAlgName());
    signature.initSign((PrivateKey) store.getKey("a", "storepw".toCharArray()));
    signature.update("admin".getBytes("UTF-8"));
    byte[] signed = signature.sign();
    assertNotNull(stub.login(cert, signed, "admin", "secret", "127.0.0.1").get());
    // Flipping the lowest bit of the last byte keeps the certificate intact but stops the
    // signature from verifying against "admin".
    signed[signed.length - 1] ^= 1;

    // Each row holds the signature, user and password. A null signature means the attempt sends no
    // certificate either.
    Object[][] refused = {{null, "admin", "wrong"}, {null, "root", "secret"}, {signed, "admin", "secret"}};
    for (int i = 0; i < refused.length; i++) {
      try {
        stub.login(refused[i][0] == null ? null : cert, (byte[]) refused[i][0], (String) refused[i][1], (String) refused[i][2], "127.0.0.1");
        fail(refused[i][1] + "/" + refused[i][2]);
      } catch (RemoteException e) {
      }
    }
  }
}
