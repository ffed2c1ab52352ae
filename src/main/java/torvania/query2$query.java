package torvania;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentHashSet;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.ArrayList;
import java.util.List;

/**
 * query: runs the :where clauses of m over db from one empty row and returns the set of the :find
 * variables' values, one vector per row.
 */
public final class query2$query extends AFunction {
    public static final Var defaultExtVar = RT.var("torvania.query2", "default-ext");
    public static final Var ruleMapVar = RT.var("torvania.query2", "rule-map");
    public static final Var mergeWithVar = RT.var("clojure.core", "merge-with");
    public static final Var mergeVar = RT.var("clojure.core", "merge");
    public static final Var mapvVar = RT.var("clojure.core", "mapv");
    public static final Keyword rulesKeyword = RT.keyword(null, "rules");
    public static final Keyword arityKeyword = RT.keyword(null, "arity");

    public Object invoke(Object db, Object m) {
        // m's own :functions and :predicates entries win over default-ext's.
        Object env = ((IFn)mergeWithVar.getRawRoot()).invoke(mergeVar.getRawRoot(), defaultExtVar.getRawRoot(), m);
        env = RT.assoc(env, rulesKeyword, ((IFn)ruleMapVar.getRawRoot()).invoke(RT.get(m, rulesKeyword)));
        IPersistentCollection result = PersistentHashSet.EMPTY;
        for (IPersistentMap row : run(db, env, RT.get(m, RT.keyword(null, "where")), PersistentArrayMap.EMPTY)) {
            result = result.cons(((IFn)mapvVar.getRawRoot()).invoke(row, RT.get(m, RT.keyword(null, "find"))));
        }
        return result;
    }

    /** The rows that clauses, in order, make from the row start. */
    private static List<IPersistentMap> run(Object db, Object env, Object clauses, IPersistentMap start) {
        List<IPersistentMap> rows = List.of(start);
        for (ISeq c = RT.seq(clauses); c != null; c = c.next()) {
            Object clause = c.first();
            List<IPersistentMap> next = new ArrayList<>();
            if (clause instanceof ISeq) {
                // A rule call: each definition runs from a fresh row holding only the params whose
                // args are known, so the rule's other variables never reach the caller's row.
                Object args = RT.next(clause);
                for (IPersistentMap row : rows) {
                    for (ISeq d = RT.seq(RT.get(RT.get(env, rulesKeyword), RT.first(clause))); d != null; d = d.next()) {
                        Object params = RT.nth(d.first(), 0);
                        IPersistentMap fresh = PersistentArrayMap.EMPTY;
                        for (int i = 0; i < RT.count(params); i++) {
                            Object arg = RT.nth(args, i);
                            if (!isVariable(arg) || row.containsKey(arg)) {
                                fresh = fresh.assoc(RT.nth(params, i), valueOf(row, arg));
                            }
                        }
                        for (IPersistentMap ruleRow : run(db, env, RT.nth(d.first(), 1), fresh)) {
                            unify(next, row, args, ((IFn)mapvVar.getRawRoot()).invoke(ruleRow, params));
                        }
                    }
                }
            } else if (RT.first(clause) instanceof ISeq) {
                // [(op arg ...)] is a predicate, [(op arg ...) ?out] a function.
                ISeq call = (ISeq)RT.first(clause);
                boolean isFunction = RT.count(clause) > 1;
                Object spec = RT.get(RT.get(env, RT.keyword(null, isFunction ? "functions" : "predicates")), call.first());
                long arity = RT.count(call.next());
                if (spec == null || !Util.equiv(RT.get(spec, arityKeyword), arity)) {
                    throw new ExceptionInfo("No " + (isFunction ? "function " : "predicate ") + call.first() + " of arity " + arity,
                            RT.map(RT.keyword(null, "op"), call.first(), arityKeyword, arity));
                }
                for (IPersistentMap row : rows) {
                    IPersistentCollection values = PersistentVector.create(db);
                    for (ISeq a = call.next(); a != null; a = a.next()) {
                        values = values.cons(valueOf(row, a.first()));
                    }
                    Object value = ((IFn)RT.get(spec, RT.keyword(null, "fn"))).applyTo(RT.seq(values));
                    if (!isFunction) {
                        if (RT.booleanCast(value)) {
                            next.add(row);
                        }
                    } else {
                        for (ISeq v = RT.seq(value); v != null; v = v.next()) {
                            unify(next, row, RT.next(clause), RT.list(v.first()));
                        }
                    }
                }
            } else {
                // A data pattern [e a v], unified with every datom.
                for (IPersistentMap row : rows) {
                    for (ISeq d = RT.seq(db); d != null; d = d.next()) {
                        unify(next, row, clause, d.first());
                    }
                }
            }
            rows = next;
        }
        return rows;
    }

    /**
     * Adds to rows the row with each of terms unified with the value at its index: an unbound
     * variable is bound, a bound one or a constant must equal the value, else nothing is added.
     */
    private static void unify(List<IPersistentMap> rows, IPersistentMap row, Object terms, Object values) {
        for (int i = 0; i < RT.count(terms); i++) {
            Object term = RT.nth(terms, i);
            if (isVariable(term) && !row.containsKey(term)) {
                row = row.assoc(term, RT.nth(values, i));
            } else if (!Util.equiv(valueOf(row, term), RT.nth(values, i))) {
                return;
            }
        }
        rows.add(row);
    }

    private static Object valueOf(IPersistentMap row, Object term) {
        return isVariable(term) ? row.valAt(term) : term;
    }

    private static boolean isVariable(Object term) {
        return term instanceof Symbol && ((Symbol)term).getName().startsWith("?");
    }
}
