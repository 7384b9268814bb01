/*
 * Callback interface that receives one string per handle call.
 */
package unnamed;

public interface StringHandler {

    public void handle(String value);

}
