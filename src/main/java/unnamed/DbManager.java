package unnamed;

/** Database questions shared by the screens: whether a company pays VAT, the accounting export of Dever. */
public class DbManager {

    private static final DeverExporter deverExporter = new DeverExporter();

    /** A company pays VAT when it is in the group pers_juridice_groups_platitor_tva. */
    public static boolean isVatPayer(int clientId) {
        return ClientService.getInstance().isInGroup(clientId, "pers_juridice_groups_platitor_tva");
    }

    public static DeverExporter getDeverExporter() {
        return deverExporter;
    }
}
