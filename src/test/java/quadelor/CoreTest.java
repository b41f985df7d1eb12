/*
 * Checks loading quadelor.core from Java. After require, the vars must carry the expected doc and
 * arglists and hold the expected function class, the namespace must be in loaded-libs, and
 * clojure.core must be referred. Two more tests build a clj-http multipart body and a
 * clojure.tools.logging log stream, which are proxy instances. Each checks that the proxy class
 * has the same code-source location as core__init. load requires every namespace once before the
 * tests run, so each test only looks up vars.
 */
package quadelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.ContentBody;
import org.junit.BeforeClass;
import org.junit.Test;

/** Loading quadelor.core, and the two proxy classes that ship with it. */
public class CoreTest {

    static final IFn require = RT.var("clojure.core", "require");
    static final Symbol core = Symbol.intern("quadelor.core");

    @BeforeClass
    public static void load() {
        // Requiring clj-http.multipart and clojure.tools.logging.test here makes their vars
        // resolvable for the RT.var lookups in the tests.
        require.invoke(core, Symbol.intern("clj-http.multipart"), Symbol.intern("clojure.tools.logging.test"));
    }

    static URL shippedFrom(Class<?> type) {
        // Two classes compare equal here when they were loaded from the same jar or classes
        // directory.
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    @Test
    public void requireBindsTheVarsAndRecordsTheNamespace() {
        // The namespace is already loaded by now, so this checks that a repeated require succeeds
        // without reloading.
        require.invoke(core);
        Var message = RT.var("quadelor.core", "message!");
        // Only the prefix of the doc string is pinned, so the rest of the text can change.
        assertTrue(((String) RT.get(message.meta(), Keyword.intern("doc"))).startsWith("POST /notify-api/message"));
        // The arglists are compared in printed form, so the order of keys in the destructuring map
        // and the spacing both matter.
        assertEquals("([url & {:keys [exceptions?], :or {exceptions? false}}])",
                RT.printString(RT.get(RT.var("quadelor.core", "services").meta(), Keyword.intern("arglists"))));
        // The var's root must be an instance of the class in this package.
        assertTrue(message.getRawRoot() instanceof core$message_BANG_);
        // This holds because core$fn__3299 conj'd the symbol into *loaded-libs*.
        assertTrue(((java.util.Set<?>) RT.var("clojure.core", "loaded-libs").invoke()).contains(core));
        // The unqualified map resolves to clojure.core's var only because the loading function
        // referred clojure.core.
        assertEquals(RT.var("clojure.core", "map"), RT.var("clojure.core", "ns-resolve").invoke(core, Symbol.intern("map")));
    }

    @Test
    public void multipartStreamWithLengthIsTheShippedProxy() throws Exception {
        // A stream together with :length yields a body whose reported length is the given value,
        // 3, rather than a count of the bytes in the stream.
        ContentBody body = (ContentBody) RT.var("clj-http.multipart", "make-multipart-body").invoke(RT.map(
                Keyword.intern("content"), new ByteArrayInputStream("abc".getBytes("UTF-8")),
                Keyword.intern("name"), "note.txt",
                Keyword.intern("length"), 3L));
        // The exact proxy class name is pinned, so a change to that name fails this test.
        assertEquals("clj_http.multipart.proxy$org.apache.http.entity.mime.content.InputStreamBody$ff19274a",
                body.getClass().getName());
        assertEquals(shippedFrom(core__init.class), shippedFrom(body.getClass()));
        assertEquals(3L, body.getContentLength());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo reads the stream through, so the content can be checked only once per body.
        body.writeTo(out);
        assertArrayEquals("abc".getBytes("UTF-8"), out.toByteArray());
    }

    @Test
    public void logStreamReachesTheLogThroughTheShippedProxy() {
        // The log keeps each message, and the classes on the stack when it was written.
        List<Class<?>> callers = new ArrayList<>();
        // atomic-log is given a function of namespace, level, throwable and message. Returning the
        // message makes each entry the plain string.
        Object log = RT.var("clojure.tools.logging.test", "atomic-log").invoke(new AFunction() {
            public Object invoke(Object ns, Object level, Object throwable, Object message) {
                // getDeclaringClass needs RETAIN_CLASS_REFERENCE. Without that option it throws
                // UnsupportedOperationException.
                StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                        .forEach(frame -> callers.add(frame.getDeclaringClass()));
                return message;
            }
        });
        // constantly true enables every level, so the info stream below is written.
        Object factory = RT.var("clojure.tools.logging.test", "logger-factory")
                .invoke(log, RT.var("clojure.core", "constantly").invoke(true));
        // The binding is thread-local, so only writes on this thread reach the test log. The
        // finally block pops it, so other tests see the root factory again.
        Var.pushThreadBindings(RT.map(RT.var("clojure.tools.logging", "*logger-factory*"), factory));
        try {
            PrintStream stream = (PrintStream) RT.var("clojure.tools.logging", "log-stream")
                    .invoke(Keyword.intern("info"), Symbol.intern("quadelor.test"));
            // The entry check below shows that the logged text is "disk full" without the line
            // break.
            stream.println("disk full");
        } finally {
            Var.popThreadBindings();
        }
        assertEquals(RT.vector("disk full"), RT.var("clojure.tools.logging.test", "entries").invoke(log));
        // get() throws NoSuchElementException when the proxy class never appeared on the stack,
        // and that fails the test.
        Class<?> proxy = callers.stream().filter(type -> type.getName()
                .equals("clojure.tools.logging.proxy$java.io.ByteArrayOutputStream$ff19274a")).findFirst().get();
        assertEquals(shippedFrom(core__init.class), shippedFrom(proxy));
    }
}
