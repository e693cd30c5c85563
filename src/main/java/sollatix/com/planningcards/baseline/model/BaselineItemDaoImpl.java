/*
 * Maps BaselineItem objects to rows of the baseline_items table and back. The constructor builds
 * one insert adapter, one update adapter and three shared statements, all over the given
 * RoomDatabase. Each write asserts it is off the main thread, then runs inside a transaction and
 * releases any shared statement in a finally block. Point reads take a pooled RoomSQLiteQuery,
 * read a cursor and free both. getAllItems instead gives its query to the invalidation tracker,
 * which re-runs it whenever baseline_items changes and returns items ordered by
 * baseline_list_position.
 */
package sollatix.com.planningcards.baseline.model;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BaselineItemDaoImpl implements BaselineItemDao {
    /**
     * Every statement below compiles against this database, and its transactions wrap every write.
     */
    private final RoomDatabase db;

    /**
     * insert, insertCustom and replaceAll all use this one INSERT OR REPLACE statement, so all
     * three upsert in the same way.
     */
    private final EntityInsertionAdapter<BaselineItem> insertionAdapter;

    /**
     * Only update uses this adapter; it finds the row by id.
     */
    private final EntityDeletionOrUpdateAdapter<BaselineItem> updateAdapter;

    /**
     * The three shared statements are reused across calls, so each user acquires one and must
     * release it in finally so the next caller can acquire it again.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement updatePositionStatement;

    public BaselineItemDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<BaselineItem>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 to the table as NULL instead of 0; any other id is
                // written as is. OR REPLACE makes a row that clashes on a key or unique constraint
                // be deleted and replaced by this one.
                return "INSERT OR REPLACE INTO `baseline_items` (`_ID`,`baseline_list_position`,`baseline_value`,`baseline_title`,`baseline_slogan`,`baseline_description`,`baseline_acceptance`,`baseline_bg_color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaselineItem value) {
                // Placeholder numbers follow the column list of the INSERT, from 1 for _ID to 8
                // for baseline_bg_color; reordering the columns means renumbering every bind here.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPosition());
                // The text fields may be null, so each one is bound as SQL NULL explicitly instead
                // of through bindString.
                if (value.getItemValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemValue());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getSlogan() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSlogan());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                if (value.getAcceptance() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAcceptance());
                }
                // The colour is a primitive, so it is always bound as a number and never as NULL.
                stmt.bindLong(8, value.getBaselineColor());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BaselineItem>(__db) {
            @Override
            public String createQuery() {
                // _ID appears both in SET and in WHERE; both take getId, so the key never changes
                // and only the other seven columns are rewritten. OR REPLACE deletes any other row
                // that clashes on a unique constraint.
                return "UPDATE OR REPLACE `baseline_items` SET `_ID` = ?,`baseline_list_position` = ?,`baseline_value` = ?,`baseline_title` = ?,`baseline_slogan` = ?,`baseline_description` = ?,`baseline_acceptance` = ?,`baseline_bg_color` = ? WHERE `_ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaselineItem value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPosition());
                if (value.getItemValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getItemValue());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getSlogan() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSlogan());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                if (value.getAcceptance() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAcceptance());
                }
                stmt.bindLong(8, value.getBaselineColor());
                // The ninth placeholder is the WHERE key; if no row has this id, nothing is
                // updated and no error is raised.
                stmt.bindLong(9, value.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes at most one row, because _ID is matched exactly.
                return "DELETE FROM baseline_items WHERE _ID = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this clears the whole table.
                return "DELETE FROM baseline_items";
            }
        };
        this.updatePositionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rewrites only the position column of one row and leaves its content fields
                // unchanged.
                return "UPDATE baseline_items SET baseline_list_position = ? WHERE _ID = ? ";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteAll() {
        // Throws before acquiring anything if called on the main thread, so the shared statement
        // is never left held.
        this.db.assertNotMainThread();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when the table was already empty.
            int result = stmt.executeUpdateDelete();
            // Marking success commits at endTransaction; if executeUpdateDelete throws, this is
            // skipped and endTransaction rolls the delete back.
            this.db.setTransactionSuccessful();
            return result;
        } finally {
            this.db.endTransaction();
            // Release happens in finally after the transaction ends, so the shared statement is
            // returned even on failure.
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public int getMaxPosition() {
        // The maximum is taken over the whole table; with positions 0, 3 and 7 the result is 7.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(baseline_list_position) FROM baseline_items", 0);
        this.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _result = 0;
            // An aggregate query returns one row, so the 0 default applies only if the cursor is
            // empty; on an empty table that one row holds NULL, and it is read through getInt.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both freed, even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updatePosition(long id, int position) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement stmt = this.updatePositionStatement.acquire();
        // The position binds to the first ? (the SET) and the id to the second (the WHERE);
        // swapping them would write the id into the position column.
        stmt.bindLong(1, position);
        stmt.bindLong(2, id);
        this.db.beginTransaction();
        try {
            // The affected-row count is dropped, so the caller gets no signal when the id is
            // absent.
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updatePositionStatement.release(stmt);
        }
    }

    @Override
    public void replaceAll(List<BaselineItem> newItemsList) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // Items are upserted in list order within one transaction, so a failure part way rolls
            // back every row of the call. Rows whose ids are not in the list stay in the table,
            // and an empty list writes nothing.
            this.insertionAdapter.insert(newItemsList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(BaselineItem item) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // handle runs the single-row UPDATE for this item.
            this.updateAdapter.handle(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insert(BaselineItem item) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // With an id already in the table, the old row is replaced as a whole.
            this.insertionAdapter.insert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insertCustom(BaselineItem item) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // Takes exactly the same statement and transaction path as insert.
            this.insertionAdapter.insert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<List<BaselineItem>> getAllItems() {
        // The query stays alive as long as the Callable, because the tracker may run it many
        // times; it is released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM baseline_items ORDER BY baseline_list_position ASC", 0);
        // createLiveData watches baseline_items and runs call() again after each change while the
        // LiveData is observed; false means each run is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"baseline_items"}, false, new Callable<List<BaselineItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<BaselineItem> call() {
                // Each run opens a new cursor over the held query and closes it in finally, but
                // leaves the query itself unreleased for the next run.
                Cursor _cursor = DBUtil.query(BaselineItemDaoImpl.this.db, _statement, false, null);
                try {
                    // Column indexes are found by name, so the column order of SELECT * does not
                    // matter; a missing column throws.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_list_position");
                    int _cursorIndexOfItemValue = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_value");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_title");
                    int _cursorIndexOfSlogan = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_slogan");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_description");
                    int _cursorIndexOfAcceptance = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_acceptance");
                    int _cursorIndexOfBaselineColor = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_bg_color");
                    // The list starts with room for every row the cursor holds.
                    List<BaselineItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpItemValue;
                        String _tmpTitle;
                        String _tmpSlogan;
                        String _tmpDescription;
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        // A NULL text column becomes a null field, the reverse of how bind stores
                        // null fields.
                        if (_cursor.isNull(_cursorIndexOfItemValue)) {
                            _tmpItemValue = null;
                        } else {
                            _tmpItemValue = _cursor.getString(_cursorIndexOfItemValue);
                        }
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        if (_cursor.isNull(_cursorIndexOfSlogan)) {
                            _tmpSlogan = null;
                        } else {
                            _tmpSlogan = _cursor.getString(_cursorIndexOfSlogan);
                        }
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        // Constructor arguments follow the table column order: id, position,
                        // value, title, slogan, description, acceptance, colour.
                        _result.add(new BaselineItem(_tmpId, _tmpPosition, _tmpItemValue, _tmpTitle, _tmpSlogan, _tmpDescription, _cursor.isNull(_cursorIndexOfAcceptance) ? null : _cursor.getString(_cursorIndexOfAcceptance), _cursor.getInt(_cursorIndexOfBaselineColor)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int getCount() {
        // COUNT(*) always returns one row, so an empty table gives 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM baseline_items", 0);
        this.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteById(long id) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        this.db.beginTransaction();
        try {
            // The result is 1 when a row had this id and 0 when none did.
            int result = stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return result;
        } finally {
            this.db.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public int getPositionById(long id) {
        // A missing id gives no row, so this returns 0, the same as an item stored at position 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT baseline_list_position FROM baseline_items WHERE _ID = ?", 1);
        _statement.bindLong(1, id);
        this.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BaselineItem findById(long id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM baseline_items WHERE _ID = ?", 1);
        _statement.bindLong(1, id);
        this.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_list_position");
            int _cursorIndexOfItemValue = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_value");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_title");
            int _cursorIndexOfSlogan = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_slogan");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_description");
            int _cursorIndexOfAcceptance = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_acceptance");
            int _cursorIndexOfBaselineColor = CursorUtil.getColumnIndexOrThrow(_cursor, "baseline_bg_color");
            // Stays null when no row has this id, so callers must check for null.
            BaselineItem _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpItemValue;
                String _tmpTitle;
                String _tmpSlogan;
                String _tmpDescription;
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                if (_cursor.isNull(_cursorIndexOfItemValue)) {
                    _tmpItemValue = null;
                } else {
                    _tmpItemValue = _cursor.getString(_cursorIndexOfItemValue);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfSlogan)) {
                    _tmpSlogan = null;
                } else {
                    _tmpSlogan = _cursor.getString(_cursorIndexOfSlogan);
                }
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _result = new BaselineItem(_tmpId, _tmpPosition, _tmpItemValue, _tmpTitle, _tmpSlogan, _tmpDescription, _cursor.isNull(_cursorIndexOfAcceptance) ? null : _cursor.getString(_cursorIndexOfAcceptance), _cursor.getInt(_cursorIndexOfBaselineColor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
