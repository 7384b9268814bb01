/*
 * Gson TypeToken that captures Map<String, UploadResponse>, so JSON can be read into that generic
 * map type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.Map;
import ro.ixsanix.facturi.efactura.UploadResponse;

public final class UploadResponseMapType extends TypeToken<Map<String, UploadResponse>> {
}
