/*
 * Makes every HttpsURLConnection created after allowAllSSL accept any server certificate and any
 * host name. allowAllSSL installs a hostname verifier that always returns true, then a TLS
 * SSLContext built from a trust manager whose checks do nothing, as the process-wide defaults.
 */
package cn.cyrenia.vertify.network.request;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLConection {

    /**
     * Built on the first call and reused by later ones.
     */
    private static TrustManager[] trustManagers;

    public static class _FakeX509TrustManager implements X509TrustManager {
        /**
         * Empty, so no issuers are reported as accepted.
         */
        private static final X509Certificate[] acceptedIssuers = new X509Certificate[]{};

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s){

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s){

        }

        public X509Certificate[] getAcceptedIssuers() {
            return (acceptedIssuers);
        }



    }

    public static void allowAllSSL(){
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier(){
            public boolean verify(String hostname, SSLSession session){
                return true;
            }});

        if(trustManagers == null){
            trustManagers = new TrustManager[]{new _FakeX509TrustManager()};
        }

        // If TLS is unavailable or init fails, the exception is dropped and the old socket factory
        // stays, though the hostname verifier is already replaced.
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        }catch (NoSuchAlgorithmException e){
        }catch (KeyManagementException e){
        }
    }
}
