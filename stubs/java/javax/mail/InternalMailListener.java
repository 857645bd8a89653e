// Stand-in for the application server's mail hook interface (javax.mail.InternalMailListener),
// which no served jar provides: the server calls it around each mail request.
package javax.mail;

public interface InternalMailListener {

  public void beginMailRequest(String subject, String mailServURL);

  public void endMailRequest(String subject, String mailServURL);
}
