package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/** with: the query q with each key of substitutions replaced by its value, e.g. ?name by "Ada". */
public final class query2$with extends AFunction {
    public static final Var postwalkReplaceVar = RT.var("clojure.walk", "postwalk-replace");

    public Object invoke(Object q, Object substitutions) {
        return ((IFn)postwalkReplaceVar.getRawRoot()).invoke(substitutions, q);
    }
}
