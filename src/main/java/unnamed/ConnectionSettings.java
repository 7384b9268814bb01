/*
 * Serializable holder of connection details; getFieldOrder returns a fresh map ranking each field
 * name from 1 to 5, url first, checksum last.
 */
package unnamed;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class ConnectionSettings
  implements Serializable
{
  private String url;
  private String user;
  private String password;
  private String account;
  public String checksum;
  
  public static final Map<String, Double> getFieldOrder()
  {
    // Hashtable iteration order does not follow the ranking; the values carry the order.
    Map<String, Double> ret = new Hashtable();
    ret.put("url", Double.valueOf(1.0D));
    ret.put("user", Double.valueOf(2.0D));
    ret.put("password", Double.valueOf(3.0D));
    ret.put("account", Double.valueOf(4.0D));
    ret.put("checksum", Double.valueOf(5.0D));
    return ret;
  }
}
