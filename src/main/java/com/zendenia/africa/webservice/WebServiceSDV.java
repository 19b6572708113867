/*
 * Wraps Apache HttpClient calls to one web service endpoint and turns the responses into strings
 * or DOM documents. Request bodies are JSON objects built from the device characteristics of a
 * TerminalCaracObject and merged with caller parameters. Each body is stamped with a seconds
 * timestamp under "ttp" and nested under a "root" key. The endpoint URL, credentials, the
 * authentication flag, the last built POST and tObj are static, so every instance reads and writes
 * the same values. Each instance owns its own pool of ten pre-authenticated clients, handed out by
 * getFreeHttpClient. getPost and getPut only build requests; executeGet, postMethod,
 * postMethodEvent and getXMLResponse send them.
 */
package com.zendenia.africa.webservice;

import android.util.Log;

import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.bean.TerminalCaracObject;
import com.zendenia.africa.exception.CustomException;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.UnsupportedCharsetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthSchemeRegistry;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class WebServiceSDV {

    public static String WS_NULL = "NULL";

    /**
     * Static, like the credentials below: a later constructor or setter call on any instance
     * changes the value for all instances.
     */
    private static String webServiceUrl = null;
    private static String username = null;
    private static String password = null;
    /**
     * Number of pre-built clients per instance; it also bounds the slot scan in getFreeHttpClient.
     */
    private static int POOL_SIZE = 10;
    /**
     * Only affects overflow clients created by getFreeHttpClient; pooled clients always receive
     * credentials in initWebService.
     */
    private static Boolean isauthent = false;
    /**
     * Static and overwritten by getPost, postMethod and postMethodEvent, so getHttpPost returns
     * whichever request any instance built most recently.
     */
    private static HttpPost httpPost;

    /**
     * Set by postMethod and postMethodEvent to the protocol or I/O exception of a failed send;
     * those methods do not clear it on success, so it may describe an earlier call.
     */
    public Exception exception;
    DefaultHttpClient httpClient;
    /**
     * Reused by executeGet once set; getXMLResponse replaces it, so a later executeGet sends to
     * that XML URL rather than to webServiceUrl.
     */
    private HttpGet httpGet;
    HttpResponse response = null;
    /**
     * Device characteristics, fetched lazily from ApplicationSdv the first time a request is built
     * and then shared by all instances.
     */
    public static TerminalCaracObject tObj;

    /**
     * Builds a new instance on every call instead of caching one; the given URL and the configured
     * credentials are written to the shared static fields before the pool is created.
     */
    public static WebServiceSDV getSingleton(String webservicesUrl) {
        return new WebServiceSDV(webservicesUrl);
    }

    /**
     * Also creates a new instance, but leaves the static URL and credentials as earlier calls set
     * them, so it relies on a prior URL-taking call or on the setters.
     */
    public static WebServiceSDV getSingleton() {
        return new WebServiceSDV();
    }

    /**
     * Parallel arrays indexed by slot: mFreeHttpClient[i] is true once mHttpClientPool[i] has been
     * handed out, and false while it is available.
     */
    DefaultHttpClient[] mHttpClientPool = null;
    /**
     * Slot most recently handed out from the pool; getSessionCookies falls back to it.
     */
    int mCurrentWorkingPoolIndex;
    Boolean[] mFreeHttpClient;
    HttpClient[] httpClientPool = null;

    Boolean mIsSessionCookieSet = false;

    /**
     * Most recent client returned by getFreeHttpClient, whether pooled or overflow.
     */
    DefaultHttpClient mLastHttpClient = null;

    private IWebServiceSdvDelegate iWebServiceDelegate;

    /**
     * Callback contract a caller can register through setiWebServiceDelegate for start, progress
     * and completion notifications.
     */
    public interface IWebServiceSdvDelegate {
        void WebServiceSdvComplete(Object response);

        void WebServiceSdvStart();

        void WebServiceSdvProgress();

    }

    /**
     * Uses whatever URL and credentials the shared static fields already hold.
     */
    private WebServiceSDV() {
        initWebService();
    }

    /**
     * Order matters: initWebService copies the current username and password into each pooled
     * client's credentials, so both must be set first.
     */
    private WebServiceSDV(String webservicesUrl) {
        setWebServiceUrl(webservicesUrl);
        setUsername(Config.WS_USER);
        setPassword(Config.WS_TENYMIAFINA);
        initWebService();

    }


    HttpContext localContext;

    /**
     * Rebuilds the whole pool: ten clients, each with Basic authentication registered, credentials
     * for any host and port, and an available flag. Credentials are copied in by value here, so a
     * later username or password change only reaches pooled clients after another call. Calling
     * this again discards the old pool and clears every in-use flag.
     */
    public void initWebService() {

        // Create and initialize an http params
        // used
        // to create a client pool

        HttpParams myParams = new BasicHttpParams();

        mHttpClientPool = new DefaultHttpClient[POOL_SIZE];
        mFreeHttpClient = new Boolean[POOL_SIZE];

        for (int i = 0; i < mHttpClientPool.length; i++) {
            DefaultHttpClient dClient = new DefaultHttpClient(myParams);

            AuthScope scope = new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT);
            dClient.setCredentialsProvider(new BasicCredentialsProvider());
            dClient.getCredentialsProvider().setCredentials(scope, new UsernamePasswordCredentials(getUsername(), getPassword()));
            dClient.getParams().setBooleanParameter("http.protocol.expect-continue", true);

            BasicScheme scheme = new BasicScheme();
            AuthSchemeRegistry registry = new AuthSchemeRegistry();
            registry.register(scheme.getSchemeName(), new BasicSchemeFactory());
            dClient.setAuthSchemes(registry);

            mHttpClientPool[i] = dClient;
            // false means available; getFreeHttpClient flips it to true when handing the client
            // out.
            mFreeHttpClient[i] = false;
        }

        localContext = new BasicHttpContext();

    }

    /**
     * Builds, but does not send, a JSON POST to webServiceUrl and also stores it in the shared
     * static httpPost. With params null the request carries only the Content-type header and no
     * body.
     */
    public HttpPost getPost(List<NameValuePair> params) throws CustomException {

        httpPost = new HttpPost(webServiceUrl);
        setHttpPost(httpPost);

        if (tObj == null) {
            tObj = ApplicationSdv.getCaracObject();
        }

        // Starts from the device characteristics and adds caller params on top. A param with the
        // same name as a characteristic replaces it, and with duplicate param names the last value
        // wins.
        JSONObject jsonParam = tObj.initializeCaracs();

        httpPost.addHeader("Content-type", "application/json");

        ArrayList<String> strListToChange = new ArrayList<String>();

        if (params != null) {

            for (NameValuePair param : params) {

                String value = param.getValue().trim();

                try {

                    // Uses the raw value rather than the trimmed copy, so surrounding spaces are
                    // sent as given.
                    jsonParam.put(param.getName(), param.getValue());

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            String ts;

            // Seconds since the epoch: for example, 1700000123456 ms becomes "1700000123".
            Long tsLong = System.currentTimeMillis() / 1000L;
            ts = tsLong.toString();
            try {
                jsonParam.put("ttp", ts);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            JSONObject json = new JSONObject();
            try {
                // Final shape: {"root":{...characteristics and params..., "ttp":"..."}}.
                json.put("root", jsonParam);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String strConcat = "";
            for (String str : strListToChange) {
                strConcat += str + ",";
            }
            Log.e("param", "strConcat " + strConcat);
            String paramString = json.toString().replace("{\"root\":{", "{\"root\":{" + strConcat);

            try {
                // Every occurrence of the text 1280x736 anywhere in the serialized body, not only
                // in a resolution field, is rewritten to 1280x800.
                if (paramString.contains("1280x736")) {
                    paramString = paramString.replaceAll("1280x736", "1280x800");
                }
            } catch (Exception e) {

            }

            try {
                // The charset exception is only logged, which leaves the request without an
                // entity.
                httpPost.setEntity(new StringEntity(paramString, "UTF-8"));
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }

            Log.e("param", paramString);

        }
        return httpPost;
    }

    /**
     * Builds, but does not send, a PUT to webServiceUrl with the same root and ttp JSON body as
     * getPost. params must not be null; an empty list returns the request with headers only.
     */
    public HttpPut getPut(List<NameValuePair> params) throws CustomException {

        HttpPut httpPut = new HttpPut(webServiceUrl);
        setHttpPost(httpPost);

        if (tObj == null) {
            tObj = ApplicationSdv.getCaracObject();
        }

        JSONObject jsonParam = tObj.initializeCaracs();
        httpPut.addHeader("Content-type", "application/x-www-form-urlencoded");
        httpPut.addHeader("Accept", "application/json");

        if (!params.isEmpty()) {

            try {

                for (NameValuePair param : params) {

                    jsonParam.put(param.getName(), param.getValue());
                }
                String ts;
                Long tsLong = System.currentTimeMillis() / 1000L;
                ts = tsLong.toString();
                jsonParam.put("ttp", ts);
                JSONObject json = new JSONObject();
                json.put("root", jsonParam);

                Log.e("param", json.toString());
                httpPut.setEntity(new StringEntity(json.toString(), "UTF-8"));
                return httpPut;

            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when params is empty or when building the body failed; in both cases the request
        // has no entity.
        return httpPut;
    }

    /**
     * Sends httpGet through a pool client, creating the request for webServiceUrl only if none is
     * set. Every exception is swallowed, which leaves reponse null; getResponse turns that into an
     * empty string, so a failure looks the same as an empty body.
     */
    public String executeGet() throws CustomException {
        String returnValue = "";
        HttpResponse reponse = null;
        if (httpGet == null)
            httpGet = new HttpGet(webServiceUrl);
        try {
            reponse = getFreeHttpClient().execute(httpGet);
            LogSdv.e("WebServiceCall", "executeGet reponse = " + reponse);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        returnValue = getResponse(reponse);
        return returnValue;
    }

    public List<Cookie> getSessionCookies() {
        // Reads cookies from the last client handed out. Before any request, it reads from the
        // pool slot at mCurrentWorkingPoolIndex, which starts at 0.
        DefaultHttpClient client = mLastHttpClient != null ? mLastHttpClient : mHttpClientPool[mCurrentWorkingPoolIndex];
        return client.getCookieStore().getCookies();
    }

    /**
     * Parses a Set-Cookie style value split on ";": the first segment gives name=value, the second
     * an expiry in English "EEE, dd-MMM-yyyy hh:mm:ss z" form, and the third the path. For
     * example, "sid=ab; expires=...; path=/" yields name sid, value ab and path /. With fewer than
     * two segments, name and value stay null.
     */
    private Cookie createSessionCookieFromHeader(Header header) {
        String headerValue = header.getValue();
        String[] temp = headerValue.split(";");
        String sessionName = null;
        String sessionValue = null;
        Date sessionExpiry = null;
        String sessionPath = null;

        if (temp.length >= 2) {
            sessionName = temp[0].split("=")[0];
            sessionValue = temp[0].split("=")[1];

            SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm:ss z", Locale.ENGLISH);
            // An expiry that fails to parse leaves sessionExpiry null, giving a cookie with no
            // expiry date.
            try {
                sessionExpiry = format.parse(temp[1].split("=")[1]);
            } catch (ParseException e) {
            }
            sessionPath = temp[2].split("=")[1];

        }
        BasicClientCookie result = new BasicClientCookie(sessionName, sessionValue);
        result.setPath(sessionPath);
        result.setDomain("www.google.fr");
        result.setExpiryDate(sessionExpiry);
        return result;
    }

    /**
     * Returns the first available pool slot, marking it in use and remembering it, or builds a
     * throwaway client when every slot is taken. Starting from a fresh pool, the first ten calls
     * receive slots 0 to 9 in order. An eleventh call, with all flags still true, gets a new
     * client.
     */
    public DefaultHttpClient getFreeHttpClient() {

        DefaultHttpClient dclient = null;

        // find the first pool slot not yet marked as in use
        int i;
        // Empty loop body: the scan stops at the first slot whose flag is false, or at POOL_SIZE.
        for (i = 0; (i < POOL_SIZE && mFreeHttpClient[i]); i++)
            ;
        if (i < POOL_SIZE) {
            mCurrentWorkingPoolIndex = i;
            mFreeHttpClient[i] = true;
            dclient = mHttpClientPool[i];
        } else {

            // Overflow clients get 10-second connect and read timeouts, which pooled clients do
            // not set. They get credentials only when isauthent is true.
            HttpParams defaultDoHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(defaultDoHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(defaultDoHttpParams, 10000);

            dclient = new DefaultHttpClient(defaultDoHttpParams);
            if (getIsauthent()) {
                AuthScope scope = new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT);
                dclient.setCredentialsProvider(new BasicCredentialsProvider());
                dclient.getCredentialsProvider().setCredentials(scope, new UsernamePasswordCredentials(getUsername(), getPassword()));
                dclient.getParams().setBooleanParameter("http.protocol.expect-continue", true);
                BasicScheme scheme = new BasicScheme();
                AuthSchemeRegistry registry = new AuthSchemeRegistry();
                registry.register(scheme.getSchemeName(), new BasicSchemeFactory());
                dclient.setAuthSchemes(registry);
            }
        }

        mLastHttpClient = dclient;
        return dclient;

    }

    /**
     * Reads the entity line by line in the platform default charset, appending "\n" after each
     * line, so a non-empty result always ends with a newline. A null response or missing entity
     * throws inside the first try, is caught, leaves in null and yields "".
     */
    public static String getResponse(HttpResponse response) throws CustomException {

        InputStream in = null;
        try {
            HttpEntity httpEntity = response.getEntity();

            in = httpEntity.getContent();
            if (in == null)
                return "";

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (in == null)
            return "";

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder str = new StringBuilder();

        String line = null;
        try {

            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Closed only after reading; a close failure is ignored because the text is already
            // collected.
            in.close();
        } catch (IOException e) {
        }

        return str.toString();
    }

    /**
     * @param isswebservicesUrl whether authentication is used
     */
    public void setIsauthent(Boolean isswebservicesUrl) {
        // Static field, so the flag changes for every instance at once.
        isauthent = isswebservicesUrl;
    }

    /**
     * @return whether authentication is used
     */
    public static Boolean getIsauthent() {
        return isauthent;
    }


    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        // Writes the static field through this, changing the username for all instances; existing
        // pooled clients keep the credentials they were built with.
        this.username = username;
    }

    /**
     * @return the username
     */
    public static String getUsername() {
        return username;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the password
     */
    public static String getPassword() {
        return password;
    }

    /**
     * @param webservicesUrl the webservicesUrl to set
     */
    public void setWebServiceUrl(String webservicesUrl) {
        // Also static; builders and senders read it at call time, so a change affects the next
        // request of any instance.
        this.webServiceUrl = webservicesUrl;
    }

    /**
     * @return the webservicesUrl
     */
    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    /**
     * @param httpGet the httpGet to set
     */
    public void setHttpGet(HttpGet httpGet) {
        this.httpGet = httpGet;
    }

    /**
     * @return the httpGet
     */
    public HttpGet getHttpGet() {
        return httpGet;
    }

    /**
     * @param httpPost the httpPost to set
     */
    public void setHttpPost(HttpPost httpPost) {
        this.httpPost = httpPost;
    }

    /**
     * @return the httpPost
     */
    public HttpPost getHttpPost() {
        return httpPost;
    }

    /**
     * Sends a GET to the given URL through a pool client, asks for gzip, and parses the body as
     * XML. The request also replaces the shared httpGet. Returns null on protocol, I/O or parser
     * errors; other runtime exceptions propagate to the caller.
     */
    public Document getXMLResponse(String url) {
        this.setHttpGet(new HttpGet(url));
        HttpUriRequest uriRequest = this.httpGet;
        uriRequest.addHeader("Accept-Encoding", "gzip");
        try {
            HttpResponse response = getFreeHttpClient().execute(uriRequest);

            InputStream instream = response.getEntity().getContent();
            Header contentencoding = response.getFirstHeader("Content-Encoding");
            // Decompresses only when the server's Content-Encoding header says gzip; otherwise the
            // raw stream is parsed.
            if (contentencoding != null && contentencoding.getValue().equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }

            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            // Entity references are kept as nodes instead of being replaced by their text.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(instream);
            // Merges adjacent text nodes so each element's text reads as a single node.
            document.getDocumentElement().normalize();
            return document;
        } catch (ClientProtocolException e) {
            LogSdv.e("WebServiceSDV", "ClientProtocolException Error\n" + e.getMessage());
        } catch (IOException e) {
            LogSdv.e("WebServiceSDV", "IOException Error\n" + e.getMessage());
        } catch (ParserConfigurationException e) {
            LogSdv.e("WebServiceSDV", "ParserConfigurationException Error\n" + e.getMessage());
        } catch (SAXException e) {
            LogSdv.e("WebServiceSDV", "SAXException Error\n" + e.getMessage());
        }
        return null;
    }

    public IWebServiceSdvDelegate getiWebServiceDelegate() {
        return iWebServiceDelegate;
    }

    public void setiWebServiceDelegate(IWebServiceSdvDelegate iWebServiceDelegate) {
        this.iWebServiceDelegate = iWebServiceDelegate;
    }


    /**
     * Client whose https scheme relies on the certificates in the given KeyStore, which
     * SSLSocketFactory(KeyStore) uses as its trust store.
     */
    static public class MyHttpClient extends DefaultHttpClient {

        final KeyStore store;

        public MyHttpClient(KeyStore store) {
            this.store = store;
        }

        @Override
        protected ClientConnectionManager createClientConnectionManager() {

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", newSslSocketFactory(), 443));
            // SingleClientConnManager holds a single connection, so one instance serves one
            // request at a time.
            return new SingleClientConnManager(getParams(), registry);
        }

        private SSLSocketFactory newSslSocketFactory() {
            try {
                return new SSLSocketFactory(store);
            } catch (Exception e) {
                // AssertionError is an Error, not an Exception, so callers' catch (Exception)
                // blocks do not stop it.
                throw new AssertionError(e);
            }
        }
    }



    /**
     * Builds and sends a JSON POST in one call with a fresh client and returns the response body
     * as text. Returns null when params is null, when sending fails (the cause is stored in
     * exception) or when reading the body fails.
     */
    public String postMethod(List<NameValuePair> params) {

        HttpClient client = new DefaultHttpClient();
        httpPost = new HttpPost(webServiceUrl);
        // Certificates are fetched over a separate connection before the request is sent; if
        // getKeyStore returns null, the plain client created above is kept.
        if (webServiceUrl.startsWith("https")) {
            KeyStore ks = getKeyStore(webServiceUrl);
            if (ks != null)
                client = new MyHttpClient(ks);
        } else {
            client = new DefaultHttpClient();
        }
        HttpResponse response = null;

        if (tObj == null) {
            tObj = ApplicationSdv.getCaracObject();
        }

        JSONObject jsonParam = tObj.initializeCaracs();

        httpPost.addHeader("Content-type", "application/json");
        ArrayList<String> strListToChange = new ArrayList<>();
        StringBuilder sb = null;
        String line = "";
        String response_data = null;
        if (params != null) {

            for (NameValuePair param : params) {

                String value = param.getValue().trim();

                try {

                    // Unlike getPost, values are trimmed before they are sent.
                    jsonParam.put(param.getName(), param.getValue().trim());
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            String ts;

            Long tsLong = System.currentTimeMillis() / 1000L;
            ts = tsLong.toString();
            try {
                jsonParam.put("ttp", ts);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            JSONObject json = new JSONObject();
            try {
                json.put("root", jsonParam);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            Log.e("param", json.toString());
            String strConcat = "";
            for (String str : strListToChange) {
                strConcat += str + ",";
            }
            Log.e("param", "strConcat " + strConcat);
            String paramString = json.toString().replace("{\"root\":{", "{\"root\":{" + strConcat);
            try {
                if (paramString.contains("1280x736")) {
                    paramString = paramString.replaceAll("1280x736", "1280x800");
                }
            } catch (Exception e) {

            }
            try {
                httpPost.setEntity(new StringEntity(paramString, "UTF-8"));
            } catch (UnsupportedCharsetException e) {

                e.printStackTrace();
            }

            try {

                // The provider installed by the setCredentialsProvider call below replaces the
                // first one. The request therefore uses the credentials stored with port -1, which
                // equals AuthScope.ANY_PORT.
                Credentials credentials = new UsernamePasswordCredentials(Config.WS_USER, Config.WS_TENYMIAFINA);
                ((AbstractHttpClient) client).getCredentialsProvider().setCredentials(
                        new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), credentials);
                ((AbstractHttpClient) client).setCredentialsProvider(new BasicCredentialsProvider());
                ((AbstractHttpClient) client).getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, -1), credentials);
                ((AbstractHttpClient) client).getParams().setBooleanParameter("http.protocol.expect-continue", true);
                BasicScheme scheme = new BasicScheme();
                AuthSchemeRegistry registry = new AuthSchemeRegistry();
                registry.register(scheme.getSchemeName(), new BasicSchemeFactory());
                ((AbstractHttpClient) client).setAuthSchemes(registry);

                // Blocking call; on a protocol or I/O failure, response stays null and the method
                // returns null.
                response = client.execute(httpPost);
            } catch (ClientProtocolException e1) {

                e1.printStackTrace();
                exception = e1;
            } catch (IOException e1) {

                e1.printStackTrace();
                exception = e1;
            }

            if (response == null)
                return response_data;

            HttpEntity httpEntity = response.getEntity();
            InputStream is = null;

            try {
                is = httpEntity.getContent();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Decodes as UTF-8, unlike getResponse. A null stream or a read error is caught
                // below and leaves response_data null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                is.close();
                response_data = sb.toString();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

        }

        return response_data;
    }
    /**
     * Same send-and-read flow as postMethod, but the body is the caller's documentParams object
     * itself. That object is modified in place by adding ttp and the device fields. Returns null
     * without sending when documentParams is null.
     */
    public String postMethodEvent(JSONObject documentParams) {

        HttpClient client = new DefaultHttpClient();
        httpPost = new HttpPost(webServiceUrl);
        if (webServiceUrl.startsWith("https")) {
            KeyStore ks = getKeyStore(webServiceUrl);
            if (ks != null)
                client = new MyHttpClient(ks);
        } else {
            client = new DefaultHttpClient();
        }
        HttpResponse response = null;

        if (tObj == null) {
            tObj = ApplicationSdv.getCaracObject();
        }

        JSONObject jsonParam = tObj.initializeCaracs();
        // The characteristics object is replaced by the caller's, so any keys the caller set under
        // lang, dev, res, os, uuid, ver, net or geo are overwritten below.
        jsonParam = documentParams;
        httpPost.addHeader("Content-type", "application/json");
        ArrayList<String> strListToChange = new ArrayList<>();
        StringBuilder sb = null;
        String line = "";
        String response_data = null;
        if (documentParams != null) {

            String ts;

            Long tsLong = System.currentTimeMillis() / 1000L;
            ts = tsLong.toString();
            try {
                jsonParam.put("ttp", ts);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                // Device fields are copied one by one from tObj; a JSONException stops at the
                // failing key and leaves the later keys unset.
                jsonParam.put("lang", tObj.getLangue());
                jsonParam.put("dev", tObj.getModele());
                jsonParam.put("res",tObj.getResolution() );
                jsonParam.put("os", tObj.getoS());
                jsonParam.put("uuid",tObj.getUuid());
                jsonParam.put("ver", tObj.getVersionAppli());
                jsonParam.put("net", tObj.getTypeConnection());
                jsonParam.put("geo",tObj.getGeoLocalisation()  );


            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            JSONObject json = new JSONObject();
            try {
                json.put("root", jsonParam);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            Log.e("param", json.toString());
            String strConcat = "";
            for (String str : strListToChange) {
                strConcat += str + ",";
            }
            Log.e("param", "strConcat " + strConcat);
            String paramString = json.toString().replace("{\"root\":{", "{\"root\":{" + strConcat);
            try {
                if (paramString.contains("1280x736")) {
                    paramString = paramString.replaceAll("1280x736", "1280x800");
                }
            } catch (Exception e) {

            }
            try {
                httpPost.setEntity(new StringEntity(paramString, "UTF-8"));
            } catch (UnsupportedCharsetException e) {

                e.printStackTrace();
            }

            try {

                Credentials credentials = new UsernamePasswordCredentials(Config.WS_USER, Config.WS_TENYMIAFINA);
                ((AbstractHttpClient) client).getCredentialsProvider().setCredentials(
                        new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), credentials);
                ((AbstractHttpClient) client).setCredentialsProvider(new BasicCredentialsProvider());
                ((AbstractHttpClient) client).getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, -1), credentials);
                ((AbstractHttpClient) client).getParams().setBooleanParameter("http.protocol.expect-continue", true);
                BasicScheme scheme = new BasicScheme();
                AuthSchemeRegistry registry = new AuthSchemeRegistry();
                registry.register(scheme.getSchemeName(), new BasicSchemeFactory());

                ((AbstractHttpClient) client).setAuthSchemes(registry);

                response = client.execute(httpPost);
            } catch (ClientProtocolException e1) {

                e1.printStackTrace();
                exception = e1;
            } catch (IOException e1) {

                e1.printStackTrace();
                exception = e1;
            }

            if (response == null)
                return response_data;

            HttpEntity httpEntity = response.getEntity();
            InputStream is = null;

            try {
                is = httpEntity.getContent();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                is.close();
                response_data = sb.toString();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

        }

        return response_data;
    }

    /**
     * Builds a client with HTTP/1.1, UTF-8 content charset and a thread-safe connection manager,
     * so it can serve several threads; https uses the default SSLSocketFactory. Any setup failure
     * falls back to a plain DefaultHttpClient.
     */
    public static HttpClient getSSLHttpClient() {
        DefaultHttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpProtocolParams.setContentCharset(params, "UTF-8");


            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Creates an empty keystore of the platform default type, connects to the URL and stores each
     * certificate the server presents under aliases cert_0, cert_1 and so on. A non-HTTPS URL or a
     * connection failure is logged and the keystore is returned empty. The result is null only
     * when KeyStore.getInstance fails.
     */
    private static KeyStore getKeyStore(String URL_STR) {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; entries cannot be added before this call.
            ks.load(null);

            // store the certificates the server presents for this url
            URL destinationURL = new URL(URL_STR);
            URLConnection conn = destinationURL.openConnection();
            try {
                conn.connect();
                Certificate[] certs = ((HttpsURLConnection) conn).getServerCertificates();
                for (int i = 0; i < certs.length; i++) {
                    ks.setCertificateEntry("cert_" + i, certs[i]);
                }
            } catch (Exception e) {
                Log.e("GET_CERT", e.getMessage());
            } finally {
                // Runs in finally, so the connection is released even after a failed connect.
                if (conn != null && conn instanceof HttpURLConnection) {
                    ((HttpsURLConnection) conn).disconnect();
                }
            }
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return ks;
    }

}
