/*
 * Supplies AmountFormatter.defaultPath as the identifier wherever an Identifiable is expected.
 */
package unnamed;

final class DefaultPathProvider implements Identifiable {
  @Override
  public final String getIdentifier() {
    return AmountFormatter.defaultPath;
  }
}
