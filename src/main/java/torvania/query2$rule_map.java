package torvania;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.LazilyPersistentVector;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/**
 * rule-map: each rule name of rules to a vector of its definitions' [params clauses] pairs, in
 * definition order.
 */
public final class query2$rule_map extends AFunction {
    public Object invoke(Object rules) {
        Object m = PersistentArrayMap.EMPTY;
        for (ISeq s = RT.seq(rules); s != null; s = s.next()) {
            ISeq rule = RT.seq(s.first());
            ISeq head = RT.seq(rule.first());
            Object definition = RT.vector(LazilyPersistentVector.create(head.next()), LazilyPersistentVector.create(rule.next()));
            m = RT.assoc(m, head.first(), RT.conj((PersistentVector)RT.get(m, head.first(), PersistentVector.EMPTY), definition));
        }
        return m;
    }
}
