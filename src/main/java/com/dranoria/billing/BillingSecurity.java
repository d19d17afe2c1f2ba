package com.dranoria.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the signatures of in-app purchases on the device against a built-in, Base64-encoded public key.
 */
class BillingSecurity {

    private static final String TAG = "IABUtil/Security";

    private static final String KEY_ALGORITHM = "RSA";
    /**
     * An RSA signature over the SHA-1 digest of the signed data bytes.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Base64 text of an X.509-encoded key, the form X509EncodedKeySpec expects in parsePublicKey.
     */
    private static final String PUBLIC_KEY_BASE64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApnKternvNYIpurFIVn289P/go9Hu9V9zMiqvlYLQQ3c1G5HEOptHZ0w2FOg/xpMQoEM0UG2mCE4sAZxs6Wq/0nQ8q4/9N+dZnBT5NcK5mlUGqU91xIhgfCQcaVjR64JLeucSf3qSwDmvGNEUNMpn5at8IoieuF/+rGG50EFntt8M3iFCsxWxdV4KsOFb55pLq8EPHE0NLNH2tBAw0D+x4XA/IkPEgA1vC0o8pkxw83JY7BnsMD277nyYN8rlLsqQgcBRCtEMUj/sSm9ALpebWE6lFusBMWPNIZaFeQZHfUM6ELH4pkGRmUZcqDSoqyik05N5zcLWRmcNk7a483RSfQIDAQAB";

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key
     * 
     * @param encodedPublicKey
     *            Base64-encoded public key
     * @throws IOException
     *             if the key specification is invalid
     */
    private static PublicKey parsePublicKey(final String encodedPublicKey) throws IOException {
        try {
            final byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            final KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide RSA, so its absence is treated as unrecoverable
            // rather than as a failed verification.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            final String msg = "Invalid key specification: " + e;
            Log.w(TAG, msg);
            // Rethrown as IOException so that verifyPurchase reports a bad key as a failed
            // verification instead of crashing.
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature matches the computed signature on the data. Returns true if the data
     * is correctly signed.
     * 
     * @param publicKey
     *            public key to verify with
     * @param signedData
     *            signed data
     * @param signature
     *            Base64-encoded signature
     * @return true if the data and signature match
     */
    private static Boolean verifySignature(PublicKey publicKey, final String signedData, final String signature) {
        final byte[] decodedSignature;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException; that counts as a
            // mismatch, not an error.
            decodedSignature = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return Boolean.FALSE;
        }

        try {
            final Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // Encodes with the platform default charset, which is UTF-8 on Android; the signature
            // must cover exactly these bytes.
            sig.update(signedData.getBytes());
            if (sig.verify(decodedSignature)) {
                return Boolean.TRUE;
            }

            Log.w(TAG, "Signature verification failed...");
            return Boolean.FALSE;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // Key and signature exceptions are only logged and fall through to the false return
            // below.
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        }

        return Boolean.FALSE;
    }

    /**
     * Verifies that the data was signed with the given signature.
     * 
     * @param signedData
     *            the signed string (signed, not encrypted)
     * @param signature
     *            the signature for the data, signed with the private key
     * @return true if the signature is valid, false otherwise
     */
    public static boolean verifyPurchase(final String signedData, final String signature) {
        // TextUtils.isEmpty treats null as empty, so null or empty input fails here without
        // calling the crypto APIs.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(PUBLIC_KEY_BASE64) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        try {
            // The key is parsed again on every call.
            final PublicKey key = parsePublicKey(PUBLIC_KEY_BASE64);
            // Auto-unboxed. verifySignature never returns null: it returns TRUE or FALSE, or
            // throws.
            return verifySignature(key, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Error generating PublicKey from encoded key: " + e.getMessage());
            return false;
        }
    }
}
