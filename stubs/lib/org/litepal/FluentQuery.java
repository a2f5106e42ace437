// Stand-in for LitePal (org.litepal), not served by Maven Central: a query built by
// LitePal.where(...), run by find.
package org.litepal;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.TableStore;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The rows of modelClass's table matching the conditions, as new model objects.
     */
    public <T extends LitePalSupport> List<T> find(Class<T> modelClass) {
        return TableStore.find(modelClass, conditions);
    }
}
