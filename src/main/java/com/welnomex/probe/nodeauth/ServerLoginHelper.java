/*
 * Guards probe-controller logins with a lazily created singleton: building it reads the expected
 * password, while the expected user id is a static that setUserId stores and login reads, both
 * under the class lock. Failures go through refuse, which logs a warning and throws
 * SecurityException. Until setUserId is given a non-null id, every login is refused, because
 * uid.equals(null) is false.
 */
package com.welnomex.probe.nodeauth;

import static com.welnomex.probe.ProbeUtils.isTraceLoggingEnabled_;

import com.welnomex.probe.AdminCred;
import com.welnomex.probe.ProbeConstants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.security.Signature;
import java.security.cert.X509Certificate;

/**
 * Checks the credentials of a login to the probe controller.
 */
public class ServerLoginHelper implements ProbeConstants {

  private static final String CLASS = ServerLoginHelper.class.getName();

  private static String userId_ = null;

  private static ServerLoginHelper instance_ = null;

  // Read once: AdminCred clears the permit after reading the password file
  private String pswd_ = new AdminCred().getPswd();

  private ServerLoginHelper() {
  }

  public static synchronized void setUserId(String uid) {
    userId_ = uid;
  }

  public static synchronized ServerLoginHelper getInstance() {
    if (instance_ == null) {
      instance_ = new ServerLoginHelper();
    }
    return instance_;
  }

  /**
   * Accepts the user id and password of the probe controller and, with a certificate,
   * a signature of the user id by its key; throws SecurityException otherwise.
   */
  public void login(X509Certificate cert, byte[] signature, String uid, String pswd, String ipadd) {
    final String METHOD = "login(X509Certificate cert, byte[] signature, String uid, String pswd, String ipadd)";
    if (isTraceLoggingEnabled_) TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, uid, ipadd);
    String userId;
    synchronized (ServerLoginHelper.class) {
      userId = userId_;
    }
    // refuse always throws, so a null uid never reaches the signature step below.
    if (uid == null || !uid.equals(userId) || pswd == null || !pswd.equals(pswd_)) {
      refuse(METHOD, "Wrong user id or password", uid, ipadd);
    }
    // With no certificate the signature step is skipped, and the id and password alone decide.
    if (cert != null) {
      boolean verified = false;
      try {
        if (signature != null) {
          // Verifies over the UTF-8 bytes of the user id, using the certificate's public key and
          // the certificate's own signature algorithm.
          Signature sig = Signature.getInstance(cert.getSigAlgName());
          sig.initVerify(cert.getPublicKey());
          sig.update(uid.getBytes("UTF-8"));
          verified = sig.verify(signature);
        }
      }
      catch (Exception ex) {
        // Any failure here, such as an unknown algorithm or a malformed signature, leaves verified
        // false and so ends in a refusal.
        TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, ex);
      }
      if (!verified) {
        refuse(METHOD, "Signature not verified", uid, ipadd);
      }
    }
    if (isTraceLoggingEnabled_) TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
  }

  /**
   * The warning is logged only when WARN is enabled, but the exception is thrown in every case and
   * carries the same text.
   */
  private static void refuse(String method, String reason, String uid, String ipadd) {
    String text = new StringBuffer(reason).append(": login refused for user ").append(uid)
      .append(" from ").append(ipadd).toString();
    if (TRC_LOGGER.isLogging(LogLevel.WARN)) {
      TRC_LOGGER.log(LogLevel.WARN, CLASS, method, text);
    }
    throw new SecurityException(text);
  }
}
