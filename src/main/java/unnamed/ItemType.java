package unnamed;

/** The kinds of a receipt's lines for the native ECR protocol: a sale, a payment (total), a markup, a discount, a comment, the reports. */
public enum ItemType {
    PRODUCT, TOTAL, ADAOS, DISCOUNT, SERTAR, COMMENTS, COPIE, ZGOLIRE, X, BLOCARE_TASTATURA, DEBLOCARE_TASTATURA
}
