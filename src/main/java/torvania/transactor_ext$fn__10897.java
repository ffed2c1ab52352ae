/*
 * Adds the symbol torvania.transactor-ext to the set in the *loaded-libs* ref, so that require
 * counts the namespace as loaded and a plain require skips reloading it.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** Records torvania.transactor-ext in *loaded-libs*; load runs it inside a transaction. */
public final class transactor_ext$fn__10897 extends AFunction {
    public static final Var commuteVar = RT.var("clojure.core", "commute");
    public static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    public static final Var conjVar = RT.var("clojure.core", "conj");

    public Object invoke() {
        // commute needs a running transaction and applies conj to the ref's value within it; with
        // none running it throws.
        return ((IFn)commuteVar.getRawRoot()).invoke(loadedLibsVar.deref(), conjVar.getRawRoot(), Symbol.intern(null, "torvania.transactor-ext"));
    }
}
