/*
 * Initializes the Clojure namespace torvania.transactor-ext when this class loads, in the same two
 * stages. __init0 interns the four vars and builds their metadata into the static fields. load,
 * run under pushed thread bindings, switches to the namespace and binds each var's metadata and
 * root. No root here is built from another var's root, so the four bindings could run in any
 * order, but all of them need __init0's fields first.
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
 * Loads namespace torvania.transactor-ext. __init0 interns the four vars and their metadata, then
 * load binds them.
 */
public class transactor_ext__init {
    public static Var inNs;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var warnOnReflection;
    public static Var startLogrotateVar;
    public static Keyword columnKeyword;
    public static Object columnValue;
    public static Keyword arglistsKeyword;
    public static Object startLogrotateArglists;
    public static AFn startLogrotateMeta;
    public static Var startProVar;
    public static Object startProArglists;
    public static AFn startProMeta;
    public static Var humanizeKeyVar;
    public static Object humanizeKeyArglists;
    public static AFn humanizeKeyMeta;
    public static Var describeLicenseKeyVar;
    public static Object describeLicenseKeyArglists;
    public static AFn describeLicenseKeyMeta;

    static {
        try {
            __init0();
            // Thread bindings pushed here are popped in finally, whether load completes or throws.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("torvania.transactor_ext__init").getClassLoader());
            try {
                load();
            } finally {
                Var.popThreadBindings();
            }
        } catch (Throwable undeclared$) {
            // Rethrows the original throwable without wrapping, through the erased generic cast in
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public static void load() throws Exception {
        ((IFn)inNs.getRawRoot()).invoke(nsSymbol);
        new transactor_ext$loading__4958__auto__().invoke();
        // The namespace and clojure.core symbols are interned with different names, so this branch
        // always runs.
        if (!nsSymbol.equals(coreSymbol)) {
            LockingTransaction.runInTransaction(new transactor_ext$fn__10897());
        }
        // Var.set alters only this thread's binding, which ends when the static block pops its
        // bindings.
        warnOnReflection.set(Boolean.TRUE);
        startLogrotateVar.setMeta((IPersistentMap)startLogrotateMeta);
        startLogrotateVar.bindRoot(new transactor_ext$start_logrotate());
        startProVar.setMeta((IPersistentMap)startProMeta);
        startProVar.bindRoot(new transactor_ext$start_pro());
        humanizeKeyVar.setMeta((IPersistentMap)humanizeKeyMeta);
        humanizeKeyVar.bindRoot(new transactor_ext$humanize_key());
        describeLicenseKeyVar.setMeta((IPersistentMap)describeLicenseKeyMeta);
        describeLicenseKeyVar.bindRoot(new transactor_ext$describe_license_key());
    }

    public static void __init0() {
        inNs = (Var)RT.var("clojure.core", "in-ns");
        nsSymbol = (AFn)(Object)Symbol.intern(null, "torvania.transactor-ext");
        coreSymbol = (AFn)(Object)Symbol.intern(null, "clojure.core");
        warnOnReflection = (Var)RT.var("clojure.core", "*warn-on-reflection*");
        startLogrotateVar = (Var)RT.var("torvania.transactor-ext", "start-logrotate");
        columnKeyword = (Keyword)RT.keyword(null, "column");
        columnValue = 1;
        arglistsKeyword = (Keyword)RT.keyword(null, "arglists");
        // start-logrotate takes one map argument destructured with :keys, so callers pass
        // :log-dir, :creds, :aws-s3-log-bucket-id, :log-path-fn and :process as map entries, not
        // as positional values.
        startLogrotateArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ RT.map(new Object[]{ RT.keyword(null, "keys"), RT.vector(new Object[]{ Symbol.intern(null, "log-dir"), Symbol.intern(null, "creds"), Symbol.intern(null, "aws-s3-log-bucket-id"), Symbol.intern(null, "log-path-fn"), Symbol.intern(null, "process") }) }) }) }));
        startLogrotateMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, startLogrotateArglists });
        startProVar = (Var)RT.var("torvania.transactor-ext", "start-pro");
        // start-pro's vector holds the single symbol args, so it is one fixed parameter, not a
        // rest parameter.
        startProArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "args") }) }));
        startProMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, startProArglists });
        humanizeKeyVar = (Var)RT.var("torvania.transactor-ext", "humanize-key");
        humanizeKeyArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ Symbol.intern(null, "k") }) }));
        humanizeKeyMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, humanizeKeyArglists });
        describeLicenseKeyVar = (Var)RT.var("torvania.transactor-ext", "describe-license-key");
        // describe-license-key also takes a single map, from which only :properties-file is
        // destructured.
        describeLicenseKeyArglists = PersistentList.create(Arrays.asList(new Object[]{ RT.vector(new Object[]{ RT.map(new Object[]{ RT.keyword(null, "keys"), RT.vector(new Object[]{ Symbol.intern(null, "properties-file") }) }) }) }));
        describeLicenseKeyMeta = (AFn)RT.map(new Object[]{ columnKeyword, columnValue, arglistsKeyword, describeLicenseKeyArglists });
    }

    /**
     * Erasure makes the cast to T unchecked, so a checked throwable passes out without any
     * declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
