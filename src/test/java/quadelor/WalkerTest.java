/*
 * Runs services and message! over HTTP against an in-process server loaded from stubs/walker.clj,
 * which is started once for the class with email, sms and push as its services. All tests share
 * that one server, so its message ids and its recorded deliveries carry over from one test to the
 * next. Results are compared by Clojure value equality, so decoded JSON can be checked against
 * maps and vectors built here.
 */
package quadelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** services and message! against the Walker stand-in, stubs/walker.clj, started in-process. */
public class WalkerTest {

    static final IFn services = RT.var("quadelor.core", "services");
    static final IFn message = RT.var("quadelor.core", "message!");
    static final Keyword exceptions = Keyword.intern("exceptions?");
    static Object walker;
    static String url;

    @BeforeClass
    public static void startWalker() {
        RT.var("clojure.core", "require").invoke(Symbol.intern("quadelor.core"), Symbol.intern("clojure.tools.logging.test"));
        RT.var("clojure.core", "load-file").invoke("stubs/walker.clj");
        // start! is given 0 and the service names. The address to call is read back from the
        // returned map's :url.
        walker = RT.var("walker", "start!").invoke(0, RT.vector("email", "sms", "push"));
        url = (String) RT.get(walker, Keyword.intern("url"));
    }

    @AfterClass
    public static void stopWalker() {
        RT.var("walker", "stop!").invoke(walker);
    }

    static void assertEquiv(Object expected, Object actual) {
        // Util.equiv compares Clojure collections by value, so a decoded vector of strings equals
        // RT.vector. The printed forms make a failure message readable.
        assertTrue(RT.printString(expected) + " != " + RT.printString(actual), Util.equiv(expected, actual));
    }

    @Test
    public void servicesListsTheServerServices() {
        // The JSON list comes back as a vector of strings, not keywords.
        assertEquiv(RT.vector("email", "sms", "push"), services.invoke(url));
    }

    @Test
    public void messageIsDeliveredThroughEachService() {
        Object options = RT.map(Keyword.intern("email"), RT.map(Keyword.intern("to"), "a@b.example"));
        // The reply lists only the services that were asked for, here email and sms, not every
        // service the server offers.
        assertEquiv(RT.map(Keyword.intern("id"), 1, Keyword.intern("delivered"), RT.vector("email", "sms")),
                message.invoke(url, RT.vector("email", "sms"), "ops", options, "disk full"));
        Object delivery = RT.map(Keyword.intern("sender"), "ops", Keyword.intern("options"), options,
                Keyword.intern("message"), "disk full");
        // The server records one delivery per requested service, each made of the posted fields
        // plus :service, in request order. options must come back equal to the keyword-keyed map
        // that was sent.
        assertEquiv(RT.vector(RT.assoc(delivery, Keyword.intern("service"), "email"),
                RT.assoc(delivery, Keyword.intern("service"), "sms")), RT.var("walker", "deliveries").invoke(walker));

        // partial fixes url, services, sender and nil options, which leaves the message and any
        // trailing keyword arguments for each call.
        IFn notify = (IFn) RT.var("clojure.core", "partial").applyTo(RT.list(message, url, RT.vector("push"), "ops", null));
        // With exceptions? true, a successful call still just returns the decoded body. Here that
        // is id 2, the next message after the first.
        assertEquiv(RT.map(Keyword.intern("id"), 2, Keyword.intern("delivered"), RT.vector("push")),
                notify.invoke("disk still full", exceptions, true));
    }

    @Test
    public void failedCallIsLoggedOrThrown() {
        // ->LogEntry as the entry function turns each entry into a record with the :logger-ns,
        // :level, :throwable and :message fields read below.
        Object log = RT.var("clojure.tools.logging.test", "atomic-log").invoke(RT.var("clojure.tools.logging.test", "->LogEntry"));
        Object factory = RT.var("clojure.tools.logging.test", "logger-factory")
                .invoke(log, RT.var("clojure.core", "constantly").invoke(true));
        // The factory is bound only around the failing call, so the first entry is the one that
        // call logged.
        Var.pushThreadBindings(RT.map(RT.var("clojure.tools.logging", "*logger-factory*"), factory));
        try {
            // fax is not offered, and without exceptions? the failure is logged and nil is
            // returned.
            assertNull(message.invoke(url, RT.vector("fax"), "ops", null, "disk full"));
        } finally {
            Var.popThreadBindings();
        }
        Object entry = RT.first(RT.var("clojure.tools.logging.test", "entries").invoke(log));
        assertEquals("quadelor.core", String.valueOf(RT.get(entry, Keyword.intern("logger-ns"))));
        assertEquals(Keyword.intern("error"), RT.get(entry, Keyword.intern("level")));
        // clj-http throws ExceptionInfo for the error status, and call catches it as an Exception.
        assertTrue(RT.get(entry, Keyword.intern("throwable")) instanceof ExceptionInfo);
        // The message built in call includes the full endpoint, url followed by
        // /notify-api/message.
        assertTrue(((String) RT.get(entry, Keyword.intern("message"))).contains(url + "/notify-api/message"));

        try {
            // With exceptions? true the same failure is thrown to the caller, so no logger binding
            // is needed.
            message.invoke(url, RT.vector("fax"), "ops", null, "disk full", exceptions, true);
            fail("no exception");
        } catch (ExceptionInfo e) {
            // The exception data carries the response, and its :status of 400 shows that the
            // server rejected the request.
            assertEquiv(400, RT.get(e.getData(), Keyword.intern("status")));
        }
    }
}
