/*
 * Sends a message through the notify API. The five fixed arguments become a map body, the endpoint
 * is url with /notify-api/message appended, and the POST goes through core$services.call. call
 * returns the decoded response body, or handles a failure according to the exceptions? option
 * found in the trailing arguments.
 */
package quadelor;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Var;

/**
 * message!: [url services sender options message &amp; {:keys [exceptions?] :or {exceptions? false}}].
 */
public final class core$message_BANG_ extends RestFn {

    public static final Var postVar = RT.var("clj-http.client", "post");
    public static final Var strVar = RT.var("clojure.core", "str");
    public static final Keyword servicesKeyword = RT.keyword(null, "services");
    public static final Keyword senderKeyword = RT.keyword(null, "sender");
    public static final Keyword optionsKeyword = RT.keyword(null, "options");
    public static final Keyword messageKeyword = RT.keyword(null, "message");
    public static final Keyword formParamsKeyword = RT.keyword(null, "form-params");
    public static final Keyword contentTypeKeyword = RT.keyword(null, "content-type");
    public static final Keyword asKeyword = RT.keyword(null, "as");
    public static final Keyword jsonKeyword = RT.keyword(null, "json");

    public int getRequiredArity() {
        // RestFn gathers any arguments after the fifth into rest as a seq. When there are none it
        // passes null.
        return 5;
    }

    public Object doInvoke(Object url, Object services, Object sender, Object options, Object message, Object rest) {
        // A nil argument still gets its key. For example, passing nil options puts :options nil in
        // the body, which JSON sends as null.
        Object body = RT.map(servicesKeyword, services, senderKeyword, sender, optionsKeyword, options, messageKeyword, message);
        // The body is sent as JSON and the JSON answer decoded.
        Object request = RT.map(formParamsKeyword, body, contentTypeKeyword, jsonKeyword, asKeyword, jsonKeyword);
        // str joins the two parts with no separator added, so url "base" becomes
        // "base/notify-api/message". Any trailing slash on url is kept as it is.
        return core$services.call(postVar, ((IFn) strVar.getRawRoot()).invoke(url, "/notify-api/message"), request, rest);
    }
}
