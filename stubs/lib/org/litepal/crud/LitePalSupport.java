// Stand-in for LitePal (org.litepal.crud), not served by Maven Central: the base class of the
// models; a model's non-static, non-transient fields of simple types are the columns of its table.
package org.litepal.crud;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {

    private static final String TAG = "LitePal";

    /** The id of this object's row; 0 while it is not saved. */
    long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved or loaded before. False when the
     * write fails.
     */
    public boolean save() {
        try {
            TableStore.save(this);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    /**
     * Writes this object's values into every row matching conditions (conditions[0] the where
     * clause, the rest its arguments), or saves it when no row matches or no conditions are given.
     * False when the write fails.
     */
    public boolean saveOrUpdate(String... conditions) {
        try {
            List<Long> ids = conditions.length == 0 ? new ArrayList<Long>() : TableStore.ids(getClass(), conditions);
            if (ids.isEmpty()) {
                TableStore.save(this);
            }
            for (long id : ids) {
                baseObjId = id;
                TableStore.save(this);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveOrUpdate failed", e);
            return false;
        }
    }
}
