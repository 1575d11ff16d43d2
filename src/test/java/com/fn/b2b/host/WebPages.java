package com.fn.b2b.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a device's WebView engine does for the app's web screens, which Robolectric's WebView does
 * not (it only records what it is asked): when the app has a WebView load an http(s) address, the
 * page is fetched from there (with the cookies the app set for it) and the callbacks that the app
 * set are called as a page load calls them (WebViewClient.onPageStarted, doUpdateVisitedHistory,
 * WebChromeClient.onProgressChanged, onReceivedTitle with the page's &lt;title&gt;, then
 * WebViewClient.onPageFinished); then the page's script runs.
 * <p>
 * Scripts: a page talks to the app through the objects the app registered with
 * addJavascriptInterface. The statements of this form are run, in order, as the page's script
 * would run them, the main thread running what they post between them:
 * {@code Name.method('text', ...);} (a call of a {@code @JavascriptInterface} method of the object
 * registered as Name, with string arguments) and {@code location.href = 'url';} (a navigation, see
 * {@link #follow}).
 */
final class WebPages {

    private static final Pattern CALL = Pattern.compile("(?:window\\.)?(\\w+)\\.(\\w+)\\s*\\(");
    private static final Pattern LOCATION = Pattern.compile("(?:window\\.)?location(?:\\.href)?\\s*=\\s*");
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern LINK = Pattern.compile("<a\\s+href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern BUTTON = Pattern.compile("<button\\s+onclick=\"([^\"]*)\"[^>]*>(.*?)</button>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /** A page as loaded: its address, title, links and buttons (text -> href / onclick). */
    static final class Page {
        final String url;
        final String title;
        final List<String[]> links = new ArrayList<>();
        final List<String[]> buttons = new ArrayList<>();

        Page(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    /** what each WebView shows: the page, and the load (url, reloads, steps back) it came from */
    private final Map<WebView, Page> pages = new WeakHashMap<>();
    private final Map<WebView, int[]> loads = new WeakHashMap<>();
    private final Map<WebView, String> urls = new WeakHashMap<>();

    /**
     * Loads the pages that the app's WebViews in these windows were asked to load (loadUrl,
     * reload) since the last call.
     *
     * @return whether a page was loaded
     */
    boolean load(List<View> windows) {
        boolean loaded = false;
        for (WebView view : webViews(windows)) {
            ShadowWebView shadow = shadowOf(view);
            String url = view.getUrl();
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                continue;
            }
            int[] load = {shadow.getReloadInvocations(), shadow.getGoBackInvocations()};
            int[] last = loads.get(view);
            boolean sameUrl = url.equals(urls.get(view));
            if (sameUrl && last[0] == load[0] && last[1] == load[1]) {
                continue;
            }
            // a new address is a new entry of the WebView's history; a reload or a step back is not
            boolean newEntry = last == null || !sameUrl && last[1] == load[1];
            loads.put(view, load);
            urls.put(view, url);
            if (newEntry) {
                shadow.pushEntryToHistory(url);
            }
            open(view, url);
            loaded = true;
        }
        return loaded;
    }

    /** The page that the activity's topmost WebView shows (in its window or its dialogs), or null. */
    Page current(List<View> windows, Activity activity) {
        WebView view = topWebView(windows, activity);
        return view == null ? null : pages.get(view);
    }

    /** The activity's topmost WebView, in its window or its dialogs, or null. */
    WebView topWebView(List<View> windows, Activity activity) {
        List<WebView> views = webViews(windows);
        for (int i = views.size() - 1; i >= 0; i--) {
            Context context = views.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                return views.get(i);
            }
        }
        return null;
    }

    private void open(WebView view, String url) {
        ShadowWebView shadow = shadowOf(view);
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        if (client != null) {
            client.onPageStarted(view, url, null);
            client.doUpdateVisitedHistory(view, url, false);
        }
        String html;
        try {
            html = fetch(view, url);
        } catch (IOException e) {
            pages.remove(view);
            if (client != null) {
                client.onReceivedError(view, WebViewClient.ERROR_CONNECT, String.valueOf(e), url);
                client.onPageFinished(view, url);
            }
            return;
        }
        Matcher title = TITLE.matcher(html);
        Page page = new Page(url, title.find() ? title.group(1).trim() : url);
        Matcher link = LINK.matcher(html);
        while (link.find()) {
            page.links.add(new String[]{text(link.group(2)), link.group(1)});
        }
        Matcher button = BUTTON.matcher(html);
        while (button.find()) {
            page.buttons.add(new String[]{text(button.group(2)), button.group(1)});
        }
        pages.put(view, page);
        if (chrome != null) {
            chrome.onProgressChanged(view, 100);
            chrome.onReceivedTitle(view, page.title);
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
        Matcher script = SCRIPT.matcher(html);
        while (script.find()) {
            run(view, script.group(1));
        }
    }

    /** GET with the cookies that the app's CookieManager holds for the address, as the WebView sends them. */
    private static String fetch(WebView view, String url) throws IOException {
        if (Uri.parse(url).getHost() == null || Uri.parse(url).getHost().isEmpty()) {
            throw new IOException("no host in " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        connection.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    /**
     * Runs a script's statements in order: calls of the registered interfaces and navigations.
     */
    void run(WebView view, String script) {
        int at = 0;
        while (at < script.length()) {
            Matcher call = CALL.matcher(script);
            Matcher location = LOCATION.matcher(script);
            boolean isCall = call.find(at);
            boolean isLocation = location.find(at);
            if (isLocation && (!isCall || location.start() <= call.start())) {
                List<String> value = new ArrayList<>();
                at = literals(script, location.end(), value, false);
                if (!value.isEmpty()) {
                    follow(view, value.get(0));
                }
            } else if (isCall) {
                List<String> args = new ArrayList<>();
                at = literals(script, call.end(), args, true);
                call(view, call.group(1), call.group(2), args);
            } else {
                return;
            }
            // the page's script runs beside the main thread, which goes on with what the calls
            // handed it (posted work) while the script goes on
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads string literals from the position (an argument list up to its ')', or one value),
     * adds them to out and gives the position after them.
     */
    private static int literals(String script, int at, List<String> out, boolean list) {
        int i = at;
        while (i < script.length()) {
            char c = script.charAt(i);
            if (c == '\'' || c == '"') {
                StringBuilder value = new StringBuilder();
                i++;
                while (i < script.length() && script.charAt(i) != c) {
                    char d = script.charAt(i);
                    if (d == '\\' && i + 1 < script.length()) {
                        char e = script.charAt(++i);
                        value.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                    } else {
                        value.append(d);
                    }
                    i++;
                }
                out.add(value.toString());
                i++;
                if (!list) {
                    return i;
                }
            } else if (list && c == ')') {
                return i + 1;
            } else if (!list && c == ';') {
                return i + 1;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * A call of a @JavascriptInterface method of the object registered under the name, with the
     * string arguments, as the page's script makes it. A name that nothing is registered under, or a
     * method that is no bridge method, does nothing (as in a page, where the call fails).
     */
    Object call(WebView view, String name, String method, List<String> args) {
        Object bridge = shadowOf(view).getJavascriptInterface(name);
        if (bridge == null) {
            return null;
        }
        for (Method candidate : bridge.getClass().getMethods()) {
            if (!candidate.getName().equals(method) || candidate.getParameterCount() != args.size()
                    || !candidate.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            boolean strings = true;
            for (Class<?> type : candidate.getParameterTypes()) {
                strings &= type == String.class;
            }
            if (!strings) {
                continue;
            }
            try {
                return candidate.invoke(bridge, args.toArray());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("the page's call " + name + "." + method + " failed", e.getCause());
            }
        }
        return null;
    }

    /** The names under which the app registered objects for the page's scripts. */
    @SuppressWarnings("unchecked")
    static List<String> interfaceNames(WebView view) {
        try {
            Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
            field.setAccessible(true);
            return new ArrayList<>(((Map<String, Object>) field.get(shadowOf(view))).keySet());
        } catch (ReflectiveOperationException e) {
            return Collections.emptyList();
        }
    }

    /**
     * A navigation of the page (a tapped link, location.href): the app's WebViewClient may take it
     * (shouldOverrideUrlLoading); otherwise an http(s) address is loaded in the same WebView.
     */
    void follow(WebView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(view, new LinkRequest(url))) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
        }
    }

    private static List<WebView> webViews(List<View> windows) {
        List<WebView> out = new ArrayList<>();
        for (View window : windows) {
            collect(window, out);
        }
        return out;
    }

    private static void collect(View view, List<WebView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            out.add((WebView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The request of a navigation in the main frame, started by the user's tap. */
    private static final class LinkRequest implements WebResourceRequest {
        private final Uri url;

        LinkRequest(String url) {
            this.url = Uri.parse(url);
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return true;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }
}
