/*
 * Stand-in for the maker's shared library class Branch (package reutil): a branch or address of
 * the company, a client or a supplier, as the server sends it. Written from its callers.
 */
package reutil;

import java.io.Serializable;

public class Branch implements Serializable {
  public int id, communeId, provinceId, locationCode, siteOption, defaultPurchase, defaultBilling, preferred, principal, inactive;
  /** The client whose branch it is (0: the company's). */
  public int clientId;
  public String code = "", name = "", address = "", city = "", phone = "", phone2 = "", fax = "";
  /** The name of its commune, as a document keeps it. */
  public String commune = "";
  /** The branch's own settings, as the window that loads them leaves them for the session. */
  public Object branchSetting;

  public String toString() { return name; }
}
