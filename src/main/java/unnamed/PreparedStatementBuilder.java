package unnamed;

/** A DAO: prepares its statements on its session. */
public interface PreparedStatementBuilder {

    void buildPreparedStatements();
}
