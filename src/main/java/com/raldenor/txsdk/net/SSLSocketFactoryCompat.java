/*
 * Wraps the socket factory of a TLS SSLContext built on the given trust manager. Every call is
 * passed through to that factory, and each socket it returns has its enabled protocols set by
 * upgrade. The cipher-suite queries go straight to the wrapped factory, and only the createSocket
 * overloads add the protocol step. Any new overload must also pass its socket through upgrade.
 */
package com.raldenor.txsdk.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory with TLS 1.1 and 1.2 switched on (older devices ship them off).
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    /**
     * setEnabledProtocols replaces the socket's whole list, so only these two versions stay
     * enabled on sockets from this factory.
     */
    private static final String[] PROTOCOLS = {"TLSv1.1", "TLSv1.2"};
    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat(X509TrustManager tm) throws GeneralSecurityException {
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom means
        // the default source is used.
        ctx.init(null, new TrustManager[]{tm}, null);
        delegate = ctx.getSocketFactory();
    }

    private Socket upgrade(Socket s) {
        // A socket that is not an SSLSocket is returned unchanged instead of being cast.
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(PROTOCOLS);
        }
        return s;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket; with autoClose, closing the
        // TLS socket also closes the underlying one.
        return upgrade(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return upgrade(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return upgrade(delegate.createSocket(address, port, localAddress, localPort));
    }
}
