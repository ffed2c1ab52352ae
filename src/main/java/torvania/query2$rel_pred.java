package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** rel-pred: makes f a query predicate, (fn [db & args] (apply f args)). */
public final class query2$rel_pred extends AFunction {
    public Object invoke(Object f) {
        return new RestFn() {
            public int getRequiredArity() {
                return 1;
            }

            protected Object doInvoke(Object db, Object args) {
                return ((IFn)f).applyTo(RT.seq(args));
            }
        };
    }
}
