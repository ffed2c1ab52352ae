/*
 * Exercises torvania.query2 through Clojure's Java API against one small datom vector. Queries are
 * read as EDN maps and run with query; tests cover pattern joins, default predicates and
 * functions, fulltext, rules, per-query functions, error data for unknown ops, with, select,
 * select-all and rule-map.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import clojure.java.api.Clojure;
import clojure.lang.ExceptionInfo;
import clojure.lang.RT;
import org.junit.Test;

public class Query2Test {
    static {
        // Loading the namespace once per class makes the Clojure.var lookups in call resolve to
        // its functions.
        Clojure.var("clojure.core", "require").invoke(Clojure.read("torvania.query2"));
    }

    /**
     * Each element is an [entity attribute value] datom; entity 3 has no :bio and entity 4 has no
     * datoms.
     */
    static final Object DB = Clojure.read("[[1 :name \"Ada\"] [1 :age 36] [1 :bio \"Writes Programs\"]"
            + " [2 :name \"Bo\"] [2 :age 12] [2 :bio \"plays chess\"] [3 :name \"Cy\"] [3 :age 18]]");

    static Object call(String name, Object... args) {
        return Clojure.var("torvania.query2", name).applyTo(RT.seq(args));
    }

    static Object query(String m) {
        return call("query", DB, Clojure.read(m));
    }

    static Object eval(String code) {
        return Clojure.var("clojure.core", "load-string").invoke(code);
    }

    @Test
    public void loadingRecordsBothNamespacesAndRefersCore() {
        for (String ns : new String[] {"'torvania.query2", "'torvania.transactor-ext"}) {
            // Evaluates a vector of whether the namespace is in loaded-libs and whether
            // unqualified inc resolves inside it, expecting [true 2].
            assertEquals(RT.vector(true, 2L), eval("(require " + ns + ") [(contains? (loaded-libs) " + ns + ") (binding [*ns* (the-ns " + ns + ")] (eval '(inc 1)))]"));
        }
    }

    /**
     * In the second query, names below "Cz" are Ada, Bo and Cy; dropping Ada leaves ages 12 and
     * 18, halved to 6 and 9, and only 9 exceeds 6.
     */
    @Test
    public void queryJoinsPatternsWithDefaultPredicatesFunctionsFulltextAndRules() {
        // Ages 36 and 18 pass >= 18 while 12 fails, so Bo's row is dropped.
        assertEquals(Clojure.read("#{[\"Ada\" 36] [\"Cy\" 18]}"), query("{:find [?n ?a] :where [[?e :name ?n] [?e :age ?a] [(>= ?a 18)]]}"));
        // Strings order too; "/" is quot.
        assertEquals(Clojure.read("#{[\"Cy\" 9]}"), query("{:find [?n ?h] :where [[?e :name ?n] [(< ?n \"Cz\")] [(!= ?n \"Ada\")]"
                + " [?e :age ?a] [(/ ?a 2) ?h] [(> ?h 6)]]}"));
        // Both lowercased words occur in Ada's lowercased bio, in either order; Bo's bio holds
        // neither.
        assertEquals(Clojure.read("#{[1]}"), query("{:find [?e] :where [[(fulltext \"programs WRITES\" :bio) ?e]]}"));
        // The rule's ?a is its own, apart from the caller's ?a.
        assertEquals(Clojure.read("#{[\"Ada\"] [\"Bo\"] [\"Cy\"]}"), query("{:find [?a] :where [[?e :name ?a] (adult ?e)]"
                + " :rules [[(adult ?p) [?p :age ?a] [(>= ?a 18)]] [(adult ?p) [?p :bio \"plays chess\"]]]}"));
    }

    @Test
    public void queryMergesItsOwnRelFnFunctionsAndRelPredPredicates() {
        // load-string evaluates the rel-fn and rel-pred calls; ages 36, 12 and 18 are all even,
        // only 36 and 18 exceed 12, and str appends "!" to their names.
        Object m = eval("{:find '[?s] :where '[[?e :age ?a] [(even? ?a)] [(> ?a 12)] [?e :name ?n] [(+ ?n \"!\") ?s]]"
                + " :functions {'+ {:fn (torvania.query2/rel-fn str) :arity 2}} :predicates {'even? {:fn (torvania.query2/rel-pred even?) :arity 1}}}");
        assertEquals(Clojure.read("#{[\"Ada!\"] [\"Cy!\"]}"), call("query", DB, m));
    }

    @Test
    public void unknownOpOrWrongArityThrowsExInfoNamingIt() {
        // odd? has no predicate entry, so the clause is refused with its op and argument count.
        ExceptionInfo e = assertThrows(ExceptionInfo.class, () -> query("{:find [?e] :where [[?e :age ?a] [(odd? ?a)]]}"));
        assertEquals(Clojure.read("{:op odd? :arity 1}"), e.getData());
        // The arity in the data counts the call's arguments only, here three, not the db passed
        // first.
        e = assertThrows(ExceptionInfo.class, () -> query("{:find [?x] :where [[?e :age ?a] [(+ ?a 1 2) ?x]]}"));
        assertEquals(Clojure.read("{:op + :arity 3}"), e.getData());
    }

    @Test
    public void withFillsAQueryWithValues() {
        // with turns ?name into the constant "Bo" inside the where clause, so only entity 2
        // matches.
        Object q = call("with", Clojure.read("{:find [?e] :where [[?e :name ?name]]}"), Clojure.read("{?name \"Bo\"}"));
        assertEquals(Clojure.read("#{[2]}"), call("query", DB, q));
    }

    @Test
    public void selectLeavesOutMissingAttributes() {
        // No datom holds :email for entity 1, so ea->v returns nil and that key is left out.
        assertEquals(Clojure.read("{:name \"Ada\" :age 36}"), call("select", DB, Clojure.read("[:name :age :email]"), 1L));
        // Entity 4 has no datoms, yet its empty map keeps its place in the result vector.
        assertEquals(Clojure.read("[{:name \"Cy\"} {}]"), call("select-all", DB, Clojure.read("[3 4]"), Clojure.read("[:name]")));
    }

    @Test
    public void ruleMapGroupsDefinitionsByName() {
        // The two adult definitions are grouped in definition order although a knows rule comes
        // between them.
        assertEquals(Clojure.read("{adult [[[?p] [[?p :age ?a] [(>= ?a 18)]]] [[?p] [[?p :name \"Bo\"]]]] knows [[[?a ?b] [[?a :friend ?b]]]]}"),
                call("rule-map", Clojure.read("[[(adult ?p) [?p :age ?a] [(>= ?a 18)]] [(knows ?a ?b) [?a :friend ?b]] [(adult ?p) [?p :name \"Bo\"]]]")));
    }
}
