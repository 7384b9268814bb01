package ro.ixsanix.utils.productieprocess;

/** Where a production is: NEW while its inputs are chosen, SAVED once its stocks have moved. */
public enum ProductieProcessState {
    NEW, SAVED
}
