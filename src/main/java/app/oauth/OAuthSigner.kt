/*
 * Builds an OAuth 1.0 Authorization header signed with HMAC-SHA1. The URL's query parameters, the
 * form parameters and the oauth_* values go into one map. That map becomes the signature base
 * string, along with the uppercased method and the base URL. The base string is signed with a key
 * from the c_2 object, and the values are appended to the header through c_2.a. The instance
 * methods implement dex-installation and remote-config hooks by passing on to AppStartupHelper and
 * other objects.
 */
package app.oauth

import android.util.Log
import app.ui.AppStartupHelper
import com.facebook.appevents.n_2
import com.google.android.gms.internal.measurement.bb_2
import com.google.android.gms.internal.measurement.cb_2
import com.google.android.gms.internal.measurement.u4_2
import com.twitter.sdk.android.core.h_2
import com.twitter.sdk.android.core.j_2
import com.twitter.sdk.android.core.k_2
import com.twitter.sdk.android.core.internal.oauth.c_2
import dex.DexInstaller
import okio.ByteString.Companion.toByteString
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URI
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class OAuthSigner : ValueSupplier, DexInstaller {
    companion object {
        @JvmField
        val INSTANCE = OAuthSigner()

        @JvmStatic
        fun buildOAuthHeader(
            consumerKey: j_2,
            accessToken: k_2?,
            callbackURL: String?,
            requestMethod: String,
            url: String,
            formParams: HashMap<String, String>?
        ): String {
            val signer = c_2(consumerKey, accessToken, callbackURL, requestMethod, url, formParams)
            val nonce = System.nanoTime().toString() + Math.abs(c_2.d.nextLong()).toString()
            // The timestamp is in whole seconds: 5,999 ms becomes "5".
            val timestamp = (System.currentTimeMillis() / 1000L).toString()
            val uri = URI.create(url)
            // Form parameters and then the oauth_* entries are put after the query parameters, so
            // a later entry with the same key replaces the earlier value.
            val signParams = n_2.l(uri.rawQuery, true)
            if (formParams != null) {
                signParams.putAll(formParams)
            }
            if (callbackURL != null) {
                signParams["oauth_callback"] = callbackURL
            }
            signParams["oauth_consumer_key"] = consumerKey.c
            signParams["oauth_nonce"] = nonce
            signParams["oauth_signature_method"] = "HMAC-SHA1"
            signParams["oauth_timestamp"] = timestamp
            if (accessToken != null) {
                val token = accessToken.d
                if (token != null) {
                    signParams["oauth_token"] = token
                }
            }
            signParams["oauth_version"] = "1.0"
            // Only scheme, host and path are kept, so the query, fragment, port and user info are
            // left out of the signed base URL.
            val baseURL = uri.scheme + "://" + uri.host + uri.path
            // An English locale keeps locale-specific case rules, such as the Turkish dotted i,
            // from changing the method name.
            val sigBase = StringBuilder(requestMethod.uppercase(Locale.ENGLISH))
                .append('&').append(n_2.o(baseURL))
                .append('&')
            val buf = StringBuilder()
            val paramEntries = signParams.entries
            val encodedParamsLength = paramEntries.size
            var parameterNumber = 0
            // Pairs follow the iteration order of the map from n_2.l. Each key and value goes
            // through n_2.o twice and is joined with %3D and %26, the percent-encoded forms of =
            // and &. The last pair gets no trailing %26.
            for (entry in paramEntries) {
                buf.append(n_2.o(n_2.o(entry.key)))
                    .append("%3D")
                    .append(n_2.o(n_2.o(entry.value)))
                if (++parameterNumber < encodedParamsLength) {
                    buf.append("%26")
                }
            }
            sigBase.append(buf.toString())
            val rawSignature = sigBase.toString()
            var signature: String
            try {
                // The HMAC key is the string returned by the c_2 object built from the consumer
                // key, access token and request data.
                val tokenSecret = signer.b()
                val signedBytes = rawSignature.toByteArray(charset("UTF8"))
                val secretBytes =
                    tokenSecret.toByteArray(charset("UTF8"))
                val signingKey = SecretKeySpec(secretBytes, "HmacSHA1")
                val hmacSHA1 = Mac.getInstance("HmacSHA1")
                hmacSHA1.init(signingKey)
                val digest = hmacSHA1.doFinal(signedBytes)
                // The range check covers the whole digest, from offset 0 over all of its bytes.
                AppStartupHelper.checkOffsetAndCount(digest.size.toLong(), 0, digest.size.toLong())
                // An HMAC-SHA1 digest is 20 bytes, which Base64-encodes to 28 characters.
                signature = digest.toByteString(0, digest.size).base64()
            } catch (e: InvalidKeyException) {
                h_2.c()
                Log.e("Twitter", "Failed to calculate signature", e)
                signature = ""
            } catch (e: NoSuchAlgorithmException) {
                h_2.c()
                Log.e("Twitter", "Failed to calculate signature", e)
                signature = ""
            } catch (e: UnsupportedEncodingException) {
                h_2.c()
                Log.e("Twitter", "Failed to calculate signature", e)
                signature = ""
            }

            val header = StringBuilder("OAuth")
            c_2.a(header, "oauth_callback", callbackURL)
            c_2.a(header, "oauth_consumer_key", consumerKey.c)
            c_2.a(header, "oauth_nonce", nonce)
            c_2.a(header, "oauth_signature", signature)
            c_2.a(header, "oauth_signature_method", "HMAC-SHA1")
            c_2.a(header, "oauth_timestamp", timestamp)
            c_2.a(header, "oauth_token", accessToken?.d)
            c_2.a(header, "oauth_version", "1.0")
            // The last character of the built header, added by the final c_2.a call, is dropped
            // before returning.
            return header.substring(0, header.length - 1)
        }
    }

    override fun installDexes(
        loader: ClassLoader,
        dexDir: File,
        files: File,
        srcZip: Boolean
    ): Boolean {
        // The result of AppStartupHelper is returned unchanged.
        return AppStartupHelper.installZipExtraction(
            loader,
            dexDir,
            files,
            srcZip
        )
    }

    override fun installExtraDexes(dexLoader: ClassLoader, extractedFiles: HashSet<*>) {
        AppStartupHelper.installNativeLibraryPath(
            dexLoader,
            @Suppress("UNCHECKED_CAST") (extractedFiles as HashSet<File>),
            u4_2()
        )
    }

    override fun getRemoteConfig(): Any? {
        // The flags value is read and discarded before the config lookup.
        FlagRegistry.flags
        // A ClassCastException is thrown if zza() does not return a cb_2.
        return (bb_2.d.c.zza() as cb_2).zzb()
    }
}
