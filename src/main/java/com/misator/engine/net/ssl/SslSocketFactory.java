/*
 * Builds a TLS socket factory for Apache HttpClient. createContext turns the client key store into
 * key managers and wraps the trust store in a CustomTrustManager. The constructor then sets a
 * WhitelistHostnameVerifier built from the host list. loadKeyStore supplies key stores from the
 * application's assets, decoding their Base64 password with CodecUtils first.
 */
package com.misator.engine.net.ssl;

import android.content.Context;

import com.misator.engine.market.CodecUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS socket factory presenting the client keys, trusting the CAs of the trust store and only the
 * whitelisted host names.
 */
public class SslSocketFactory extends SSLSocketFactory {
    // STATIC INTERNAL STATE
    public static final String logTag = SslSocketFactory.class.getSimpleName();

    // CTOR
    public SslSocketFactory(final KeyStore pClientKeyStore, final String pClientKeyPassword,
                            final KeyStore pTrustStore, final List pTrustedHosts) throws GeneralSecurityException {
        super(createContext(pClientKeyStore, pClientKeyPassword, pTrustStore).getSocketFactory());
        setHostnameVerifier(new WhitelistHostnameVerifier(pTrustedHosts));
    }

    // STATIC METHODS
    private static SSLContext createContext(final KeyStore pClientKeyStore, final String pClientKeyPassword,
                                            final KeyStore pTrustStore) throws GeneralSecurityException {
        final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // A null password throws NullPointerException here, before any context is built; the same
        // password must unlock the client keys.
        keyManagerFactory.init(pClientKeyStore, pClientKeyPassword.toCharArray());
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null SecureRandom lets JSSE use its default source of randomness.
        sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[] {new CustomTrustManager(pTrustStore)}, null);
        return sslContext;
    }

    /**
     * Loads a key store of the platform's default type from the assets; its password comes encoded.
     */
    public static KeyStore loadKeyStore(final Context pContext, final String pName, final String pEncodedPassword)
            throws GeneralSecurityException, IOException {
        final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        final InputStream in = pContext.getAssets().open(pName);
        try {
            // The encoded password is decoded from Base64 to UTF-8 text first; the stream is
            // closed in finally even when load fails on a wrong password or format.
            keyStore.load(in, CodecUtils.decode(pEncodedPassword).toCharArray());
        } finally {
            in.close();
        }
        return keyStore;
    }
}
