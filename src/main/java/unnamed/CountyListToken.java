/*
 * Gson type token describing an ArrayList of SirutaJudet for generic deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ro.prinezo.utils.noarch.siruta.SirutaJudet;

final class CountyListToken extends TypeToken<ArrayList<SirutaJudet>> { }
