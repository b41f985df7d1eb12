/*
 * Sets up namespace quadelor.core when the class loads. The static block first builds every
 * symbol, keyword, var and metadata map in __init0, then pushes namespace and class-loader
 * bindings, runs load, and pops the bindings in a finally block. load switches to the namespace
 * with in-ns, invokes two helper function objects, then attaches metadata to message! and services
 * and binds their roots. The static fields carry values from __init0 to load, so __init0 must run
 * first.
 */
package quadelor;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loading this class sets up namespace quadelor.core and binds its vars message! and services to
 * their function objects and metadata.
 */
public class core__init {

    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn clojureCoreSymbol;
    public static Var messageVar;
    public static Keyword fileKeyword;
    public static Keyword columnKeyword;
    /**
     * One boxed column value is shared by both metadata maps, while messageLineValue and
     * servicesLineValue hold each var's own :line entry.
     */
    public static Object columnValue;
    public static Keyword lineKeyword;
    public static Object messageLineValue;
    public static Keyword arglistsKeyword;
    public static Object messageArglistsValue;
    public static Keyword docKeyword;
    public static AFn messageMeta;
    public static Var servicesVar;
    public static Object servicesLineValue;
    public static Object servicesArglistsValue;
    public static AFn servicesMeta;

    public static void load() throws Exception {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new core$loading__4958__auto__().invoke();
        // The two interned symbols differ, so the transaction runs on every load of this class.
        if (!nsSymbol.equals(clojureCoreSymbol)) {
            LockingTransaction.runInTransaction(new core$fn__3299());
        }
        // Metadata is set before each root is bound, so a var carries its arglists and doc by the
        // time it holds a function.
        messageVar.setMeta((IPersistentMap) messageMeta);
        messageVar.bindRoot(new core$message_BANG_());
        servicesVar.setMeta((IPersistentMap) servicesMeta);
        servicesVar.bindRoot(new core$services());
    }

    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "quadelor.core");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
        messageVar = RT.var("quadelor.core", "message!");
        fileKeyword = RT.keyword(null, "file");
        columnKeyword = RT.keyword(null, "column");
        columnValue = 1;
        lineKeyword = RT.keyword(null, "line");
        messageLineValue = 5;
        arglistsKeyword = RT.keyword(null, "arglists");
        // The single parameter vector ends in & with a map destructure. Trailing key/value
        // arguments are read for exceptions?, and when that key is absent it defaults to false.
        messageArglistsValue = PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "url"), Symbol.intern(null, "services"), Symbol.intern(null, "sender"), Symbol.intern(null, "options"), Symbol.intern(null, "message"), Symbol.intern(null, "&"), RT.map(new Object[]{RT.keyword(null, "keys"), RT.vector(new Object[]{Symbol.intern(null, "exceptions?")}), RT.keyword(null, "or"), RT.map(new Object[]{Symbol.intern(null, "exceptions?"), Boolean.FALSE})})})}));
        docKeyword = RT.keyword(null, "doc");
        messageMeta = (AFn) RT.map(new Object[]{fileKeyword, "quadelor/core.clj", columnKeyword, columnValue, lineKeyword, messageLineValue, arglistsKeyword, messageArglistsValue, docKeyword, "POST /notify-api/message\n\n   Sends MESSAGE to a Walker endpoint located at URL. Accepts SERVICES and\n   OPTIONS parameters which do as explained by the Walker documentation.\n\n   It is strongly recommended you partially apply this function, and the\n   parameters are ordered with this specifically in mind."});
        servicesVar = RT.var("quadelor.core", "services");
        servicesLineValue = 26;
        // services takes url plus the same optional exceptions? key, which also defaults to false.
        servicesArglistsValue = PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "url"), Symbol.intern(null, "&"), RT.map(new Object[]{RT.keyword(null, "keys"), RT.vector(new Object[]{Symbol.intern(null, "exceptions?")}), RT.keyword(null, "or"), RT.map(new Object[]{Symbol.intern(null, "exceptions?"), Boolean.FALSE})})})}));
        servicesMeta = (AFn) RT.map(new Object[]{fileKeyword, "quadelor/core.clj", columnKeyword, columnValue, lineKeyword, servicesLineValue, arglistsKeyword, servicesArglistsValue, docKeyword, "GET /notify-api/services\n\n   Retrieves the list of services Walker implements."});
    }

    // Rethrows any throwable without having to declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        try {
            __init0();
            // The loader comes from this class itself. The pushed bindings last only for load, and
            // the finally pops them even if load throws.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("quadelor.core__init").getClassLoader());
            try {
                load();
            } finally {
                Var.popThreadBindings();
            }
        } catch (Throwable thrown) {
            // A static block may not throw checked exceptions, so sneakyThrow lets them out. The
            // JVM wraps any non-Error throwable leaving the initializer in
            // ExceptionInInitializerError.
            throw sneakyThrow(thrown);
        }
    }
}
