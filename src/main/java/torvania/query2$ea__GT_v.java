package torvania;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Util;

/** ea->v: the v of the first datom in db with entity e and attribute a, or nil. */
public final class query2$ea__GT_v extends AFunction {
    public Object invoke(Object db, Object e, Object a) {
        for (ISeq s = RT.seq(db); s != null; s = s.next()) {
            Object datom = s.first();
            if (Util.equiv(RT.nth(datom, 0), e) && Util.equiv(RT.nth(datom, 1), a)) {
                return RT.nth(datom, 2);
            }
        }
        return null;
    }
}
