// How the goods of a guide travel: carrier, vehicle, driver, packages and the dispatch address.
package facturacion.ent;

public class Transport {
  public String carrierId = "";
  public String commune = "";
  public String contact = "";
  public String description = "";
  public String driver = "";
  public String driverId = "";
  public String otherTransport = "";
  public int packageCount;
  public String packages = "";
  public String street = "";
  public String transportMode = "";
  public String vehicle = "";
  /** The goods go somewhere other than the receiver's own address. */
  public boolean hasDestination(Receptor receiver) {
    return street.length() > 0;
  }

  /** Where the goods go: the dispatch address, else the receiver's. */
  public String getDestinationAddress(Receptor receiver) {
    if (hasDestination(receiver))
      return commune.length() > 0 ? street + ", " + commune : street;
    return receiver.commune.length() > 0 ? receiver.address + ", " + receiver.commune : receiver.address;
  }

  /** A document prints its transport when it moves goods (a guide) or says how they travel. */
  public boolean isApplicable(int documentType, Receptor receiver) {
    return TipoDocumento.isDispatchDocument(documentType) || hasDestination(receiver) || driver.length() > 0
        || vehicle.length() > 0 || otherTransport.length() > 0 || packageCount > 0 || transportMode.length() > 0;
  }

  /** Forgets the dispatch address so that it is picked again. */
  public void resetAddress() {
    street = "";
    commune = "";
  }
}
