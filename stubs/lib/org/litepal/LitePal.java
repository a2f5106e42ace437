// Stand-in for LitePal (org.litepal), not served by Maven Central: the static entry points of the
// ORM over android.database.sqlite (one database file, a table per model class).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.TableStore;

import java.util.List;

public final class LitePal {

    private LitePal() {
    }

    /**
     * Must be called (from the Application) before any other LitePal call.
     */
    public static void initialize(Context context) {
        TableStore.init(context);
    }

    /**
     * conditions[0] is the SQL where clause with ? placeholders, the rest are its arguments.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass) {
        return TableStore.find(modelClass, null);
    }

    /**
     * Writes values into every row matching conditions (all rows when none); returns the count.
     */
    public static int updateAll(Class<? extends LitePalSupport> modelClass, ContentValues values,
                                String... conditions) {
        return TableStore.update(modelClass, values, conditions);
    }

    /**
     * Deletes every row matching conditions (all rows when none); returns the count.
     */
    public static int deleteAll(Class<? extends LitePalSupport> modelClass, String... conditions) {
        return TableStore.delete(modelClass, conditions);
    }
}
