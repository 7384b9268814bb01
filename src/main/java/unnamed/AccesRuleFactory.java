/*
 * Maps a model name to an access rule object. The name is matched case-insensitively against a
 * fixed list, and the matching class in the ro.ixsanix.acces.soyal.rules package is loaded by
 * reflection and built through its no-argument constructor. A null model, an unknown name or a
 * reflection failure gives null, and the last two are logged.
 */
package unnamed;

import ro.ixsanix.acces.AccesInterface;

/**
 *
 * RuleFactory
 *
 */
public final class AccesRuleFactory {

  /**
   * Each entry must equal the simple name of a class in the rules package that implements
   * AccesInterface.
   */
  private static String MODEL_NAMES[] = new String[] {"InReader", "OutReader", "FoReader"};

  /**
   * Create an access rule instance from the given model
   * @param model
   * @return AccesInterface
   *
   */
  public static AccesInterface createAccess(String model) {

    if (model == null) {
     return null;
    }

    // find an implementation
    String implClass = null;
    StringBuilder sb = new StringBuilder();
    for(int i=0;i<MODEL_NAMES.length;i++) {
      String current = MODEL_NAMES[i];
       // There is no break, so the loop also collects every name, comma-separated with a trailing
       // comma, for the error message. For example "inreader" matches and yields "InReader", which
       // is the spelling used to build the class name.
       if (current.equalsIgnoreCase(model)) {
         implClass = current;
      }
      sb.append(current);
      sb.append(",");
    }

    if (implClass == null) {
      ErrorLogger.log("EcrFactory", new RuntimeException("Modelul cerut nu este disponibil. Va rugam incercati unul dintre : " + sb.toString()));
      return null;
    }

    String packageName = "ro.ixsanix.acces.soyal.rules";
    AccesInterface ac = null;
    try {
       ac = (AccesInterface) Class.forName(packageName + "." + implClass).newInstance();
    } catch (ClassNotFoundException e) {
      ErrorLogger.log("RuleFactory", e);
    } catch (InstantiationException e) {
      ErrorLogger.log("RuleFactory", e);
    } catch (IllegalAccessException e) {
      ErrorLogger.log("RuleFactory", e);
    }  catch (RuntimeException e) {
      ErrorLogger.log("RuleFactory", e);
    }
    // Null when loading, instantiating or casting failed; a ClassCastException is a
    // RuntimeException and is caught above.
    return ac;
  }
}
