package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/** rel-fn: makes f a query function, (fn [db & args] (list (apply f args))): rel-pred's result in a list. */
public final class query2$rel_fn extends AFunction {
    public static final Var compVar = RT.var("clojure.core", "comp");
    public static final Var listVar = RT.var("clojure.core", "list");
    public static final Var relPredVar = RT.var("torvania.query2", "rel-pred");

    public Object invoke(Object f) {
        return ((IFn)compVar.getRawRoot()).invoke(listVar.getRawRoot(), ((IFn)relPredVar.getRawRoot()).invoke(f));
    }
}
