package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.ISeq;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;

/** select-all: a vector of (select db attrs e) for each e of es, in order. */
public final class query2$select_all extends AFunction {
    public static final Var selectVar = RT.var("torvania.query2", "select");

    public Object invoke(Object db, Object es, Object attrs) {
        IPersistentCollection v = PersistentVector.EMPTY;
        for (ISeq s = RT.seq(es); s != null; s = s.next()) {
            v = v.cons(((IFn)selectVar.getRawRoot()).invoke(db, attrs, s.first()));
        }
        return v;
    }
}
