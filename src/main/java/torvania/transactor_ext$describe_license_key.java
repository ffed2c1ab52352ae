/*
 * Reads the properties file named by opts, takes the license-key property, Base64-decodes the part
 * before the first dot and parses it as EDN. It then joins the map's entries into lines labelled
 * by humanize-key. A missing license-key gives an ExceptionInfo naming the file, and an unreadable
 * file rethrows its IOException unwrapped.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.EdnReader;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.MapEntry;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.StringJoiner;

/**
 * describe-license-key: the entries of the license key's payload in the properties file, one
 * "Label: value" line each, sorted by key.
 */
public final class transactor_ext$describe_license_key extends AFunction {
    public static final Var sortVar = RT.var("clojure.core", "sort");
    public static final Var humanizeKeyVar = RT.var("torvania.transactor-ext", "humanize-key");
    public static final Keyword propertiesFileKeyword = RT.keyword(null, "properties-file");

    public Object invoke(Object opts) {
        Object file = RT.get(opts, propertiesFileKeyword);
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file.toString())) {
            properties.load(reader);
        } catch (IOException e) {
            // sneakyThrow rethrows the checked IOException as is, so callers see the original
            // exception rather than a wrapper.
            throw Util.sneakyThrow(e);
        }
        String key = properties.getProperty("license-key");
        if (key == null) {
            throw new ExceptionInfo("No license-key in " + file, RT.map(propertiesFileKeyword, file));
        }
        // The key is <payload>.<signature>; the payload is the Base64 of an EDN map.
        String payload = new String(Base64.getDecoder().decode(key.split("\\.")[0]), StandardCharsets.UTF_8);
        StringJoiner lines = new StringJoiner("\n");
        // Sorting a map orders its entries by key, so keywords :customer, :expiration and
        // :max-peers come out in that order.
        for (ISeq s = RT.seq(((IFn)sortVar.getRawRoot()).invoke(EdnReader.readString(payload, PersistentArrayMap.EMPTY))); s != null; s = s.next()) {
            MapEntry entry = (MapEntry)s.first();
            // The value is joined with string concatenation, so a string value prints without
            // quotes and :max-peers 5 gives "Max peers: 5".
            lines.add(((IFn)humanizeKeyVar.getRawRoot()).invoke(entry.key()) + ": " + entry.val());
        }
        return lines.toString();
    }
}
