package ro.ixsanix.clienti;

import ro.ixsanix.utils.Client;

/** A client who is a natural person (clienti.tip 1). */
public class ClientPersFizica extends Client {
}
