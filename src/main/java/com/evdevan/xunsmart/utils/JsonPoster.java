/*
 * POSTs a JSON string and returns the response body, or null on any failure. postJson uses the
 * connection type the URL opens; postJsonHttps first builds a TLS context from a caller-supplied
 * BKS trust store. Both methods log the request and the response through LogUtil and through
 * XunSmartApp.onLogoutEvent, and both block the calling thread until the response is read.
 */
package com.evdevan.xunsmart.utils;

import android.util.Log;

import com.evdevan.xunsmart.XunSmartApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class JsonPoster {

	/**
	 * With bTimeOut true, the connect and read timeouts are 3 s each; with false, the connection's
	 * defaults are left in place.
	 */
	public static String postJson (XunSmartApp mBaseApplication, String request, String sUrl,boolean bTimeOut) {
		StringBuilder sData = new StringBuilder();
		sData.append(request);
		
		HttpURLConnection conn = null;
		try {
			URL url  = new URL(sUrl);
			conn = (HttpURLConnection)url.openConnection();
			if(bTimeOut) {
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
			}
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/json");
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			
			// length1 counts chars and length2 counts bytes; the byte count goes into
			// Content-Length. A string holding é gives length1 1 and length2 2 under UTF-8, which
			// is Android's default charset and the encoding the writer below uses.
			byte[] mydata = sData.toString().getBytes();
			int length1 = sData.toString().length();
			int length2 = mydata.length;
			LogUtil.error("post json string length:"+length1+"bytes length"+length2+":"+request);
			mBaseApplication.onLogoutEvent("post json string length:"+length1+"bytes length"+length2+"  sData:"+ sData);
			conn.setRequestProperty("Content-Length",""+length2);				                 
			
			OutputStreamWriter outputStream = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
			outputStream.write(sData.toString());
			outputStream.flush();
			outputStream.close();
			
			// Only status 200 counts as success; any other status returns null without reading a
			// body.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				InputStream result = new BufferedInputStream(conn.getInputStream());
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				byte[] data = new byte[2048];
				int len;
				while ((len = result.read(data)) != -1) {
					// The interrupt flag is checked between reads, so a cancelled worker thread
					// stops reading. The InterruptedException is caught below and the method
					// returns null.
					if(Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					bOut.write(data, 0, len);
				}
				// The body bytes are decoded with the platform default charset.
				String responseJson = new String(bOut.toByteArray());
				LogUtil.error("responseJson = " + responseJson);
				mBaseApplication.onLogoutEvent("responseJson = " + responseJson);
				Log.i("cui", "response" + responseJson);
				return responseJson;
			}else{
				LogUtil.error("connect failed!");
				Log.i("cui", "connect failed!");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
    /**
     * Behaves like postJson, but the server certificate must chain to a certificate in
     * bksInputStream.
     */
    public static String postJsonHttps(XunSmartApp mBaseApplication, String request, String sUrl,boolean bTimeOut, InputStream bksInputStream) {
        StringBuilder sData = new StringBuilder();
        sData.append(request);

        HttpsURLConnection conn = null;
        SSLContext sslContext = null;
        try {
            // A failure while loading the store or building the context is only printed, and
            // sslContext stays null.
            KeyStore trustStore = KeyStore.getInstance("BKS");
            trustStore.load(bksInputStream, "123456".toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; only the trust managers
            // from the store judge the server.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            URL url  = new URL(sUrl);
            conn = (HttpsURLConnection)url.openConnection();
            // If the TLS setup above failed, sslContext is null and this throws a
            // NullPointerException, which the catch below turns into a null return.
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            if(bTimeOut) {
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
            }
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/json");
            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setUseCaches(false);
            conn.setDoOutput(true);

            byte[] mydata = sData.toString().getBytes();
            int length1 = sData.toString().length();
            int length2 = mydata.length;
            LogUtil.error("post json string length:"+ sUrl +":"+length1+"bytes length"+length2+"  sData:"+ sData);
            mBaseApplication.onLogoutEvent("post json string length:"+length1+"bytes length"+length2+"  sData:"+ sData);
            conn.setRequestProperty("Content-Length",""+length2);

            OutputStreamWriter outputStream = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
            outputStream.write(sData.toString());
            outputStream.flush();
            outputStream.close();

            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStream result = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                byte[] data = new byte[2048];
                int len;
                while ((len = result.read(data)) != -1) {
                    if(Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    bOut.write(data, 0, len);
                }
                String responseJson = new String(bOut.toByteArray());
                LogUtil.error("responseJson = " + responseJson);
                mBaseApplication.onLogoutEvent("responseJson = " + responseJson);
                return responseJson;
            }else{
                // Unlike postJson, a non-200 status is logged only at debug level.
                LogUtil.debug("connect failed!");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
