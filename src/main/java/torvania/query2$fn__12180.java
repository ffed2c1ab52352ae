package torvania;

import clojure.lang.AFunction;
import clojure.lang.Util;

/** default-ext's = predicate: whether x equals y. */
public final class query2$fn__12180 extends AFunction {
    public Object invoke(Object db, Object x, Object y) {
        return Util.equiv(x, y);
    }
}
