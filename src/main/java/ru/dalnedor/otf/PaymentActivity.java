/*
 * Shows a payment page in a WebView and turns the page addresses it reaches into an activity
 * result. onCreate reads the page URL and a payment method index from the launching intent, builds
 * a trust store from two PEM certificates kept as raw resources, and installs a WebViewClient that
 * uses it. On an untrusted-issuer TLS error, the client proceeds only if the server certificate
 * passes that store and matches the page host. It also watches each started page: a success
 * address finishes with RESULT_OK, and a failure address shows a message and finishes with
 * RESULT_CANCELED. The addresses are chosen by payment method before the first load.
 */
package ru.dalnedor.otf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.PaymentMethod;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;

public class PaymentActivity extends LifecycleControlActivity {
    /**
     * Extra keys the launcher sets: the page URL as a string, and the payment method as an ordinal
     * of PaymentMethod, which defaults to 0 when absent.
     */
    public static final String PARAM_PAYMENT_URL = "urlPaymentPage";
    public static final String PARAM_PAYMENT_METHOD = "paymentMethod";

    String TAG_TEST = "otf_PaymentActivity";
    private ProgressBar progressBar;
    private String paymentURL;
    private PaymentMethod paymentMethod;
    /**
     * Address fragments matched by substring in onPageStarted; they are filled in onCreate's
     * switch before loadUrl, and onPageStarted calls contains on them, so they must be set by
     * then.
     */
    private String failedPayment;
    private String successPayment;
    private String canceledPayment;


    /**
     * Names of the raw resources holding the intermediate and root certificates, reused as the key
     * store aliases.
     */
    private static final String ROOT_CERTIFICATE = "root";
    private static final String SUB_CERTIFICATE = "sub";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        progressBar = findViewById(R.id.progressBar);
        getSupportActionBar().setTitle("Оплата");
        setColors();

        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        // With no extras at all, paymentMethod stays null and the check below ends the activity.
        if (arguments != null) {
            // проверяем наличие параметров с переданными значениями, если значений нет, то закрываем активность
            if (arguments.containsKey(PARAM_PAYMENT_URL)) {
                String paymentURLStr = arguments.getString(PARAM_PAYMENT_URL, "");
                if (!paymentURLStr.isEmpty()) {
                    this.paymentURL = paymentURLStr;
                    // An ordinal outside PaymentMethod's range throws
                    // ArrayIndexOutOfBoundsException here; a missing extra gives 0, the first
                    // constant.
                    this.paymentMethod = PaymentMethod.values()[arguments.getInt(PARAM_PAYMENT_METHOD, 0)];
                } else finish();
            } else finish();

        }

        // finish() above does not stop onCreate, so this return is what keeps an activity without
        // a usable URL from building the WebView.
        if (paymentMethod == null) {
            finish();
            return;
        }

        WebView webView = findViewById(R.id.webView);

        // Enables scripts plus DOM and database storage for pages shown in this view.
        webView.getSettings().setJavaScriptEnabled(true);// Activate JAVA Script
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // If the trust store cannot be built, the exception is only logged and the view keeps its
        // default client, so neither the certificate check nor the result handling of
        // WebViewClientFG is installed.
        try {
            TrustManagerFactory tmf = initTrustStore();
            WebViewClientFG webViewClient = new WebViewClientFG(tmf);
            webViewClient.setParent(PaymentActivity.this);
            webView.setWebViewClient(webViewClient);
        } catch (Exception e) {
            Log.d(TAG_TEST, e.getMessage());
        }

        //calculate urls depending on payment method
        switch (paymentMethod) {
            case ONLINE_SBERBANK:
                successPayment = ParametersManager.getSuccessPaymentSberbankURL(this);
                failedPayment = ParametersManager.getFailPaymentSberbankURL(this);
                canceledPayment = ParametersManager.getCancelPaymentSberbankURL(this);
                break;
            case ONLINE_YANDEX:
                successPayment = ParametersManager.getSuccessPaymentYandexURL(this);
                failedPayment = ParametersManager.getFailPaymentYandexURL(this);
                canceledPayment = ParametersManager.getCancelPaymentYandexURL(this);
                break;
            // finish() does not return from onCreate, so loadUrl below still runs for this case.
            default:
                finish();
        }
        webView.loadUrl(paymentURL);//URL for website

    }

    /**
     * Tints the status bar, action bar, title, back arrow and progress spinner from ColorManager;
     * it must run after progressBar is found and the title is set, since it wraps the current
     * title in a colour span.
     */
    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));

        // A light primary colour needs dark status bar icons to stay readable.
        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this)))
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getPrimaryColor(this)));

        SpannableString ss = new SpannableString(getSupportActionBar().getTitle());
        ss.setSpan(new ForegroundColorSpan(ColorManager.getPrimaryTextColor(this)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(ss);

        Drawable d = getDrawable(R.drawable.ic_back);
        d.setColorFilter(ColorManager.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar.getIndeterminateDrawable().setColorFilter(ColorManager.getAccentColor(this), PorterDuff.Mode.MULTIPLY);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the bundled trust store to TLS errors and maps started page addresses to the
     * activity result; setParent must be called before a failure address loads, since that branch
     * uses parent for the toast and finish.
     */
    private class WebViewClientFG extends WebViewClient {
        private Activity parent;

        private final TrustManagerFactory tmf;

        WebViewClientFG(TrustManagerFactory tmf) {
            this.tmf = tmf;
        }

        // проверяет сертификат сервера по собственному хранилищу доверенных сертификатов
        // и то, что он выдан на хост открываемой страницы
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Log.d(TAG_TEST, "onReceivedSslError");
            boolean pass = false;
            // Only an untrusted-issuer error gets the custom check; every other error type, and
            // any failed check, ends in cancel().
            if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                SslCertificate cert = error.getCertificate();
                String dName = cert.getIssuedTo().getDName();
                Log.d(TAG_TEST, "subjectDN: " + dName);

                try {
                    // X509Certificate хранится в скрытом поле SslCertificate
                    Field field = cert.getClass().getDeclaredField("mX509Certificate");
                    field.setAccessible(true);
                    X509Certificate certificate = (X509Certificate) field.get(cert);
                    // The chain holds only the leaf, so the leaf must be signed directly by one of
                    // the two certificates in the store, which both act as trust anchors.
                    X509Certificate[] chain = new X509Certificate[1];
                    chain[0] = certificate;

                    for (TrustManager trustManager : tmf.getTrustManagers()) {
                        if (trustManager instanceof X509TrustManager) {
                            X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                            try {
                                // checkServerTrusted throws when the chain is rejected; on
                                // success, the host of the failing URL is checked against the
                                // certificate's names, and the loop stops at the first trust
                                // manager that accepts the chain.
                                x509TrustManager.checkServerTrusted(chain, "generic");
                                pass = OkHostnameVerifier.INSTANCE.verify(Uri.parse(error.getUrl()).getHost(), certificate);
                                break;
                            } catch (Exception ex) {
                                Log.e(TAG_TEST, "verify trustManager failed" + ex);
                            }
                        }
                    }

                    Log.d(TAG_TEST, "passVerify: " + pass);

                } catch (Exception e) {
                    Log.e(TAG_TEST, "verify cert fail" + e);
                }
                if (pass) {
                    handler.proceed();
                    return;
                }
            }
            handler.cancel();
        }

        /**
         * Loads every link in this same view and returns true, so no other app is asked to handle
         * it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG_TEST, "Осуществляется переход по ссылке: " + url);
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.d(TAG_TEST, "Событие начала загрузки страницы " + url);

            // Matching is by substring, so a URL that contains a configured address, for example
            // with a query string appended, still counts; success is checked first, so it wins
            // when a URL matches several addresses, and two fixed success addresses are accepted
            // as well.
            if (url.contains(successPayment) || url.contains("https://auth.store.example/kassa/success") || url.contains("https://yoomoney.ru/checkout/payments/v2/success")) {
                setResult(RESULT_OK);
                finish();
            } else if (url.contains(failedPayment)) {
                Toast.makeText(parent, "При совершении платежа произошла ошибка либо банк отказал в оплате.", Toast.LENGTH_LONG).show();
                Log.d(TAG_TEST, "Банк сообщил об ошибке при оплате.");

                setResult(RESULT_CANCELED);

                Log.d(TAG_TEST, "Закрываем текущую активность.");
                parent.finish();

            } else if (url.contains(canceledPayment)) {
                Log.d(TAG_TEST, "Пользователь нажал ссылку \"Отказаться от оплаты\"");
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The spinner is hidden after the first finished page, and nothing here shows it
            // again.
            progressBar.setVisibility(View.GONE);
        }

        public void setParent(Activity parent) {
            this.parent = parent;
        }

    }


    /**
     * Turns a raw resource name into a stream of DER bytes: it reads the PEM text, strips the
     * armour lines and newlines, then Base64-decodes the rest.
     */
    private InputStream readPemCert(String certName) {
        String pemString = this.getPemAsString(certName);
        return this.fromPem(pemString);
    }

    private String getPemAsString(String pemCertName) {
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException, which initTrustStore turns into its own exception.
        int fileResource = this.getResources().getIdentifier(pemCertName, "raw", this.getPackageName());
        InputStream pemStream = this.getResources().openRawResource(fileResource);
        StringBuilder builder = new StringBuilder();

        // Reads character by character as UTF-8; on IOException, the text read so far is returned.
        try (Reader reader = new BufferedReader(new InputStreamReader(pemStream, Charset.forName(StandardCharsets.UTF_8.name())))) {

            for (int c = reader.read(); c != -1; c = reader.read()) {
                builder.append((char) c);
            }
        } catch (IOException e) {
            Log.d(TAG_TEST, "read pem error");
        }


        return builder.toString();
    }

    /**
     * Builds an in-memory key store that holds both certificates as trusted entries, with a
     * TrustManagerFactory of the default algorithm over it. Any failure is rethrown as one
     * Exception with a fixed message, and the cause is dropped.
     */
    private TrustManagerFactory initTrustStore() throws Exception {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream subCert = this.readPemCert(SUB_CERTIFICATE);
            Certificate ca = cf.generateCertificate(subCert);

            InputStream rootCert = this.readPemCert(ROOT_CERTIFICATE);
            Certificate rca = cf.generateCertificate(rootCert);

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty store; entries cannot be set before the store
            // is loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(SUB_CERTIFICATE, ca);
            keyStore.setCertificateEntry(ROOT_CERTIFICATE, rca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            return tmf;
        } catch (Exception e) {
            throw new Exception("Error during TrustManagerFactory initialization");
        }
    }

    private InputStream fromPem(String pem) {
        String sanitizedPem = this.pemKeyContent(pem);
        return this.fromBase64String(sanitizedPem);
    }

    private InputStream fromBase64String(String res) {
        // NO_WRAP decoding expects a plain Base64 body; characters that are not Base64 make decode
        // throw IllegalArgumentException.
        byte[] certBytes = android.util.Base64.decode(res, android.util.Base64.NO_WRAP);
        return new ByteArrayInputStream(certBytes);
    }

    private String pemKeyContent(String pem) {
        // Removes newlines and the BEGIN/END lines for both certificates and public keys, leaving
        // only the Base64 body.
        return pem.replace("\\s+", "")
                .replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "");
    }


}
