/*
 * Lazily built singleton that loads county and locality tables from two JSON files in the conf
 * folder of the current directory and indexes each by its numeric code. The first getInstance call
 * does all file work, and later calls reuse the maps. A missing or unreadable file throws
 * UncheckedIOException out of getInstance and leaves no instance, so the next call tries again.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.siruta.SirutaJudet;
import ro.prinezo.utils.noarch.siruta.SirutaLocalitate;

public final class SirutaRegistry
{
  private static SirutaRegistry instance = null;
  

  /**
   * LinkedHashMap keeps file order; a repeated code replaces the earlier record but keeps its
   * position.
   */
  public Map<Integer, SirutaJudet> countiesByCode = new LinkedHashMap();
  public Map<Integer, SirutaLocalitate> localitiesByCode = new LinkedHashMap();
  
  private SirutaRegistry()
  {
    String confDir = FileUtils.getCurrentDir() + File.separator + "conf" + File.separator;
    try
    {
      String file = confDir + "coduri_siruta_judete.json";
      List<SirutaJudet> siruta;
      try (JsonReader reader = new JsonReader(new FileReader(file))) {
        siruta = new Gson().fromJson(reader, new CountyListToken().getType());
      }
      for (SirutaJudet sirutaJudet : siruta) {
        countiesByCode.put(Integer.valueOf(sirutaJudet.getJUD()), sirutaJudet);
      }
      System.out.println("Judete read " + siruta);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    try {
      String file = confDir + "coduri_siruta_localitati.json";
      List<SirutaLocalitate> siruta;
      try (JsonReader reader = new JsonReader(new FileReader(file))) {
        siruta = new Gson().fromJson(reader, new LocalityListToken().getType());
      }
      for (SirutaLocalitate sirutaLocalitate : siruta) {
        localitiesByCode.put(Integer.valueOf(sirutaLocalitate.getSIRUTA()), sirutaLocalitate);
      }
      System.out.println("localalitati read : " + siruta);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
  
  /**
   * Synchronized so concurrent first calls build the registry only once.
   */
  public static synchronized SirutaRegistry getInstance() {
    if (instance == null) {
      instance = new SirutaRegistry();
    }
    return instance;
  }
}
