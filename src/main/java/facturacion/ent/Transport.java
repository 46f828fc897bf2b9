// How the goods of a guide travel: carrier, vehicle, driver, packages and the dispatch address.
package facturacion.ent;

public class Transport {
  /** The carrier (Carrier) that takes the goods: its id and name. */
  public int carrierId;
  public String carrierName = "";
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

  // ---- as the dispatch-guide window fills it ----

  /** The dispatch address's commune id and city, and its type (1: one of the client's own). */
  public int communeId;
  public String city = "";
  public int addressType;
  /** 1 when the goods are dispatched to an address (the window's "Despachamos A"). */
  public int withDispatch;
  /** The user who drives (1: none) and the state of the transport. */
  public int driverUserId;
  public int status;

  public void setDriver(Driver d) {
    driverUserId = d.id;
    driver = d.name;
    driverId = d.rut;
  }

  public void clearDriver() {
    driverUserId = 1;
    driver = "";
    driverId = "";
  }
}
