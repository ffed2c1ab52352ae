/*
 * Runs the namespace's setup with the class's own loader bound as Compiler.LOADER: refer makes
 * clojure.core's names usable unqualified, and require loads clojure.walk, whose postwalk-replace
 * the with function looks up.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The ns form's body for torvania.query2: refers clojure.core and requires clojure.walk for with. */
public final class query2$loading__4958__auto__ extends AFunction {
    public static final Var referVar = RT.var("clojure.core", "refer");
    public static final Var requireVar = RT.var("clojure.core", "require");

    public Object invoke() {
        // Binding LOADER to this class's loader makes require resolve clojure.walk through the
        // loader that loaded this namespace.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn)referVar.getRawRoot()).invoke(Symbol.intern(null, "clojure.core"));
            ((IFn)requireVar.getRawRoot()).invoke(Symbol.intern(null, "clojure.walk"));
        } finally {
            // Popping in finally keeps the binding from outliving this call even when refer or
            // require throws.
            Var.popThreadBindings();
        }
        return null;
    }
}
