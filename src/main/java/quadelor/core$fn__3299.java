/*
 * Adds the symbol quadelor.core to the set held in clojure.core's *loaded-libs* ref, so a later
 * require of quadelor.core sees it as loaded and does not load it again.
 */
package quadelor;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * Run by load() in a transaction: records quadelor.core as loaded, as
 * (commute @#'clojure.core/*loaded-libs* conj 'quadelor.core) does.
 */
public final class core$fn__3299 extends AFunction {

    public static final Var commuteVar = RT.var("clojure.core", "commute");
    public static final Var derefVar = RT.var("clojure.core", "deref");
    public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    public static final Var conjVar = RT.var("clojure.core", "conj");
    public static final Object nsSymbol = Symbol.intern(null, "quadelor.core");

    public Object invoke() {
        // deref is given the Var itself, which yields the ref it holds. commute then applies conj
        // to that ref, which works only inside a running transaction.
        Object loadedLibs = ((IFn) derefVar.getRawRoot()).invoke(loadedLibsVar);
        return ((IFn) commuteVar.getRawRoot()).invoke(loadedLibs, conjVar.getRawRoot(), nsSymbol);
    }
}
