package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;

/** humanize-key: a label for the keyword k, :max-peers giving "Max peers". */
public final class transactor_ext$humanize_key extends AFunction {
    public Object invoke(Object k) {
        String name = ((Keyword)k).getName().replace('-', ' ');
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
