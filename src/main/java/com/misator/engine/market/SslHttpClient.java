/*
 * DefaultHttpClient whose connection manager registers plain http on port 80 and https on port
 * 443. The https scheme uses an SslSocketFactory built from the key stores named in EngineUtils.
 * Each store is loaded once into an EngineUtils static field and reused by every later client.
 * Each client gets a SingleClientConnManager.
 */
package com.misator.engine.market;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.net.ssl.SslSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

final class SslHttpClient extends DefaultHttpClient {
		/**
		 * Utilise le certificat pour acceder aux serveur web.
		 */
		private final Context context;

		SslHttpClient(Context pContext) {
			super();
			context = pContext;
		}

		@Override
		protected final ClientConnectionManager createClientConnectionManager() {
			final SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			registry.register(new Scheme("https", createSslSocketFactory(), 443));
			// SingleClientConnManager manages a single connection, so one client instance serves
			// one request at a time.
			return new SingleClientConnManager(getParams(), registry);
		}

		/**
		 * Create SslSocketFactory.
		 *
		 * @return ssl socket factory
		 */
		private SocketFactory createSslSocketFactory() {
			// recuperation du trustStore et clientKeyStore JDK.
			if (StringUtils.isEmpty(EngineUtils.trustStoreName) || StringUtils.isEmpty(EngineUtils.trustStorePassword))
				throw new IllegalStateException("newSslSocketFactory() KO: trustStore is undefined !");
			// Reaching this point requires a truststore name and password set through
			// EngineUtils.configureSsl; otherwise the IllegalStateException above is thrown.
			try {
				// Each store is loaded only while its static field is null. After the first
				// successful load, later clients reuse the cached KeyStore even if configureSsl
				// changes the names.
				if (EngineUtils.clientKeyStore == null) EngineUtils.clientKeyStore = SslSocketFactory.loadKeyStore(context, EngineUtils.clientKeyStoreName, EngineUtils.clientKeyStorePassword);
				if (EngineUtils.trustStore == null) EngineUtils.trustStore = SslSocketFactory.loadKeyStore(context, EngineUtils.trustStoreName, EngineUtils.trustStorePassword);
				// The client key store password is passed to loadKeyStore as stored but decoded by
				// CodecUtils for the factory. The truststore password is used only for loading.
				final SslSocketFactory result = new SslSocketFactory(EngineUtils.clientKeyStore, CodecUtils.decode(EngineUtils.clientKeyStorePassword), EngineUtils.trustStore, EngineUtils.trustedHosts);
				return result;
			} catch (final Exception e) {
				// Any load or construction failure is logged and rethrown as a RuntimeException
				// with the original as its cause.
				MisaTorLogger.logError(EngineUtils.TAG, "newSslSocketFactory() KO: " + e, e);
				throw new RuntimeException("newSslSocketFactory() KO: " + e, e);
			}
		}
	}
