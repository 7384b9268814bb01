package ro.ixsanix.utils.db;

/** The database to use, as the launcher's "db_credentials" value gives it (JSON). */
public class DbCredentialsBean {

    public String host;
    public int port;
    public String dbName;
    public String user;
    public String password;
}
