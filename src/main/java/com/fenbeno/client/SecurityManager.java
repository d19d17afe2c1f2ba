/*
 * Keeps the device's RSA private key and X.509 certificate, loaded from a SecureStore, and uses
 * them to sign data with SHA256withRSA, verify signatures and report certificate details. refresh
 * reloads both from the key and certificate files, and hasCertificate then tells callers such as
 * the proxy whether signing is possible. Validity lives in the store, and setting REVOKED or
 * UNDEFINED deletes both files. The base64 certificate and the fingerprint are computed from the
 * stored file bytes rather than from the parsed object.
 */
package com.fenbeno.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SecurityManager {

    // -----------------------------------------------------------------------------------------------------------------
    // constants ------------------------------------------------------------------------------------------------------

    public static final String BOUNCY_CASTLE = "BC";
    protected static final String ENCRYPTION_ALGORITHM = "RSA";
    protected static final String ALT_SIGNATURE_ALGORITHM = "SHA1withRSA";
    protected static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    protected static final String CERTIFICATE_FILE = "id_rsa.cer";
    protected static final String PRIVATE_KEY_FILE = "id_rsa";
    protected static final String CERTIFICTATE_TYPE = "X.509";

    /**
     * The store holds the persistent files and the validity; cert and privateKey are in-memory
     * copies that refresh and setCertificateValidity update.
     */
    protected SecureStore store;
    protected X509Certificate cert;
    protected PrivateKey privateKey;

    // -----------------------------------------------------------------------------------------------------------------
    // instance -------------------------------------------------------------------------------------------------------

    public SecurityManager(final SecureStore store) {
        this.store = store;
        // Loading at construction means hasCertificate reflects the store from the first call.
        refresh();
    }

    /**
     * An IOException from either read clears both fields without throwing. Files that are read but
     * do not parse, or an unavailable algorithm, are rethrown as RuntimeException.
     */
    public void refresh() {
        try {
            final byte[] encodedPrivateKey = store.readFile(PRIVATE_KEY_FILE);
            final byte[] encodedCertificate = store.readFile(CERTIFICATE_FILE);
            try {
                KeyFactory factory = KeyFactory.getInstance(ENCRYPTION_ALGORITHM);
                PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(encodedPrivateKey);
                privateKey = factory.generatePrivate(spec);
                CertificateFactory certFactory = CertificateFactory.getInstance(CERTIFICTATE_TYPE);
                cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(encodedCertificate));
            } catch (final CertificateException e) {
                throw new RuntimeException(e);
            } catch (final NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (final InvalidKeySpecException e) {
                throw new RuntimeException(e);
            }
        } catch (final IOException e) {
            privateKey = null;
            cert = null;
        }
    }

    public JsonAuthentication buildAuthentication(final String app, final String device) {
        JsonAuthentication authentication = new JsonAuthentication();
        authentication.setApp(app);
        authentication.setDeviceName(device);
        Validity validity = getCertificateValidity();
        // default sits with VALIDATED, so PENDING, REVOKED and VALIDATED all send only the app and
        // device name; only UNDEFINED attaches the base64 certificate.
        switch (validity) {
            default:
            case VALIDATED:
                break;
            case UNDEFINED:
                authentication.setCertificate(getCertificate());
                break;
        }
        return authentication;
    }

    public String getDeviceId() {
        return store.getDeviceId();
    }

    /**
     * Returns the value of the first subject alternative name of type 1, or null when there is no
     * certificate or no such entry. Every entry is expected to be a two-element list of type and
     * value; any other shape throws IllegalArgumentException, as does a parsing failure.
     */
    public String getEmail() {
        String email = null;
        if (cert != null) {
            try {
                Collection<List<?>> subjectAlternativeNames = cert.getSubjectAlternativeNames();
                if (subjectAlternativeNames != null) for (List<?> l: subjectAlternativeNames) {
                    if (l.size() != 2) throw new IllegalArgumentException();
                    // Type 1 is an rfc822Name
                    if (l.get(0).equals(1)) {
                        email = (String)l.get(1);
                        break;
                    }
                }
            } catch (CertificateParsingException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return email;
    }

    public boolean hasCertificate() {
        return cert != null;
    }

    public Validity getCertificateValidity() {
        return store.getCertificateValidity();
    }

    /**
     * cert is dereferenced directly, so hasCertificate must be true before calling this; the same
     * holds for getNotBefore and verify.
     */
    public Date getNotAfter() {
        return cert.getNotAfter();
    }

    public Date getNotBefore() {
        return cert.getNotBefore();
    }

    /**
     * Encodes the raw stored file bytes, so the result matches what was written to the store;
     * returns null when the file cannot be read.
     */
    public String getCertificate() {
        String result = null;
        try {
            final byte[] cert = store.readFile(CERTIFICATE_FILE);
            result = Base64.encode(cert);
        } catch (final IOException e) {
            // ignored
        }
        return result;
    }

    public Certificate getCertificateObject() {
        return this.cert;
    }

    /**
     * Hashes the stored certificate file bytes with SHA1, so the result follows the file even if
     * cert has not been refreshed; returns null when the read fails.
     */
    public String getCertificateFingerprint(boolean separate) {
        String result = null;
        try {
            final SHA1 sha = new SHA1();
            sha.update(store.readFile(CERTIFICATE_FILE));
            result = sha.digest(separate);
        } catch (final IOException e) {
            // ignored
        }
        return result;
    }

    public void generateCertificate(String email) {
    }

    public void setCertificateValidity(final Validity validity) {
        // PENDING and VALIDATED only record the value. REVOKED and UNDEFINED also delete both
        // files and drop cert, so hasCertificate turns false. Any other value throws
        // AssertionError before the store is updated.
        switch (validity) {
            case PENDING:
                break;
            case VALIDATED:
                break;
            case REVOKED:
            case UNDEFINED:
                store.deleteFile(PRIVATE_KEY_FILE);
                store.deleteFile(CERTIFICATE_FILE);
                cert = null;
                break;
            default:
                throw new AssertionError();
        }
        store.setCertificateValidity(validity);
    }

    /**
     * Signs with privateKey and returns the base64 signature. The checked crypto exceptions are
     * rethrown as the unchecked SecurityException, so callers see no checked exception here.
     */
    public String sign(byte[] data) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(data);
            return Base64.encode(signature.sign());
        } catch (final NoSuchAlgorithmException e) {
            throw new SecurityException(e);
        } catch (final SignatureException e) {
            throw new SecurityException(e);
        } catch (final InvalidKeyException e) {
            throw new SecurityException(e);
        }
    }

    /**
     * Checks a base64 signature against the certificate's public key, using the same algorithm
     * that sign uses.
     */
    public boolean verify(byte[] data, String sig) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(cert.getPublicKey());
            signature.update(data);
            return signature.verify(Base64.decode(sig));
        } catch (final NoSuchAlgorithmException e) {
            throw new SecurityException(e);
        } catch (final SignatureException e) {
            throw new SecurityException(e);
        } catch (final InvalidKeyException e) {
            throw new SecurityException(e);
        }
    }
}
