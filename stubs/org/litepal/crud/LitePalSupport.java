package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/**
 * Stand-in for LitePal (org.litepal, not served here): the models' base; save inserts a new row
 * or updates the row it was read from.
 */
public class LitePalSupport {
    private transient long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                // Every value goes in as text here, unlike real LitePal.
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = LitePal.database(getClass());
        if (baseObjId > 0) {
            return database.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = database.insert(getClass().getSimpleName(), null, values);
        return baseObjId > 0;
    }
}
