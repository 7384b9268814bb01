package ro.ixsanix.stocks;

/** How a transfer line moves the stock; NOT_SET until the transfer decides it. */
public enum RulajEnum {
    NOT_SET
}
