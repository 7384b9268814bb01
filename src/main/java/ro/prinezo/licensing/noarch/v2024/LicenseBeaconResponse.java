/*
 * Reply to a licence beacon: install and session ids, the encrypted licence and encrypted
 * symmetric key as bytes, a public key as Base64 text and a details URL. It has getters only, and
 * the array getters return the stored arrays themselves.
 */
package ro.prinezo.licensing.noarch.v2024;

import java.util.UUID;

public class LicenseBeaconResponse {

    private UUID installId;
    private UUID sessionId;
    private byte[] encryptedLicense;
    private String publicKeyByteArrayBase64;
    private byte[] symmetricalKeyEncrypted;
    private String installIdDetailsURL;

    public UUID getInstallId() {
        return installId;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public byte[] getEncryptedLicense() {
        return encryptedLicense;
    }

    public String getPublicKeyByteArrayBase64() {
        return publicKeyByteArrayBase64;
    }

    public byte[] getSymmetricalKeyEncrypted() {
        return symmetricalKeyEncrypted;
    }

    public String getInstallIdDetailsURL() {
        return installIdDetailsURL;
    }

    /**
     * Shows only whether a licence is present and leaves out the licence bytes and both keys.
     */
    @Override
    public String toString() {
        return "LicenseBeaconResponse{installId=" + installId + ", sessionId=" + sessionId + ", license="
                + (encryptedLicense != null) + ", installIdDetailsURL=" + installIdDetailsURL + "}";
    }
}
