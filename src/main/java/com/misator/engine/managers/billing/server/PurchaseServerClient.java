/*
 * Calls a remote purchase server over HTTP POST for four steps of an in-app purchase: preparing it
 * to obtain a payload, validating signed purchase data, consuming it and cancelling it. Each
 * static method builds form parameters whose "request" field names the step, passes the given URL
 * through CodecUtils.decode, posts with EngineUtils.executePost, and checks for HTTP 200 before
 * reading the body. preparePurchase and verifyPurchase parse a JSON body, while consumePurchase
 * and cancelPurchase require the literal body OK. An IOException is rethrown as a new IOException
 * with the original as cause, and other failures become a RuntimeException, except where
 * verifyPurchase returns false instead.
 */
package com.misator.engine.managers.billing.server;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.CodecUtils;
import com.misator.engine.market.EngineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PurchaseServerClient {

    private static final String TAG = PurchaseServerClient.class.getSimpleName();

    /**
     * Private, so the class is used only through its static methods and holds no shared state.
     */
    private PurchaseServerClient() {
    }

    public static String preparePurchase(final Context pContext, final String pServerPurchaseUrl,
                                         final String pSku) throws IOException {
        // Declared outside the try so the catch blocks can put whatever body was read into their
        // log and exception messages; it stays null when the failure happens before the body is
        // read.
        String lServerResponse = null;
        try {
            final List<NameValuePair> lRequestParams = new ArrayList<NameValuePair>(2);
            lRequestParams.add(new BasicNameValuePair("request", "prepare_purchase"));
            lRequestParams.add(new BasicNameValuePair("sku", pSku));
            // The package name comes from the caller's Context, so the request carries the calling
            // app's own package along with the sku.
            lRequestParams.add(new BasicNameValuePair("packageName", pContext.getPackageName()));
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "preparePurchase(...) request sent to '" + CodecUtils.decode(pServerPurchaseUrl) +
                        "' with pSku='" + pSku + "'");
            }
            // The URL argument goes through CodecUtils.decode here and in the debug log above, so
            // callers must pass it in the form that decode accepts.
            final HttpResponse lHttpResponse = EngineUtils.executePost(pContext, CodecUtils.decode(pServerPurchaseUrl), lRequestParams, null);

            // checks server response
            if (lHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "preparePurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
                }
                // This IllegalStateException is caught by the catch (Exception) below, so callers
                // see a RuntimeException whose cause is this exception, not the
                // IllegalStateException itself.
                throw new IllegalStateException("preparePurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
            }

            lServerResponse = EntityUtils.toString(lHttpResponse.getEntity());

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "preparePurchase(...) server response: " + lServerResponse);
            }

            // When org.a.a.b.c.b returns true for the body, this RuntimeException is thrown and
            // then wrapped again by the catch (Exception) block.
            if (org.a.a.b.c.b(lServerResponse)) {
                throw new RuntimeException("preparePurchase(...) KO: server error, empty reponse.");
            }

            // Parse Json response
            final JSONObject jResponse = new JSONObject(lServerResponse);
            // getString throws JSONException when "payload" is missing, and a body that is not
            // JSON already fails in the constructor above; both end as a RuntimeException.
            final String lPayload = jResponse.getString("payload");
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "preparePurchase(...) -> lPayload='" + lPayload + "'");
            }
            return lPayload;
        } catch (IOException e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "preparePurchase(...) KO: " + e, e);
            }
            // A new IOException carries the method name in its message, and initCause keeps the
            // original exception so callers that catch IOException still reach the network error.
            final IOException lException = new IOException("preparePurchase(...) KO: " + e);
            lException.initCause(e);
            throw lException;
        } catch (Exception e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "preparePurchase(...) KO lServerResponse='" + lServerResponse + "': " + e, e);
            }
            // The body is added to the message only when info logging is enabled; for example, a
            // 500 status surfaces here as a RuntimeException wrapping the IllegalStateException
            // thrown above.
            throw new RuntimeException("preparePurchase(...) KO " +
                    (MisaTorLogger.isInfoEnabled() ? "lServerResponse='" + lServerResponse + "'" : "") +
                    ": " + e, e);
        }
    }

    /**
     * Returns true only when the server answers 200 with JSON holding "valid": true; a signature
     * or data that fails the org.a.a.b.c.b test returns false before any request is sent.
     */
    public static boolean verifyPurchase(final Context pContext, final String pServerValidateUrl,
                                         final String pSignedData, final String pSignature) throws IOException {
        String lServerResponse = null;
        try {
            // The signature is checked before the data, so when both fail only the unsigned
            // warning is logged.
            if (org.a.a.b.c.b(pSignature)) {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "verifyPurchase(...) KO: response isn't signed !");
                }
                return false;
            }

            if (org.a.a.b.c.b(pSignedData)) {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "verifyPurchase(...) KO: no data !");
                }
                return false;
            }

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "verifyPurchase(...) signedData: " + pSignedData);
            }

            final List<NameValuePair> lRequestParams = new ArrayList<NameValuePair>(2);
            lRequestParams.add(new BasicNameValuePair("request", "validate_purchase"));
            // Only the signed data goes through CodecUtils.encode; the signature is sent exactly
            // as given.
            lRequestParams.add(new BasicNameValuePair("signed_data", CodecUtils.encode(pSignedData)));
            lRequestParams.add(new BasicNameValuePair("signature", pSignature));
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "verifyPurchase(...) request sent to '" + CodecUtils.decode(pServerValidateUrl) +
                        "' with pSignedData='" + CodecUtils.encode(pSignedData) + "', pSignature='" + pSignature + "'");
            }
            final HttpResponse lHttpResponse = EngineUtils.executePost(pContext, CodecUtils.decode(pServerValidateUrl), lRequestParams, null);

            // checks server response
            if (lHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "verifyPurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
                }
                // Unlike the other three methods, a non-200 status here yields false rather than
                // an exception.
                return false;
            } else {
                lServerResponse = EntityUtils.toString(lHttpResponse.getEntity());

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "verifyPurchase(...) validation response '" + lServerResponse + "'");
                }

                if (org.a.a.b.c.b(lServerResponse)) {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(TAG, "verifyPurchase(...) KO: server error, empty reponse.");
                    }
                    return false;
                }

                // Parse Json response
                final JSONObject jResponse = new JSONObject(lServerResponse);
                // getBoolean throws JSONException when "valid" is missing or cannot be read as a
                // boolean, which reaches the caller as a RuntimeException rather than false.
                final boolean lValid = jResponse.getBoolean("valid");

                if (!lValid) {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(TAG, "verifyPurchase(...) KO: remote validation failed: signature does not match data.");
                    }
                    return false;
                }
            }

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "verifyPurchase(...) remote validation OK !");
            }

            return true;
        } catch (IOException e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "verifyPurchase(...) KO: " + e, e);
            }
            final IOException lException = new IOException("verifyPurchase(...) KO: " + e);
            lException.initCause(e);
            throw lException;
        } catch (Exception e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "verifyPurchase(...) KO lServerResponse='" + lServerResponse + "': " + e, e);
            }
            throw new RuntimeException("verifyPurchase(...) KO " +
                    (MisaTorLogger.isInfoEnabled() ? "lServerResponse='" + lServerResponse + "'" : "") +
                    ": " + e, e);
        }
    }

    /**
     * Sends only the encoded pParams.signedData and returns normally only on status 200 with a
     * body of exactly OK; a null pParams fails with NullPointerException, which is rewrapped as a
     * RuntimeException.
     */
    public static void consumePurchase(final Context pContext, final String pServerConsumeUrl,
                                       final BillingEvent pParams) throws IOException {
        String lServerResponse = null;
        try {
            final List<NameValuePair> lRequestParams = new ArrayList<NameValuePair>(2);
            lRequestParams.add(new BasicNameValuePair("request", "consume_purchase"));
            lRequestParams.add(new BasicNameValuePair("signed_data", CodecUtils.encode(pParams.signedData)));

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "consumePurchase(...) request sent to '" + CodecUtils.decode(pServerConsumeUrl) +
                        "' with pSignedData='" + CodecUtils.encode(pParams.signedData) + "'");
            }

            final HttpResponse lHttpResponse = EngineUtils.executePost(pContext, CodecUtils.decode(pServerConsumeUrl), lRequestParams, null);

            // checks server response
            if (lHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "consumePurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
                }
                // Caught by the catch (Exception) below and rewrapped, so callers receive a
                // RuntimeException.
                throw new IllegalStateException("consumePurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
            } else {
                lServerResponse = EntityUtils.toString(lHttpResponse.getEntity());

                // The comparison is exact and case-sensitive with no trimming, so a body such as
                // "ok" or "OK" followed by a newline is treated as a failure.
                if (lServerResponse == null || !("OK".equals(lServerResponse))) {
                    throw new RuntimeException("consumePurchase(...) KO: server error, reponse KO: lServerResponseString='" + (lServerResponse == null ? "null" : lServerResponse) + "'");
                }

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "consumePurchase(...) server response OK !");
                }
            }
        } catch (IOException e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "consumePurchase(...) KO: " + e, e);
            }
            final IOException lException = new IOException("consumePurchase(...) KO: " + e);
            lException.initCause(e);
            throw lException;
        } catch (Exception e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "consumePurchase(...) KO lServerResponse='" + lServerResponse + "': " + e, e);
            }
            throw new RuntimeException("consumePurchase(...) KO " +
                    (MisaTorLogger.isInfoEnabled() ? "lServerResponse='" + lServerResponse + "'" : "") +
                    ": " + e, e);
        }
    }

    /**
     * Posts the sku, the calling app's package name and the given payload, and completes normally
     * only on status 200 with a body of exactly OK; any other outcome throws.
     */
    public static void cancelPurchase(final Context pContext, final String pServerCancelUrl,
                                      final String pSku, final String pPayload) throws IOException {
        String lServerResponse = null;
        try {
            final List<NameValuePair> lRequestParams = new ArrayList<NameValuePair>(2);
            lRequestParams.add(new BasicNameValuePair("request", "cancel_purchase"));
            lRequestParams.add(new BasicNameValuePair("sku", pSku));
            lRequestParams.add(new BasicNameValuePair("packageName", pContext.getPackageName()));
            lRequestParams.add(new BasicNameValuePair("payload", pPayload));

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "cancelPurchase(...) request sent to '" + CodecUtils.decode(pServerCancelUrl) +
                        "' with pSku='" + pSku + "', pPayload='" + pPayload + "'");
            }

            final HttpResponse lHttpResponse = EngineUtils.executePost(pContext, CodecUtils.decode(pServerCancelUrl), lRequestParams, null);

            // checks server response
            if (lHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "cancelPurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
                }
                throw new IllegalStateException("cancelPurchase(...) KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
            } else {
                lServerResponse = EntityUtils.toString(lHttpResponse.getEntity());

                // Same exact OK check as in consumePurchase; the null branch only changes the text
                // placed in the exception message.
                if (lServerResponse == null || !("OK".equals(lServerResponse))) {
                    throw new RuntimeException("cancelPurchase(...) KO: server error, reponse KO: lServerResponseString='" + (lServerResponse == null ? "null" : lServerResponse) + "'");
                }

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "cancelPurchase(...) server response OK !");
                }
            }
        } catch (IOException e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "cancelPurchase(...) KO: " + e, e);
            }
            // As in the other methods, only IOException keeps its type for the caller; everything
            // else is converted below.
            final IOException lException = new IOException("cancelPurchase(...) KO: " + e);
            lException.initCause(e);
            throw lException;
        } catch (Exception e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "cancelPurchase(...) KO lServerResponse='" + lServerResponse + "': " + e, e);
            }
            throw new RuntimeException("cancelPurchase(...) KO" +
                    (MisaTorLogger.isInfoEnabled() ? "lServerResponse='" + lServerResponse + "'" : "") +
                    ": " + e, e);
        }
    }

}
