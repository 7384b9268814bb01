package unnamed;

/**
 * Single-method hook for building prepared statements.
 */
public interface PreparedStatementBuilder {

    void buildPreparedStatements();
}
