package ro.ixsanix.nomenclatura;

/** What a name mapping (PartnerMappingService) ties to an id of ours: a partner's name as another system writes it. */
public enum ProductSyncResourceType {
    PARTNER_NAME
}
