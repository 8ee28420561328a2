/*
 * Wraps the socket factory of a TLS SSLContext built around one trust manager. Every createSocket
 * overload forwards to that delegate, then passes the new socket through enableTls before
 * returning it. Cipher-suite queries are forwarded unchanged.
 */
package com.jalletro.utils

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * An SSLSocketFactory trusting through the given manager, with every TLS version the platform
 * supports enabled on its sockets (older devices leave TLS 1.1 and 1.2 off by default).
 */
class SSLSocketFactoryCompat(trustManager: X509TrustManager) : SSLSocketFactory() {
    /**
     * Null key managers and a null random source leave those choices to the installed providers;
     * the initialised context's socketFactory becomes the delegate.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").run {
        init(null, arrayOf(trustManager), null)
        socketFactory
    }

    /**
     * A socket that is not an SSLSocket is returned as is; otherwise its enabled protocols are set
     * to its full supported list before it is handed back.
     */
    private fun enableTls(socket: Socket): Socket {
        (socket as? SSLSocket)?.let { it.enabledProtocols = it.supportedProtocols }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * This overload layers TLS over an already connected socket s; autoClose decides whether
     * closing the TLS socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
            enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket =
            enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
            enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
            enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
            enableTls(delegate.createSocket(address, port, localAddress, localPort))
}
