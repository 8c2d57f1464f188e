/*
 * Checks server certificate chains against the CAs in a given KeyStore. It delegates to the
 * platform's default trust manager after putting the chain in issuer order. The constructor builds
 * that delegate once. Client checks and the accepted issuers pass straight through to it.
 */
package com.misator.engine.net.ssl;

import com.misator.engine.MisaTorLogger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This SSL-TrustManager trusts the CAs of a given KeyStore and reorders the
 * server chain (each certificate followed by its issuer) before checking it.
 */
public class CustomTrustManager implements X509TrustManager {
    // STATIC INTERNAL STATE
    private static final String logTag = CustomTrustManager.class.getSimpleName();

    // INTERNAL STATE
    private X509TrustManager delegate = null;

    // CTOR
    public CustomTrustManager(final KeyStore pCACerts) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(pCACerts);

        final TrustManager[] tms = trustManagerFactory.getTrustManagers();
        if (tms.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // The first manager from the factory is assumed to be an X509TrustManager; any other type
        // would fail this cast.
        this.delegate = (X509TrustManager) tms[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        try {
            // The array is reordered in place, so the caller's chain changes too. For example,
            // [leaf, root, intermediate]: at i=0 the leaf's issuer matches index 2, which is
            // swapped into index 1, giving [leaf, intermediate, root]. At i=1 the match is already
            // at index 2, so nothing moves. At i=2 there is no later certificate, so the loop
            // stops with lastIndex=2.
            if (chain.length > 1) {
                int lastIndex = 0;
                for (int i = 0; i < chain.length; i++) {
                    boolean swapped = false;
                    for (int j = i + 1; j < chain.length; j++)
                        if (chain[i].getIssuerDN().equals(chain[j].getSubjectDN())) {
                            if (j != i + 1) {
                                X509Certificate temp = chain[j];
                                chain[j] = chain[i + 1];
                                chain[i + 1] = temp;
                            }
                            swapped = true;
                            break;
                        }

                    // The last index never has a later certificate, so the loop always ends here
                    // at the latest, with lastIndex no greater than chain.length-1.
                    if (!swapped) {
                        lastIndex = i + 1 - 1;
                        break;
                    }
                }
                X509Certificate lastCertificate = chain[lastIndex];
                Date currentDate = new Date();

                if (lastCertificate.getSubjectDN().equals(lastCertificate.getIssuerDN())) {
                    // Expiry of a self-signed last certificate is computed but not enforced here
                    currentDate.after(lastCertificate.getNotAfter());
                }
            }
            // The delegate checks the reordered array; a chain of zero or one certificate reaches
            // it unchanged.
            this.delegate.checkServerTrusted(chain, authType);
        } catch (Exception aException) {
            MisaTorLogger.logError(logTag, "checkServerTrusted() KO: " + aException, aException);
            // Every failure, including the delegate's own CertificateException, is logged and
            // rethrown as a new CertificateException that keeps the cause.
            throw new CertificateException("checkServerTrusted() KO: " + aException, aException);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {

        return this.delegate.getAcceptedIssuers();
    }
}
