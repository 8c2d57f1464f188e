/*
 * Static helpers for resource lookup by reflection, time and message formatting, and cyclic or
 * random picks from enums and collections. Others cover UI-thread and delayed execution, the soft
 * keyboard, device identity, signature and debuggable checks, and network state. The rest handle
 * blocking HTTP POSTs and file uploads, and launching share, store, browser and profile intents.
 * The SSL fields are written by configureSsl and read by SslHttpClient, which also caches the
 * loaded key stores back into them. When the system property megaflux.server is set, posts use a
 * plain DefaultHttpClient and serverUrl rewrites the target host.
 */
package com.misator.engine.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.ui.BackAwareEditText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * All members are static. The SSL fields are package-private so that SslHttpClient can read the
 * settings and store the key stores it loads.
 */
public class EngineUtils {
	/**
	 * nom du truststore.
	 */
	static String trustStoreName;
	/**
	 * mot de passe du truststore.
	 */
	static String trustStorePassword;
	/**
	 * trustStore JDK utilise en cache.
	 */
	static KeyStore trustStore;
	/**
	 * nom du clientKeyStore.
	 */
	static String clientKeyStoreName;
	/**
	 * mot de passe du clientKeyStore.
	 */
	static String clientKeyStorePassword;
	/**
	 * clientKeyStore JDK utilise en cache.
	 */
	static KeyStore clientKeyStore;
	/**
	 * liste des hosts de confiance pour la connexion ssl.
	 */
	static List trustedHosts;

	/**
	 * Log tag shared with BackgroundTask and SslHttpClient in this package.
	 */
	static final String TAG = EngineUtils.class.getSimpleName();

	/**
	 * Looks up a public int field, such as a generated resource id, by its name. Any failure,
	 * whether a missing field, a non-int type or an instance field, logs an error and returns
	 * pDefaultValue.
	 */
	public static int getResourceId(Class pResourceClass, String pVariableName, int pDefaultValue) {
		int vResourceValue;
		try {
			final Field f = pResourceClass.getField(pVariableName);
			// For a static field the argument to getInt is ignored, so int.class only fills the
			// parameter. For an instance field it is not a valid receiver, so the call throws and
			// the default is used.
			vResourceValue = f.getInt(int.class);
		} catch (final Exception e) {
			vResourceValue = pDefaultValue;
			MisaTorLogger.error(TAG, "getResourceId(" + pVariableName + ") string not found, returning the default text id: " + e);
		}
		return vResourceValue;
	}
	/**
	 * 
	 * @param pSeconds
	 * @return format MM:SS que pSeconds represente un temps en secondes.
	 */
	public static String formatMinutes(final float pSeconds) {
		// Minutes are not capped at 59, and fractions are truncated rather than rounded. For
		// example, 3725.9 s gives 62 minutes and 5.9 → 5 seconds, so the result is 62:05.
		final int vMinutes = (int) (pSeconds / 60);
		final int vSeconds = (int) (pSeconds - vMinutes * 60);

		// Each part gets a leading zero below 10, so 65 s gives 01:05. Parts of 100 or more print
		// with three or more digits.
		return (vMinutes < 10 ? "0" : "") + vMinutes + ":"+ (vSeconds < 10 ? "0" : "") + vSeconds;
	}
	/**
	 * 
	 * @param pSeconds
	 * @return format HH:MM:SS que pSeconds represente un temps en secondes.
	 */
	public static String formatHoursMinutes(final float pSeconds) {
		// Example: 3725 s gives 1 hour; 62.08 % 60 → 2 minutes; and 3725 % 60 = 5 seconds, so the
		// result is 01:02:05. Hours are not capped.
		final int vHours = (int) (pSeconds / 3600);
		final int vMinutes = (int) ((pSeconds / 60) % 60);
		final int vSeconds = (int) (pSeconds % 60);

		return (vHours < 10 ? "0" : "") + vHours + ":"+ (vMinutes < 10 ? "0" : "") + vMinutes + ":"+ (vSeconds < 10 ? "0" : "") + vSeconds;
	}
	public static String formatMessage(final String pMessage, Object ... pParams) {
		// MessageFormat treats a single quote as an escape, so every quote is doubled to keep
		// apostrophes literal. For example, "l'{0}" with "eau" yields "l'eau". As a result, quotes
		// in pMessage can no longer escape braces.
		final String vMessageCorrige = pMessage.replaceAll("'","''");
		return MessageFormat.format(vMessageCorrige, pParams);
	}
	@SuppressWarnings("unchecked")
	public static Enum nextEnumValue(Enum pEnumValue) {
		// Wraps around with a modulo. With constants A, B and C, the value after C is at index (2
		// + 1) % 3 = 0, which is A.
		return ((Class<Enum>)pEnumValue.getClass()).getEnumConstants()[(pEnumValue.ordinal() +1) % ((Class<Enum>)pEnumValue.getClass()).getEnumConstants().length];
	}
	@SuppressWarnings("unchecked")
	public static Enum randomEnumValue(Class pEnumClass) {
		final Enum[] vValues = (Enum[]) pEnumClass.getEnumConstants();
		// Math.random is in [0, 1), so the index stays within 0..length-1. The enum needs at least
		// one constant, or the array access throws.
		return vValues[(int) (Math.random() * vValues.length)];
	}
	public static Object randomArrayElement(Object[] pArray) {
		// Same index rule as above; an empty array throws ArrayIndexOutOfBoundsException.
		return pArray[(int) (Math.random() * pArray.length)];
	}
	public static Object randomListElement(List pList) {
		// An empty list gives index 0 and throws IndexOutOfBoundsException.
		return pList.get((int) (Math.random() * pList.size()));
	}
	/**
	 * 
	 * @param pList
	 * @param pItem
	 * @return l'element suivant de la liste, cycliquement.
	 * @throws RuntimeException si pItem n'est pas dans la liste.
	 */
	public static Object getNextValue(final List pList, final Object pItem) {
		// Equality follows equals. With duplicates, indexOf finds the first match, so in [A, B, C,
		// B] the value after either B is C.
		if (!pList.contains(pItem)) throw new RuntimeException("getNextValue(...) KO: value isn't in the list.");
		// The last element wraps around to index 0.
		return pList.get((1+pList.indexOf(pItem)) % pList.size());
	}

	public static final void runInBackground(Activity pActivity, BackgroundCallback pCallback) {
		// The start time is taken here, before posting, so any minimum duration counts from this
		// call rather than from when the UI thread gets to run the starter.
		final long pCurrentTimeMillis = System.currentTimeMillis();
		// The starter is posted to the UI thread so that the AsyncTask is created and executed
		// there.
		pActivity.runOnUiThread(new BackgroundTaskStarter(pCallback, pCurrentTimeMillis));
	}
	/**
	 * Differe l'execution du rannable passe en parametre.
	 * @param pDelay le temps attendre en ms.
	 * @param pRunnable le runnable a executer.
	 */
	public static final void runAfterDelay(final long pDelay, final Runnable pRunnable) {
		// A negative delay runs synchronously on the caller's thread. Zero or more is posted
		// through a new Handler bound to the current thread's Looper, so a non-negative delay
		// needs a thread that has one.
		if (pDelay < 0) pRunnable.run();
		else new Handler()
		.postDelayed(
				pRunnable, // the runnable that says called when time is met
				pDelay); // delay, in milliseconds
	}

	public static void hideSoftKeyboard(final Context pContext, final BackAwareEditText ... pEditTexts) {
		// Hides the soft keyboard for each given field's window, with flags 0. If no fields are
		// passed, nothing happens.
		final InputMethodManager inputManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (final BackAwareEditText vTextEdit : pEditTexts)
			inputManager.hideSoftInputFromWindow(vTextEdit.getWindowToken(), 0);
	}
	/**
	 * 
	 * @param pContext
	 * @param pWhiteList liste des ids encodes en base 64 a chercher
	 * @return true si l'uuid du device en encode en base 64 correspond a une des ids de la liste encodees en base 64.
	 */
	public static boolean isDeviceInList(final Context pContext, final List pWhiteList) {
		// Compares the CodecUtils-encoded device UUID with the list entries using equals, so the
		// list must hold values encoded the same way.
		final boolean contains = pWhiteList.contains(CodecUtils.encode(getDeviceUuid(pContext)));
		return contains;
	}
	/**
	 * return a device Universal Unique Identifier.
	 * 
	 * @param pContext
	 *            Context
	 * @return String
	 */
	public static String getDeviceUuid(Context pContext) {
		final TelephonyManager vTelephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);

		// Prefixing "" turns a null value into the string "null", so a missing id still hashes
		// instead of throwing.
		final String vDeviceId = ""+vTelephonyManager.getDeviceId();
		final String vSimSerialNumber = ""+vTelephonyManager.getSimSerialNumber();
		final String vAndroidId = ""+Settings.Secure.getString(pContext.getContentResolver(),	 Settings.Secure.ANDROID_ID);
		// The Android id hash fills the high 64 bits. The low 64 bits combine the device-id hash,
		// shifted left by 32, with the SIM serial hash. The same three values always give the same
		// UUID.
		final UUID vDeviceUuid = new UUID(vAndroidId.hashCode(), ((long) vDeviceId.hashCode() << 32) | vSimSerialNumber.hashCode());

		return vDeviceUuid.toString();
	}
	/**
	 * 
	 * @return nom lisible du device type. Ex SONy ericsson Xperia
	 */
	public static String getDeviceName() {
		final String manufacturerName = Build.MANUFACTURER;
		final String modelName = Build.MODEL;
		String deviceName;
		// A model that already starts with the manufacturer is used alone so the name is not
		// repeated. For example, "acme" with "acme one" gives "Acme one", and "acme" with "One"
		// gives "Acme One". The check is case-sensitive.
		if (modelName.startsWith(manufacturerName))
			deviceName = StringUtils.capitalize(modelName);
		else
			deviceName = StringUtils.capitalize(manufacturerName) +" "+modelName;
		return deviceName;
	}
	private static int getApplicationSignatureHash2(Context pContext) {
		int vApplicationSignatureHash;
		try {
			// noms de methodes encodes, appeles par reflexion
			final String vContextMethodName = CodecUtils.decode("Z2V0UGFja2FnZU1hbmFnZXI="); //$NON-NLS-1$
			final String vInfoMethodName = CodecUtils.decode("Z2V0UGFja2FnZUluZm8="); //$NON-NLS-1$

			// Calls a method whose name is decoded at run time on the context. The result is then
			// used to fetch a PackageInfo for this package with flag 64.
			final Object vInfoProvider = pContext.getClass().getMethod(vContextMethodName).invoke(pContext);

			final PackageInfo vPackageInfo = (PackageInfo) vInfoProvider.getClass().getMethod(vInfoMethodName, String.class, int.class).invoke(vInfoProvider, pContext.getPackageName(), 64);
			// Only the first signature is hashed. A null or empty signatures array throws inside
			// the try and ends in the -1 result.
			final Signature vSignature = vPackageInfo.signatures[0];
			vApplicationSignatureHash = vSignature.hashCode();
		} catch (final Exception e) {
			// -1 marks failure, so a real signature hash of -1 could not be told apart from a
			// lookup error.
			vApplicationSignatureHash = -1;
			if (MisaTorLogger.isWarningEnabled()) MisaTorLogger.logWarning(TAG, "getApplicationSignatureHash(...) KO: "+e, e);
		}
		return vApplicationSignatureHash;
	}
	public static boolean checkApplicationSignature(Context pContext) {
		// hash attendu de la signature de l'archive
		final boolean vSignatureArchiveCorrecte = getApplicationSignatureHash2(pContext) == -782026115;
		if (!vSignatureArchiveCorrecte) if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(TAG,"checkApplicationSignatureHash(...) KO !");
		return vSignatureArchiveCorrecte;
	}
	public static boolean isApplicationDebuggable(Context pContext) {
		final boolean vDebuggable;
		// Reads the debuggable bit from the application flags.
		if ((pContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) vDebuggable = false;
		else vDebuggable = true;
		if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(TAG, "isApplicationDebuggable(...) -> "+vDebuggable);
		return vDebuggable;
	}
	public static boolean isNetworkAvailable(Context pContext) {
		final ConnectivityManager vCm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = vCm.getActiveNetworkInfo();

		// True whenever the system reports an active network; whether that network is connected is
		// not examined.
		final boolean vIsNetworkAvailable = (activeNetwork != null);
		return vIsNetworkAvailable;
	}
	/**
	 * Methode utilitaire d'interrogation de réponse HTTP.
	 * 
	 * @param pContext
	 * @param pWebserviceUrl
	 * @param pParameters
	 * @param pSessionId
	 * @return la reponse du WS de maniere synchone.
	 */
	@SneakyThrows
	public static String executePostAsString(final Context pContext, final String pWebserviceUrl, final List pParameters, final HttpContext pSessionId) {
		// Blocks for the whole request, then reads the entity fully into a String. Because it
		// blocks, it belongs off the UI thread. @SneakyThrows lets the IOException from
		// executePost escape without a throws clause.
		final HttpResponse vResponse = executePost(pContext, pWebserviceUrl, pParameters, pSessionId);
		final String vResponseAsString = EntityUtils.toString(vResponse.getEntity());
		return vResponseAsString;
	}

	public static HttpResponse executePost(final Context pContext, final String pWebserviceUrl, final List pParameters, final HttpContext pSessionId) {
		// Delegates with null credentials, so no Authorization header is added.
		return EngineUtils.executePostWithBasicAuth(pContext, pWebserviceUrl, pParameters, pSessionId, null, null);
	}

	@SneakyThrows
	public static HttpResponse executePostWithBasicAuth(final Context pContext, final String pWebserviceUrl, final List pParameters, final HttpContext pSessionId, String pAuthName, String pAuthPassword) {
		try {
			final long vStartTime = System.currentTimeMillis();
			// The server stand-in (megaflux.server) is plain http and needs no keystores.
			final HttpClient vHttpClient = System.getProperty("megaflux.server") == null ? new SslHttpClient(pContext) : new DefaultHttpClient();
			final HttpPost vPostRequest = new HttpPost(serverUrl(pWebserviceUrl));
			// Parameters are form-url-encoded into the body. A null list sends a POST with no
			// entity.
			if (pParameters != null) vPostRequest.setEntity(new UrlEncodedFormEntity(pParameters));
			// The header is added only when both values are non-blank. They arrive encoded, are
			// decoded, joined with a colon and re-encoded by CodecUtils for the Basic header.
			if (!StringUtils.isBlank(pAuthName) && !StringUtils.isBlank(pAuthPassword)) {
				pAuthName = CodecUtils.decode(pAuthName);
				pAuthPassword = CodecUtils.decode(pAuthPassword);
				final String credentials = pAuthName + ":" + pAuthPassword;  // see RFC 2617
				final String base64EncodedCredentials = CodecUtils.encode(credentials);
				final String authorizationHeader = "Basic " + base64EncodedCredentials;
				vPostRequest.setHeader("Authorization", authorizationHeader);
			}
			final HttpParams pHttpParams = vHttpClient.getParams();
			// Allows 20 s to connect and 20 s of socket inactivity; either timeout ends in the
			// wrapped IOException below.
			HttpConnectionParams.setConnectionTimeout(pHttpParams, 20 * 1000);
			// Set mTimeoutSocket timeout (http.socket.timeout) in milliseconds:
			HttpConnectionParams.setSoTimeout(pHttpParams, 20 * 1000);
			pHttpParams.setParameter("http.protocol.cookie-policy",CookiePolicy.RFC_2109);
			// The caller's HttpContext is reused as is, so it can carry state such as a cookie
			// store across calls. A null context gets a fresh BasicHttpContext each time.
			final HttpContext pHttpContext = (pSessionId == null) ? new BasicHttpContext() : pSessionId;
			final long vRequestTime = System.currentTimeMillis();
			final HttpResponse vResponse = vHttpClient.execute(vPostRequest, pHttpContext);
			final long vResponseTime = System.currentTimeMillis();
			// The logged timings separate setup time (vRequestTime - vStartTime) from time spent
			// on the network. A negative content length means the size is unknown.
			if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(TAG, "getHttpResponse(...) OK with request of " + (vPostRequest.getEntity() == null ? "0" : vPostRequest.getEntity().getContentLength()) + " bytes and response of " + (vResponse.getEntity() == null ? "0" : vResponse.getEntity().getContentLength()) + " bytes in " + (vRequestTime - vStartTime) + "+" + (vResponseTime-vRequestTime) + " ms.");
			return vResponse;
		} catch (final Exception e) {
			MisaTorLogger.logError(TAG, "getHttpResponseEntity() KO: " + e, e);
			// Any exception is logged and rethrown as an IOException with the original as its
			// cause. Non-2xx HTTP statuses are not exceptions here; they come back as a normal
			// response.
			final IOException vImpossibleAExecuterIOException = new IOException("getHttpResponseEntity() KO: " + e);
			vImpossibleAExecuterIOException.initCause(e);
			throw vImpossibleAExecuterIOException;
		}
	}
	/**
	 * Envoie le fichier en POST multipart, avec son MD5 dans l'en-tete X-MD5.
	 * 
	 * @param pUploadUrl URI pour creer le fichier
	 * 
	 * @param pFichierEnvoye Fichier a envoye
	 */
	public static HttpResponse uploadFile(final String pUploadUrl, final File pFichierEnvoye) {
		// Public entry point for the upload that sends the file with its MD5 header.
		return uploadFileWithMd5(pUploadUrl, pFichierEnvoye);
	}

	@SneakyThrows
	private static HttpResponse uploadFileWithMd5(final String pUploadUrl, final File pFichierEnvoye) {
		try {
			final long vStartTime = System.currentTimeMillis();
			// Always uses a plain DefaultHttpClient, so the configured key stores are not used for
			// uploads. The target URL still goes through serverUrl.
			final HttpClient vHttpClient = new DefaultHttpClient();
			final HttpPost vPostRequest = new HttpPost(serverUrl(pUploadUrl));

			final FileEntity vBodyEntity = new FileEntity(pFichierEnvoye, "application/octet-stream");
			vPostRequest.setEntity(vBodyEntity);
			if (!StringUtils.isBlank(null) && !StringUtils.isBlank(null)) {
				final String pAuthName = CodecUtils.decode(null);
				final String pAuthPassword = CodecUtils.decode(null);
				final String credentials = pAuthName + ":" + pAuthPassword;  // see RFC 2617
				final String base64EncodedCredentials = CodecUtils.encode(credentials);
				final String authorizationHeader = "Basic " + base64EncodedCredentials;
				vPostRequest.setHeader("Authorization", authorizationHeader);
			}
			// The body sent is this multipart entity, with the file as a single part named "file".
			final MultipartEntity multipartEntity = new MultipartEntity();
			final FileBody contentBody = new FileBody(pFichierEnvoye, ContentType.create("application/octet-stream"));
			multipartEntity.addPart("file", contentBody);
			vPostRequest.setEntity(multipartEntity);
			// The whole file is read into memory to hash it, so memory use grows with file size.
			// The file is read again when the body is streamed.
			final byte[] md5Bytes = FileUtils.readFileToByteArray(pFichierEnvoye);
			final String md5 = computeMd5(md5Bytes);
			// The digest is a 32-character lowercase hex string; see computeMd5.
			vPostRequest.addHeader("X-MD5", md5);
			final HttpParams pHttpParams = vHttpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(pHttpParams, 20 * 1000);
			HttpConnectionParams.setSoTimeout(pHttpParams, 20 * 1000);
			// Forces HTTP/1.1 for this client.
			pHttpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			final long vRequestTime = System.currentTimeMillis();
			// No HttpContext is passed, unlike executePostWithBasicAuth, so each upload starts
			// with no session state.
			final HttpResponse vResponse = vHttpClient.execute(vPostRequest);
			final long vResponseTime = System.currentTimeMillis();
			if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(TAG, "uploadFile(...) OK with request of " + (vPostRequest.getEntity() == null ? "0" : vPostRequest.getEntity().getContentLength()) + " bytes and response of " + (vResponse.getEntity() == null ? "0" : vResponse.getEntity().getContentLength()) + " bytes in " + (vRequestTime - vStartTime) + "+" + (vResponseTime-vRequestTime) + " ms.");
			return vResponse;
		} catch (final Exception e) {
			MisaTorLogger.logError(TAG, "uploadFile() KO: " + e, e);
			// Same wrapping as for the POST: logged, then rethrown as an IOException with the
			// original as its cause.
			final IOException vImpossibleAExecuterIOException = new IOException("uploadFile() KO: " + e);
			vImpossibleAExecuterIOException.initCause(e);
			throw vImpossibleAExecuterIOException;
		}
	}
	/**
	 * With the system property megaflux.server set (e.g. http://127.0.0.1:8080), the request goes
	 * to that server instead of the URL's scheme, host and port; path and parameters are kept.
	 */
	private static String serverUrl(final String pUrl) {
		final String vServer = System.getProperty("megaflux.server");
		return vServer == null ? pUrl : pUrl.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", vServer);
	}
	public static String computeMd5(final byte[] pByteArray) {
		String vMd5Result;
		try {
			final java.security.MessageDigest md5Digest = java.security.MessageDigest.getInstance("MD5");
			final byte[] byteData = md5Digest.digest(pByteArray);

			// Each byte is masked to 0..255 and written as two lowercase hex digits, with a
			// leading zero below 0x10. Byte -1 becomes ff and byte 10 becomes 0a, so the 16 digest
			// bytes give 32 characters.
			final StringBuilder md5Sb = new StringBuilder(byteData.length * 2);
			for (final byte ele : byteData) {
				final int unsignedInt = ele & 0xff;
				if (unsignedInt < 0x10) md5Sb.append('0');
				md5Sb.append(Integer.toHexString(unsignedInt));
			}
			vMd5Result = md5Sb.toString();
		} catch (final Exception e) {
			// The only checked failure here is a missing MD5 algorithm, which is logged and
			// rethrown unchecked.
			MisaTorLogger.logError(TAG, "md5(...) KO: " + e, e);
			throw new RuntimeException("md5(...) KO: " + e, e);
		}

		return vMd5Result;
	}

	public static void shareText(Activity pActeur, String pSubject, String pText, String pDialogTitle) {
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The subject and text extras are added only when non-empty. The chooser opens even if
		// neither is set.
		if (!TextUtils.isEmpty(pSubject)) sendIntent.putExtra(Intent.EXTRA_SUBJECT, pSubject);
		if (!TextUtils.isEmpty(pText)) sendIntent.putExtra(Intent.EXTRA_TEXT, pText);

		pActeur.startActivity(Intent.createChooser(sendIntent, pDialogTitle));
	}

	public static void openMarket(Activity pContext, final String pMarketRequest) {
		try {
			final Intent vIntentPourBrowser = new Intent(Intent.ACTION_VIEW);
			vIntentPourBrowser.setData(Uri.parse(pMarketRequest));
			pContext.startActivity(vIntentPourBrowser);
		} catch (final ActivityNotFoundException e) {
			final String vUrl;
			// Fallback when no app handles the market URI. Only details? and search? requests are
			// mapped to the store's https pages, keeping their query. Anything else throws
			// IllegalStateException.
			if (pMarketRequest.startsWith("market://details?")) vUrl = pMarketRequest.replace("market://details?", "https://play.google.com/store/apps/details?"); // a l'unite
			else if (pMarketRequest.startsWith("market://search?")) vUrl = pMarketRequest.replace("market://search?", "https://play.google.com/store/search?"); // a la recherche
			else throw new IllegalStateException("openMarket(pContext, pMarketRequest="+pMarketRequest+") KO: unrecognized request !");
			// If no browser exists either, openUrl logs the failure instead of throwing.
			openUrl(pContext, vUrl);
		}
	}

	public static void openUrl(Activity pContext, final String pUrl) {
		try {
			final Intent vIntentPourBrowser = new Intent(Intent.ACTION_VIEW);
			vIntentPourBrowser.setData(Uri.parse(pUrl));
			// ActivityNotFoundException is logged and swallowed, so the caller gets no signal that
			// nothing opened.
			pContext.startActivity(vIntentPourBrowser);
		} catch (final ActivityNotFoundException e) {
			MisaTorLogger.error(TAG, "openUrl(..., "+pUrl+") KO: no Browser to handle intent !");
		}
	}
	public static void openFacebookProfile(final Activity pContext, final String idProfileFacebook, final String idUrlFacebook) {
		try {
		    // getPackageInfo throws when the native app's package is absent, which sends control
		    // to the browser branch. A failing startActivity goes there too, since every exception
		    // is caught.
		    pContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		    pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+idProfileFacebook)));
		} catch (final Exception e) {
		    // no facebook app, revert to browser
			final String urlPage = "https://www.facebook.com/"+idUrlFacebook;
		    openUrl(pContext, urlPage);
		}
	}
	public static void configureSsl(String clientKeyStoreName, String clientKeyStorePassword, String trustStoreName, String trustStorePassword, List trustedHosts) {
		// Only stores names, passwords and hosts. The key stores load lazily in SslHttpClient and
		// stay cached once loaded, so calling this again after the first HTTPS client has loaded
		// them does not reload them. clientKeyStorePassword is later decoded by CodecUtils before
		// it reaches the socket factory.
		EngineUtils.trustStoreName = trustStoreName;
		EngineUtils.trustStorePassword = trustStorePassword;
		EngineUtils.trustedHosts = trustedHosts;
		EngineUtils.clientKeyStoreName = clientKeyStoreName;
		EngineUtils.clientKeyStorePassword = clientKeyStorePassword;
		EngineUtils.trustedHosts = trustedHosts;
	}
}
