/*
 * Accepts a TLS hostname only if it exactly equals one of the decoded entries in a whitelist.
 */
package com.misator.engine.net.ssl;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.CodecUtils;

import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

/**
 * This hostname verifier allow to give a <b>White List</b> of hostnames !
 */
final class WhitelistHostnameVerifier extends AbstractVerifier {
    private final List allowedHosts;

    // CTOR
    WhitelistHostnameVerifier(final List allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    // METHODS
    @Override
    public final void verify(final String hostname, final String[] cn, final String[] subjectAlts) throws SSLException {
        try {
            boolean match = false;
            // Each entry is decoded with CodecUtils on every call. Only the hostname argument is
            // compared; cn and subjectAlts are not read. An empty list rejects every host.
            for (final Iterator iter = this.allowedHosts.iterator(); iter.hasNext(); ) {
                final String allowedHostName = (String) iter.next();
                // Whitelist entries are stored encoded
                final String part = CodecUtils.decode(allowedHostName);
                if (hostname.equals(part)) {
                    match = true;
                    break;
                }
            }
            // This rejection is itself caught below, so it reaches the caller wrapped in a second
            // SSLException. A non-String entry or a null list also ends there.
            if (!match) throw new SSLException("Hostname not authorized: '" + hostname + "'");
        } catch (Exception aException) {
            MisaTorLogger.logError(SslSocketFactory.logTag, "verifyHostname(...) KO: " + aException, aException);
            throw new SSLException("verifyHostname(...) KO: " + aException, aException);
        }
    }
}
