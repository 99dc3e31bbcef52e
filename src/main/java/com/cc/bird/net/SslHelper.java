/*
 * Builds TLS pieces that accept any peer. The hostname verifier returns true for every host, and
 * the trust manager's check methods return without throwing, so every certificate chain passes.
 * createTrustAllSocketFactory puts that trust manager into a fresh TLS context and hands out its
 * socket factory. The verifier is a separate class that callers set on their own connection.
 */
package com.cc.bird.net;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HttpClient 使用的 https 设置：信任所有证书与主机名
 */
public class SslHelper {

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure to get or initialise the context yields null, so callers must check the
            // factory before using it.
            return null;
        }
    }
}
