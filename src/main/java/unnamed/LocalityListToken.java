/*
 * Gson type token describing an ArrayList of SirutaLocalitate for generic deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ro.prinezo.utils.noarch.siruta.SirutaLocalitate;

final class LocalityListToken extends TypeToken<ArrayList<SirutaLocalitate>> {
}
