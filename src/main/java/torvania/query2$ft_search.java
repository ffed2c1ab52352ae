package torvania;

import clojure.lang.AFunction;
import clojure.lang.IPersistentCollection;
import clojure.lang.ISeq;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import clojure.lang.Util;

/**
 * ft-search, fulltext in queries: the set of entities whose attr value holds every word of the
 * search text qmap, case aside.
 */
public final class query2$ft_search extends AFunction {
    public Object invoke(Object db, Object qmap, Object attr) {
        String[] words = qmap.toString().toLowerCase().trim().split("\\s+");
        IPersistentCollection es = PersistentHashSet.EMPTY;
        for (ISeq s = RT.seq(db); s != null; s = s.next()) {
            Object datom = s.first();
            if (Util.equiv(RT.nth(datom, 1), attr)) {
                String text = String.valueOf(RT.nth(datom, 2)).toLowerCase();
                boolean all = true;
                for (String word : words) {
                    all = all && text.contains(word);
                }
                if (all) {
                    es = es.cons(RT.nth(datom, 0));
                }
            }
        }
        return es;
    }
}
