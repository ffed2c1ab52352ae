/*
 * Runs the namespace's setup with this class's loader bound as Compiler.LOADER, referring
 * clojure.core so its names resolve unqualified in the namespace; the binding is popped in finally
 * even if refer throws.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The ns form's body for torvania.transactor-ext: refers clojure.core. */
public final class transactor_ext$loading__4958__auto__ extends AFunction {
    public static final Var referVar = RT.var("clojure.core", "refer");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn)referVar.getRawRoot()).invoke(Symbol.intern(null, "clojure.core"));
        } finally {
            Var.popThreadBindings();
        }
        return null;
    }
}
