/*
 * Creates HTTP requests that carry an app-specific user agent. For hosts registered in a shared
 * pin list, it also replaces the HTTPS connection's host name check and socket factory. Hosts are
 * added through the companion, whose list is static and shared by every instance. open() looks up
 * the first entry that matches the request's host, then installs a verifier and a TLS context
 * built on PinnedTrustManager. addHeaders separately tags a request with the package name and a
 * hex SHA-1 digest of the app's first signing certificate.
 */
package com.dranoria.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.util.Log
import com.google.common.io.BaseEncoding
import com.dranoria.BrowserTools
import com.fenbeno.http.HttpRequest
import ssl.PinnedTrustManager
import java.io.IOException
import java.security.KeyManagementException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager

class HttpClient(context: Context) {

    companion object {
        const val TAG = "HttpClient"

        /**
         * Searched first to last by open(), so an earlier, broader entry wins over a later one
         * that also matches the same host.
         */
        private val PINNED_CERTIFICATES = mutableListOf<PinnedCertificate>()

        fun addPinnedHost(host: String) {
            PINNED_CERTIFICATES.add(PinnedCertificate(host))
        }

        // Accepts the peer only if its host name is the pinned host or a subdomain of it.
        private fun verifyHost(
            client: HttpClient,
            pinned: PinnedCertificate,
            host: String,
            actualHost: String,
            session: SSLSession,
        ): Boolean {
            // The host name must match the pinned entry and the session certificate must be issued
            // for it. Chain checks are left to the trust manager installed in open().
            val match = client.matchesHost(actualHost, pinned.host) &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(actualHost, session)
            Log.d(TAG, "Expected host ${pinned.host}, found $host")
            return match
        }
    }

    var context: Context = context

    /**
     * Computed once per instance from the package name and the version BrowserTools reports;
     * assigning a new context later does not change it.
     */
    val userAgent: String =
        "GPS-Essentials/Android/${context.packageName}/${BrowserTools.appVersion(
            context
        )}"

    private fun matchesHost(hostname: String, pattern: String): Boolean {
        if (hostname == pattern) {
            return true
        }
        if (!hostname.endsWith(pattern)) {
            return false
        }
        // Reached only when hostname is longer than pattern, so the index is at least 0. With
        // pattern example.com, api.example.com passes because the character before the suffix is
        // '.', and badexample.com fails. A pattern .example.com accepts any name ending in it.
        return pattern.startsWith(".") || hostname[hostname.length - pattern.length - 1] == '.'
    }

    private fun isSuffixOf(suffix: String, value: String): Boolean {
        return value.endsWith(suffix)
    }

    /**
     * Both values come from the current context; the certificate header gets whatever
     * getCertificateHash returns, which can be null.
     */
    fun addHeaders(request: HttpRequest) {
        val packageName = context.packageName
        request.setHeader("X-Android-Package", packageName)
        val packageManager = context.packageManager
        request.setHeader("X-Android-Cert", getCertificateHash(packageManager, packageName))
    }

    @Throws(IOException::class)
    fun open(uri: Uri): HttpRequest {
        val request = createRequest(uri.toString())
        val connection = request.connection
        if (connection is HttpsURLConnection) {
            // Throws NullPointerException if the URI has no host. The pin lookup uses this host,
            // while the verifier also receives the host the connection actually reports.
            val host = uri.host!!
            val pinned = PINNED_CERTIFICATES.find { matchesHost(host, it.host) }
            if (pinned != null) {
                // Only connections to pinned hosts get a replaced verifier and socket factory;
                // other HTTPS requests keep the defaults.
                connection.hostnameVerifier = HostnameVerifier {
                        actualHost: String, session: SSLSession ->
                    verifyHost(this, pinned, host, actualHost, session)
                }
                try {
                    // A new TLS context is built for each pinned request, with PinnedTrustManager
                    // as its only trust manager, so certificate chains on this connection are
                    // judged by that class.
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(
                        null,
                        arrayOf<X509TrustManager>(PinnedTrustManager()),
                        SecureRandom()
                    )
                    connection.sslSocketFactory = sslContext.socketFactory
                } catch (x: NoSuchAlgorithmException) {
                    // Both setup failures are rethrown as IOException, so callers handle the
                    // single checked type that open declares.
                    throw IOException(x)
                } catch (x: KeyManagementException) {
                    throw IOException(x)
                }
            }
        }
        return request
    }

    @Throws(IOException::class)
    fun createRequest(uri: String): HttpRequest {
        // Sets only the user agent; pinning is applied by open(), not here.
        val request = HttpRequest(uri)
        request.userAgent = userAgent
        return request
    }

    private fun getCertificateHash(manager: PackageManager, packageName: String): String? {
        try {
            // Only the first signature is hashed; a missing package, an empty array or a null
            // first entry all lead to null.
            val packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            packageInfo?.signatures?.let {
                if (it.isNotEmpty()) {
                    val signature = it[0]
                    if (signature != null) {
                        return digestSignature(signature)
                    }
                }
            }
        } catch (x: PackageManager.NameNotFoundException) {
            // Ignored
        }
        return null
    }

    private fun digestSignature(signature: Signature): String? {
        val bytes = signature.toByteArray()
        try {
            // Renders the SHA-1 digest as lowercase hex, 40 characters for its 20 bytes.
            val digest = MessageDigest.getInstance("SHA1")
            val certHash = digest.digest(bytes)
            return BaseEncoding.base16().lowerCase().encode(certHash)
        } catch (x: NoSuchAlgorithmException) {
            // Ignored
            return null
        }
    }

    /**
     * Holds a host pattern that is compared using matchesHost rules.
     */
    data class PinnedCertificate(val host: String)

}
