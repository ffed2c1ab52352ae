package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Var;

/** select: a map of each attribute in attrs to its value for entity e, leaving out the nil ones. */
public final class query2$select extends AFunction {
    public static final Var eaToVVar = RT.var("torvania.query2", "ea->v");

    public Object invoke(Object db, Object attrs, Object e) {
        Object m = PersistentArrayMap.EMPTY;
        for (ISeq s = RT.seq(attrs); s != null; s = s.next()) {
            Object v = ((IFn)eaToVVar.getRawRoot()).invoke(db, e, s.first());
            if (v != null) {
                m = RT.assoc(m, s.first(), v);
            }
        }
        return m;
    }
}
