package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** rel-fn: makes f a query function, (fn [db & args] (list (apply f args))). */
public final class query2$rel_fn extends AFunction {
    public Object invoke(Object f) {
        return new RestFn() {
            public int getRequiredArity() {
                return 1;
            }

            protected Object doInvoke(Object db, Object args) {
                return RT.list(((IFn)f).applyTo(RT.seq(args)));
            }
        };
    }
}
