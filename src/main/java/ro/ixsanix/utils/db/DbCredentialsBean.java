/*
 * Plain mutable holder for database host, port, name, user and password.
 */
package ro.ixsanix.utils.db;

public class DbCredentialsBean {

    public String host;
    public int port;
    public String dbName;
    public String user;
    public String password;
}
