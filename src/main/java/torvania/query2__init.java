/*
 * Initializes the Clojure namespace torvania.query2 when this class is loaded. The static block
 * first runs __init0, which interns every var, symbol and keyword the namespace uses and builds
 * each var's metadata map into the static fields. It then calls load under pushed thread bindings.
 * load switches to the namespace, attaches metadata to each var and binds its root. The fields are
 * state that __init0 writes and load reads, so load must never run first. default-ext is built
 * from the roots of rel-fn and ft-search, so those vars must be bound before it.
 */
package torvania;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loads namespace torvania.query2. __init0 interns every var and builds its metadata into these
 * fields, then load binds the vars.
 */
public class query2__init {
    public static Var inNs;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var warnOnReflection;
    public static Var eaToVVar;
    /**
     * The :column, :arglists and :private keys are interned once and reused in every metadata map
     * below.
     */
    public static Keyword columnKeyword;
    public static Object columnValue;
    public static Keyword arglistsKeyword;
    /**
     * Each *Arglists field is a list holding one vector per arity; every var here has exactly one
     * arity.
     */
    public static Object eaToVArglists;
    public static Keyword privateKeyword;
    public static AFn eaToVMeta;
    public static Var selectVar;
    public static Object selectArglists;
    public static AFn selectMeta;
    public static Var selectAllVar;
    public static Object selectAllArglists;
    public static AFn selectAllMeta;
    public static Var relFnVar;
    public static Object relFnArglists;
    public static AFn relFnMeta;
    public static Var relPredVar;
    public static Object relPredArglists;
    public static AFn relPredMeta;
    public static Var ruleMapVar;
    public static Object ruleMapArglists;
    public static AFn ruleMapMeta;
    public static Var ftSearchVar;
    public static Object ftSearchArglists;
    public static AFn ftSearchMeta;
    public static Var defaultExtVar;
    public static AFn defaultExtMeta;
    public static Keyword functionsKeyword;
    public static AFn plusSymbol;
    public static Keyword fnKeyword;
    public static Var plusVar;
    public static Keyword arityKeyword;
    /**
     * Long 2, the :arity value that every function and predicate entry of default-ext carries.
     */
    public static Object arity;
    public static AFn minusSymbol;
    public static Var minusVar;
    public static AFn timesSymbol;
    public static Var timesVar;
    public static AFn divideSymbol;
    public static Var quotVar;
    public static AFn fulltextSymbol;
    public static Keyword predicatesKeyword;
    public static AFn equalsSymbol;
    public static AFn notEqualsSymbol;
    public static AFn lessSymbol;
    public static AFn lessEqualSymbol;
    public static AFn greaterEqualSymbol;
    public static AFn greaterSymbol;
    public static Var queryVar;
    public static Object queryArglists;
    public static AFn queryMeta;
    public static Var withVar;
    public static Object withArglists;
    public static AFn withMeta;

    static {
        try {
            __init0();
            // Pushes thread bindings, with this class's loader, for the duration of the namespace
            // load. The popThreadBindings in finally restores the thread's binding stack even when
            // load throws.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("torvania.query2__init").getClassLoader());
            try {
                load();
            } finally {
                Var.popThreadBindings();
            }
        } catch (Throwable undeclared$) {
            // Passes the original throwable on unchanged rather than wrapping it; leaving a static
            // initializer, a non-Error is still reported by the JVM as an
            // ExceptionInInitializerError.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Binds the namespace's vars using the fields __init0 filled; any field still null here would
     * fail on first use.
     */
    public static void load() throws Exception {
        ((IFn)inNs.getRawRoot()).invoke(nsSymbol);
        new query2$loading__4958__auto__().invoke();
        // __init0 interns these two symbols with different names, so this test is false and the
        // transaction always runs.
        if (!nsSymbol.equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new query2$fn__12123());
        }
        // Var.set changes the current thread binding, not the root value, so this setting ends
        // when the bindings pushed in the static block are popped.
        warnOnReflection.set(Boolean.TRUE);
        // Each var gets its metadata and then its root, in the order the later bindings depend on.
        eaToVVar.setMeta((IPersistentMap)eaToVMeta);
        eaToVVar.bindRoot(new query2$ea__GT_v());
        selectVar.setMeta((IPersistentMap)selectMeta);
        selectVar.bindRoot(new query2$select());
        selectAllVar.setMeta((IPersistentMap)selectAllMeta);
        selectAllVar.bindRoot(new query2$select_all());
        relFnVar.setMeta((IPersistentMap)relFnMeta);
        // rel-fn must hold its function before default-ext is built, because that map invokes
        // rel-fn's raw root; an unbound var's raw root is a placeholder rather than this function.
        relFnVar.bindRoot(new query2$rel_fn());
        relPredVar.setMeta((IPersistentMap)relPredMeta);
        relPredVar.bindRoot(new query2$rel_pred());
        ruleMapVar.setMeta((IPersistentMap)ruleMapMeta);
        ruleMapVar.bindRoot(new query2$rule_map());
        ftSearchVar.setMeta((IPersistentMap)ftSearchMeta);
        // ft-search is bound here for the same reason: default-ext stores its raw root under the
        // fulltext key.
        ftSearchVar.bindRoot(new query2$ft_search());
        // The map holds rel-fn applied to +, -, * and quot. The symbol / is therefore paired with
        // integer quotient; for example, (quot 7 2) is 3. fulltext holds ft-search's root
        // directly, without rel-fn. The six comparison symbols each get a new function instance.
        // mapUniqueKeys does not check for duplicate keys, so each key must appear only once in
        // its map.
        defaultExtVar.setMeta((IPersistentMap)defaultExtMeta);
        // Built-in query functions (binary arithmetic, fulltext) and comparison predicates
        defaultExtVar.bindRoot(RT.mapUniqueKeys(new Object[]{ functionsKeyword,
                RT.mapUniqueKeys(new Object[]{ plusSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, ((IFn)relFnVar.getRawRoot()).invoke(plusVar.getRawRoot()), arityKeyword, arity }),
                        minusSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, ((IFn)relFnVar.getRawRoot()).invoke(minusVar.getRawRoot()), arityKeyword, arity }),
                        timesSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, ((IFn)relFnVar.getRawRoot()).invoke(timesVar.getRawRoot()), arityKeyword, arity }),
                        divideSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, ((IFn)relFnVar.getRawRoot()).invoke(quotVar.getRawRoot()), arityKeyword, arity }),
                        fulltextSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, ftSearchVar.getRawRoot(), arityKeyword, arity }) }),
                predicatesKeyword,
                RT.mapUniqueKeys(new Object[]{ equalsSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, new query2$fn__12180(), arityKeyword, arity }), notEqualsSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, new query2$fn__12182(), arityKeyword, arity }), lessSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, new query2$fn__12184(), arityKeyword, arity }), lessEqualSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, new query2$fn__12186(), arityKeyword, arity }), greaterEqualSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, new query2$fn__12188(), arityKeyword, arity }), greaterSymbol,
                        RT.mapUniqueKeys(new Object[]{ fnKeyword, new query2$fn__12190(), arityKeyword, arity }) }) }));
        queryVar.setMeta((IPersistentMap)queryMeta);
        // query and with are bound after default-ext, so default-ext already has its value
        // whenever either can be called.
        queryVar.bindRoot(new query2$query());
        withVar.setMeta((IPersistentMap)withMeta);
        withVar.bindRoot(new query2$with());
    }

    /**
     * Interns every var through RT.var, which creates the var in its namespace if it does not
     * exist yet. It only builds values; no var root is bound until load runs.
     */
    public static void __init0() {
        inNs = (Var)RT.var("clojure.core", "in-ns");
        nsSymbol = (AFn)(Object)Symbol.intern(null, "torvania.query2");
        coreSymbol = (AFn)(Object)Symbol.intern(null, "clojure.core");
        warnOnReflection = (Var)RT.var("clojure.core", "*warn-on-reflection*");
        eaToVVar = (Var)RT.var("torvania.query2", "ea->v");
        columnKeyword = (Keyword)RT.keyword(null, "column");
        // Autoboxed to the Integer 1 and shared as the :column value in every var's metadata.
        columnValue = 1;
        arglistsKeyword = (Keyword)RT.keyword(null, "arglists");
        eaToVArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "db"), Symbol.intern(null, "e"), Symbol.intern(null, "a") }) }));
        privateKeyword = (Keyword)RT.keyword(null, "private");
        // ea->v and ft-search are the only two vars here whose metadata includes :private true.
        eaToVMeta = (AFn)RT.map(new Object[]{ privateKeyword, Boolean.TRUE, columnKeyword, columnValue, arglistsKeyword, eaToVArglists });
        selectVar = (Var)RT.var("torvania.query2", "select");
        selectArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "db"), Symbol.intern(null, "attrs"), Symbol.intern(null, "e") }) }));
        selectMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, selectArglists });
        selectAllVar = (Var)RT.var("torvania.query2", "select-all");
        selectAllArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "db"), Symbol.intern(null, "es"), Symbol.intern(null, "attrs") }) }));
        selectAllMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, selectAllArglists });
        relFnVar = (Var)RT.var("torvania.query2", "rel-fn");
        relFnArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "f") }) }));
        relFnMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, relFnArglists });
        relPredVar = (Var)RT.var("torvania.query2", "rel-pred");
        relPredArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "f") }) }));
        relPredMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, relPredArglists });
        ruleMapVar = (Var)RT.var("torvania.query2", "rule-map");
        ruleMapArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "rules") }) }));
        ruleMapMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, ruleMapArglists });
        ftSearchVar = (Var)RT.var("torvania.query2", "ft-search");
        ftSearchArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "db"), Symbol.intern(null, "qmap"), Symbol.intern(null, "attr") }) }));
        ftSearchMeta = (AFn)RT.map(new Object[]{ privateKeyword, Boolean.TRUE, columnKeyword, columnValue, arglistsKeyword, ftSearchArglists });
        defaultExtVar = (Var)RT.var("torvania.query2", "default-ext");
        // default-ext's metadata has :column only, with no :arglists, because its root is a map.
        defaultExtMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue });
        functionsKeyword = (Keyword)RT.keyword(null, "functions");
        plusSymbol = (AFn)(Object)Symbol.intern(null, "+");
        fnKeyword = (Keyword)RT.keyword(null, "fn");
        plusVar = (Var)RT.var("clojure.core", "+");
        arityKeyword = (Keyword)RT.keyword(null, "arity");
        // Boxed as a Long because of the L suffix; the same object is reused for every :arity
        // entry.
        arity = 2L;
        minusSymbol = (AFn)(Object)Symbol.intern(null, "-");
        minusVar = (Var)RT.var("clojure.core", "-");
        timesSymbol = (AFn)(Object)Symbol.intern(null, "*");
        timesVar = (Var)RT.var("clojure.core", "*");
        divideSymbol = (AFn)(Object)Symbol.intern(null, "/");
        // The quot var, not clojure.core's /, is the function load places under the / symbol.
        quotVar = (Var)RT.var("clojure.core", "quot");
        fulltextSymbol = (AFn)(Object)Symbol.intern(null, "fulltext");
        predicatesKeyword = (Keyword)RT.keyword(null, "predicates");
        equalsSymbol = (AFn)(Object)Symbol.intern(null, "=");
        // The comparison symbols are only map keys; no clojure.core var is looked up for any of
        // them.
        notEqualsSymbol = (AFn)(Object)Symbol.intern(null, "!=");
        lessSymbol = (AFn)(Object)Symbol.intern(null, "<");
        lessEqualSymbol = (AFn)(Object)Symbol.intern(null, "<=");
        greaterEqualSymbol = (AFn)(Object)Symbol.intern(null, ">=");
        greaterSymbol = (AFn)(Object)Symbol.intern(null, ">");
        queryVar = (Var)RT.var("torvania.query2", "query");
        // query takes db and m; with takes q and substitutions, as recorded in the arglists below.
        queryArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "db"), Symbol.intern(null, "m") }) }));
        queryMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, queryArglists });
        withVar = (Var)RT.var("torvania.query2", "with");
        withArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "q"), Symbol.intern(null, "substitutions") }) }));
        withMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, withArglists });
    }

    /**
     * The unchecked cast to T is erased, so a checked exception can leave a method that declares
     * none. The RuntimeException return type only lets callers write throw at the call site; the
     * method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
