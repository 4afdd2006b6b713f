/*
 * Builds and caches the Retrofit REST client that talks to the host service, with 60-second
 * connect, read and write timeouts. A single shared instance holds the context and host URL set by
 * init, and getService picks a plain or TLS client by whether the URL starts with "https". Each
 * builder method creates the adapter and service only while both are null. Whichever runs first
 * therefore fixes the client, its trust settings and its endpoint for every later call, even after
 * setHostURL. The TLS variants differ in trust: platform defaults, one bundled CA, or a custom
 * manager that checks certificate dates and then the platform trust managers.
 */
package com.valdenix.hcesdk.mpp;

import android.content.Context;

import com.jakewharton.retrofit.Ok3Client;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.emv.Log2;

import retrofit.RestAdapter;

public class MppHostAdaptor {

	public final static String LOGTAG = MppHostAdaptor.class.getCanonicalName();
	public final static int CONNECTION_TIMEOUT = 60;
	public final static int READ_TIMEOUT = 60;
	public final static int WRITE_TIMEOUT = 60;

	public final static String HTTPS_IP_REGEX = "^https:\\/\\/(?:(?:2[0-4]\\d|25[0-5]|1\\d{2}|[1-9]?\\d)\\.){3}(?:2[0-4]\\d|25[0-5]|1\\d{2}|[1-9]?\\d)(?:\\:(?:\\d|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5]))?.*$";

	private static MppHostAdaptor mppHostAdaptor;
	private RestAdapter restAdapter;
	private Context context;
	private String hostURL;
	private MppHostService service;
	private KeyStore keyStore;

	/**
	 * Lazily builds an in-memory trust store from the raw resources named ca and ca2 and caches it
	 * in keyStore. Both are looked up by name in the app package, so init must have set the
	 * context first. On any failure it logs and returns whatever keyStore holds, which is null if
	 * the store was never created.
	 */
	private KeyStore getKeyStore() {
		if (keyStore == null) {
			try {
				// Load CAs from an InputStream
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				int resourceID_ca = context.getResources().getIdentifier("ca", "raw", context.getPackageName());
				InputStream caInput = context.getResources().openRawResource(resourceID_ca);
				Certificate ca;
				try {
					ca = cf.generateCertificate(caInput);
				} finally {
					caInput.close();
				}


				int resourceID_ca2 = context.getResources().getIdentifier("ca2", "raw", context.getPackageName());
				InputStream ca2Input = context.getResources().openRawResource(resourceID_ca2);
				Certificate ca2;
				try {
					ca2 = cf.generateCertificate(ca2Input);
				} finally {
					ca2Input.close();
				}

				Log2.logMessage(LOGTAG, "A");

				// Create a KeyStore containing our trusted CAs
				String keyStoreType = KeyStore.getDefaultType();
				keyStore = KeyStore.getInstance(keyStoreType);
				// Loading with null arguments creates an empty store, which must happen before
				// setCertificateEntry accepts entries.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
				keyStore.setCertificateEntry("ca2", ca2);
			} catch (Exception e) {
				Log2.logException(LOGTAG, "stack trace", e);
			}
		}
		return keyStore;
	}

	public static MppHostAdaptor getMppHostAdaptor() {
		if (mppHostAdaptor == null) {
			mppHostAdaptor = new MppHostAdaptor();
		}
		return mppHostAdaptor;
	}

	/**
	 * Uses the platform's default trust; a fresh client is built on each call but is used only
	 * when no adapter exists yet.
	 */
	private MppHostService getServiceSecuredTrustedAndroid() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		OkHttpClient client = builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).build();

		if (service == null && restAdapter == null) {
			// The empty Log implementation discards Retrofit's BASIC request and response log
			// lines.
			restAdapter = new RestAdapter.Builder().setEndpoint(getHostURL()).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new Ok3Client(client)).setLog(new RestAdapter.Log() {
										  public void log(String message) {
										  }
									  }
			).build();

			service = restAdapter.create(MppHostService.class);
		}
		return service;
	}

	public String getHostURL() {
		return hostURL;
	}

	public MppHostService getService() {
		MppHostService mppHostService;
		// A null host URL throws NullPointerException here, so init or setHostURL must run first;
		// the check is case-sensitive, so an upper-case HTTPS prefix takes the plain branch.
		if (getHostURL().startsWith("https"))
			mppHostService = getServiceSecuredWithoutCert();
		else
			mppHostService = getServiceNonSecured();
		return mppHostService;
	}

	public MppHostService getServiceNonSecured() {
		if (service == null && restAdapter == null) {

			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// Only this variant retries on connection failure, and it keeps Retrofit's default
			// logger, so BASIC log lines are emitted.
			OkHttpClient client = builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();

			restAdapter = new RestAdapter.Builder().setEndpoint(getHostURL()).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new Ok3Client(client)).build();

			service = restAdapter.create(MppHostService.class);
		}
		return service;
	}

	/**
	 * Trusts only the certificate in the asset DIGICert.cer, which becomes the sole entry of an
	 * in-memory store used to initialise the default trust manager factory.
	 */
	public MppHostService getServiceSecuredByVerifyHost() {
		KeyStore trustStore = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream caInput = context.getAssets().open("DIGICert.cer");
			Certificate ca;
			try {
				ca = cf.generateCertificate(caInput);
				((X509Certificate) ca).getSubjectDN();

			} finally {
				caInput.close();
			}

			// Create a KeyStore containing our trusted CAs
			String keyStoreType = KeyStore.getDefaultType();
			trustStore = KeyStore.getInstance(keyStoreType);
			trustStore.load(null);
			trustStore.setCertificateEntry("ca", ca);

		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		SSLContext sslContext = null;
		X509TrustManager trustManager = null;
		TrustManager[] defaultTrustManager = {};
		TrustManagerFactory tmf = null;
		try {
			sslContext = SSLContext.getInstance("TLS");

			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

			// If loading the asset failed, trustStore is still null, and a null store makes the
			// factory use the platform's default trusted CAs instead.
			tmf.init(trustStore);

			defaultTrustManager = tmf.getTrustManagers();
			// OkHttp's sslSocketFactory needs exactly one X509TrustManager; any other result
			// throws IllegalStateException out of this method.
			if (defaultTrustManager.length != 1 || !(defaultTrustManager[0] instanceof X509TrustManager)) {
				throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(defaultTrustManager));
			}

			trustManager = (X509TrustManager) defaultTrustManager[0];
			sslContext.init(null, tmf.getTrustManagers(), null);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
		builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
		OkHttpClient client = builder.build();

		if (service == null && restAdapter == null) {
			restAdapter = new RestAdapter.Builder().setEndpoint(getHostURL()).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new Ok3Client(client)).setLog(new RestAdapter.Log() {
										  public void log(String message) {
										  }
									  }
			).build();

			service = restAdapter.create(MppHostService.class);
		}
		return service;
	}

	/**
	 * Despite the name, server certificates are checked: the leaf must be within its validity
	 * dates, then the whole chain must pass the platform's default trust managers. Client chains
	 * are accepted without checks.
	 */
	public MppHostService getServiceSecuredWithoutCert() {
		SSLContext sslContext = null;
		X509TrustManager trustManager = null;
		TrustManager[] trustAllCerts = null;
		try {
			sslContext = SSLContext.getInstance("TLS");

			trustAllCerts = new TrustManager[]{new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

					// A null or empty chain raises IllegalArgumentException rather than
					// CertificateException.
					if (chain == null || chain.length <= 0) {
						throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
					}

					try {
						chain[0].checkValidity();
					} catch (Exception e) {
						// An expired or not-yet-valid leaf certificate fails here before the
						// platform check runs.
						throw new CertificateException("Certificate not valid or trusted.");
					}

					// the chain must also be trusted by every default trust manager
					try {
						TrustManagerFactory factor = TrustManagerFactory.getInstance("X509");
						factor.init((KeyStore) null);

						for (TrustManager trustManager : factor.getTrustManagers()) {
							((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
						}
					} catch (Exception e) {
						throw new CertificateException(e);
					}
				}

				// Reports the issuers of the first X509TrustManager the default factory returns,
				// or null if none is found or the factory fails.
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					X509TrustManager x509Tm = null;
					try {
						TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
						tmFactory.init((KeyStore) null);

						TrustManager[] tms = tmFactory.getTrustManagers();
						if (tms != null && tms.length > 0) {
							for (int i = 0; i < tms.length; i++) {
								if (tmFactory.getTrustManagers()[i] instanceof X509TrustManager) {
									x509Tm = (X509TrustManager) tmFactory.getTrustManagers()[i];
									break;
								}
							}
						}

						if (x509Tm == null) {
							throw new CertificateException("Cannot find any default instance of X509TrustManager.");
						}
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (CertificateException e) {
						e.printStackTrace();
					} catch (KeyStoreException e) {
						e.printStackTrace();
					}

					if (x509Tm == null) {
						return null;
					} else {
						return x509Tm.getAcceptedIssuers();
					}
				}
			}};

			sslContext.init(null, trustAllCerts, null);
			trustManager = (X509TrustManager) trustAllCerts[0];
		} catch (Exception ex) {

		}
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS).readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
		builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
		OkHttpClient client = builder.build();
		if (client != null) {
			client.toString();
		}
		if (service == null && restAdapter == null) {
			restAdapter = new RestAdapter.Builder().setEndpoint(getHostURL()).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new Ok3Client(client)).setLog(new RestAdapter.Log() {
														public void log(String message) {
														}
													}
			).build();

			if (restAdapter != null) {
				restAdapter.toString();
			}
			service = restAdapter.create(MppHostService.class);
		}
		if (service != null) {
			service.toString();
		}
		return service;
	}

	/**
	 * Must run before getService or any builder method, since they read the context and host URL;
	 * calling it again changes the fields but not a service already built.
	 */
	public void init(Context context, String hostURL) {
		this.context = context;
		this.hostURL = hostURL;
	}

	/**
	 * Has no effect on a service already built, because its adapter keeps the endpoint it was
	 * created with.
	 */
	public void setHostURL(String hostURL) {
		this.hostURL = hostURL;
	}

}
