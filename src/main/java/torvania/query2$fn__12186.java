package torvania;

import clojure.lang.AFunction;
import clojure.lang.Util;

/** default-ext's <= predicate: whether x is at most y. */
public final class query2$fn__12186 extends AFunction {
    public Object invoke(Object db, Object x, Object y) {
        return Util.compare(x, y) <= 0;
    }
}
