/*
 * Implements services, a GET of url plus /notify-api/services, and the call helper that both
 * services and message! use. call reads exceptions? from the trailing keyword arguments through
 * keywordArguments, invokes the clj-http function held by the given Var, and returns only the
 * response's :body. On failure it either rethrows or logs an error through clojure.tools.logging
 * under the quadelor.core namespace and returns nil.
 */
package quadelor;

import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.Namespace;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * services: [url &amp; {:keys [exceptions?] :or {exceptions? false}}]. Also holds the call that it
 * shares with message!.
 */
public final class core$services extends RestFn {

    public static final Var getVar = RT.var("clj-http.client", "get");
    public static final Var strVar = RT.var("clojure.core", "str");
    public static final Var printStrVar = RT.var("clojure.core", "print-str");
    public static final Var loggerFactoryVar = RT.var("clojure.tools.logging", "*logger-factory*");
    public static final Var getLoggerVar = RT.var("clojure.tools.logging.impl", "get-logger");
    public static final Var enabledVar = RT.var("clojure.tools.logging.impl", "enabled?");
    public static final Var logVar = RT.var("clojure.tools.logging", "log*");
    public static final Namespace loggerNs = Namespace.findOrCreate(Symbol.intern(null, "quadelor.core"));
    public static final Keyword exceptionsKeyword = RT.keyword(null, "exceptions?");
    public static final Keyword errorKeyword = RT.keyword(null, "error");
    public static final Keyword bodyKeyword = RT.keyword(null, "body");
    /**
     * Every services request shares this one map, which only asks for the response body to be
     * decoded as JSON.
     */
    public static final Object asJsonRequest = RT.map(RT.keyword(null, "as"), RT.keyword(null, "json"));

    public int getRequiredArity() {
        return 1;
    }

    public Object doInvoke(Object url, Object rest) {
        return call(getVar, ((IFn) strVar.getRawRoot()).invoke(url, "/notify-api/services"), asJsonRequest, rest);
    }

    /**
     * Calls a clj-http.client function with endpoint and request and returns the decoded body. A
     * failure is thrown when exceptions? is true in rest; else it is logged and nil returned.
     */
    static Object call(Var method, Object endpoint, Object request, Object rest) {
        // The flag is read before the request is made. With no trailing arguments rest is null,
        // and RT.get on null returns the default false. For example, trailing :exceptions? true
        // gives the map {:exceptions? true} and so true.
        Object exceptions = RT.get(keywordArguments(rest), exceptionsKeyword, Boolean.FALSE);
        try {
            // Status and headers are dropped, so a successful call whose body is nil also returns
            // nil.
            return RT.get(((IFn) method.getRawRoot()).invoke(endpoint, request), bodyKeyword);
        } catch (Exception e) {
            // booleanCast treats anything but nil and false as true, so :exceptions? 1 also
            // rethrows.
            if (RT.booleanCast(exceptions)) {
                throw e;
            }
            // What (log/error e message) expands to; e is always a Throwable here.
            Object logger = ((IFn) getLoggerVar.getRawRoot()).invoke(loggerFactoryVar.get(), loggerNs);
            // The logger comes from *logger-factory*'s current binding on this thread, which is
            // why the tests can rebind it to capture entries. When :error is disabled, no message
            // is built or written.
            if (RT.booleanCast(((IFn) enabledVar.getRawRoot()).invoke(logger, errorKeyword))) {
                String message = "Walker call to " + endpoint + " failed";
                ((IFn) logVar.getRawRoot()).invoke(logger, errorKeyword, e, ((IFn) printStrVar.getRawRoot()).invoke(message));
            }
            // After a logged failure the caller gets nil, the same result as a successful reply
            // with no body.
            return null;
        }
    }

    // As Clojure destructures the keyword arguments after &: key/value pairs, or one map.
    static Object keywordArguments(Object rest) {
        // Trailing pairs arrive as a seq. For example, (:exceptions? true) has a next element, so
        // its items are built into a map, with a later duplicate key winning as with assoc. A
        // single trailing map is used as it is.
        if (rest instanceof ISeq) {
            ISeq seq = (ISeq) rest;
            return seq.next() != null ? PersistentArrayMap.createAsIfByAssoc(RT.toArray(seq)) : seq.first();
        }
        // A rest that is null or not a seq is returned unchanged, and RT.get then treats null as
        // an empty map.
        return rest;
    }
}
