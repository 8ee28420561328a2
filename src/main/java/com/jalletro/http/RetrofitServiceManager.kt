/*
 * Builds the single app-wide Retrofit that the service holders turn into API proxies. Holder's
 * initialiser reads the base URL, then builds an OkHttp client with a common interceptor and
 * 60-second timeouts. TLS checks on that client defer to the platform's default trust store and
 * hostname verifier. Retrofit is then built on that client with a Gson converter. The companion's
 * instance reads Holder.INSTANCE, so everything is created on first use.
 */
package com.jalletro.http

import com.jalletro.utils.SSLSocketFactoryCompat

import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <pre>
 * desc   : retrofit 管理类
 * </pre>
 */
class RetrofitServiceManager {
    companion object {
        val instance: Retrofit
            get() = Holder.INSTANCE
    }


    /**
     * Object properties initialise top to bottom, so baseUrl must stay above INSTANCE; placed
     * below it, createRetrofit would read a null baseUrl and Retrofit would throw.
     */
    object Holder {
        // The system property "jalletro.baseUrl" points the app at another server (the stand-in).
        var baseUrl: String = System.getProperty("jalletro.baseUrl", "https://api.example/web/")
            /**
             * Only Holder can change it, and a change after INSTANCE exists does not affect the
             * Retrofit already built.
             */
            private set
        val INSTANCE = createRetrofit()

        /**
         * Each call builds a fresh client and Retrofit; only the result stored in INSTANCE is
         * shared.
         */
        fun createRetrofit(): Retrofit {
            // 创建 okHttpClient 并添加通用拦截器等
            val okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(HttpCommonInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .sslSocketFactory(createSSLSocketFactory(), HttpsTrustManager())
                    .hostnameVerifier(DefaultHostnameVerifier())
                    .build()

            // 获得 retrofit 对象
            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }

        /**
         * Wraps its own HttpsTrustManager; the client receives a separate HttpsTrustManager
         * alongside it, and both are backed by the default store.
         */
        private fun createSSLSocketFactory(): SSLSocketFactory {
            return SSLSocketFactoryCompat(HttpsTrustManager())
        }

        class HttpsTrustManager : X509TrustManager {
            // Delegates certificate checks to the platform's default trust store
            private val defaultTrustManager: X509TrustManager =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                        // A null KeyStore makes the factory load the platform's default trusted
                        // certificates.
                        init(null as KeyStore?)
                        // first throws NoSuchElementException if the factory yields no
                        // X509TrustManager, which would fail Holder's initialisation.
                        trustManagers.first { it is X509TrustManager } as X509TrustManager
                    }

            override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, authType: String?) {
                defaultTrustManager.checkClientTrusted(x509Certificates, authType)
            }

            /**
             * Throws CertificateException when the server chain is untrusted, which aborts the TLS
             * handshake.
             */
            override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, authType: String?) {
                defaultTrustManager.checkServerTrusted(x509Certificates, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return defaultTrustManager.acceptedIssuers
            }
        }

        class DefaultHostnameVerifier : HostnameVerifier {
            override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
                // The platform default verifier checks that the hostname matches the server
                // certificate.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)
            }

        }
    }

}
