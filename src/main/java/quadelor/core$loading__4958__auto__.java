/*
 * Prepares the namespace before its vars are defined. It refers clojure.core's public vars and
 * loads clj-http.client and clojure.tools.logging, whose vars message! and services look up later.
 * Both calls run while the class loader binding is pushed, and the binding is popped afterwards.
 */
package quadelor;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The loading function of the ns form: refers clojure.core and requires the namespaces that
 * services and message! call.
 */
public final class core$loading__4958__auto__ extends AFunction {

    public static final Var referVar = RT.var("clojure.core", "refer");
    public static final Var requireVar = RT.var("clojure.core", "require");
    public static final Object clojureCoreSymbol = Symbol.intern(null, "clojure.core");
    public static final Object httpClientSymbol = Symbol.intern(null, "clj-http.client");
    public static final Object loggingSymbol = Symbol.intern(null, "clojure.tools.logging");

    public Object invoke() {
        // As with-loading-context does, the required namespaces load through this class's loader.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) referVar.getRawRoot()).invoke(clojureCoreSymbol);
            // require's result is returned. If either namespace can't be found, require throws and
            // the finally block still pops the binding.
            return ((IFn) requireVar.getRawRoot()).invoke(httpClientSymbol, loggingSymbol);
        } finally {
            // Push and pop must pair on this thread. Without the pop, the loader binding would
            // stay in force for everything that runs on this thread later.
            Var.popThreadBindings();
        }
    }
}
