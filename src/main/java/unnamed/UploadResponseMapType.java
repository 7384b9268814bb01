package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.Map;
import ro.ixsanix.facturi.efactura.UploadResponse;

/** The gson type of the e-Factura gateway's status answer: reference to UploadResponse. */
public final class UploadResponseMapType extends TypeToken<Map<String, UploadResponse>> {
}
