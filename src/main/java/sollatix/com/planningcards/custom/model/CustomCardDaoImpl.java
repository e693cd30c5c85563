/*
 * Maps CustomCardItem objects to rows of the custom_cards table and back. The constructor builds
 * an insert adapter, an update adapter and three shared statements over one RoomDatabase. Writes
 * assert they are off the main thread, run inside a transaction and release any shared statement
 * in finally. Point reads use a pooled RoomSQLiteQuery and a cursor, both freed afterwards.
 * getAllItems and getAllItemsLive return LiveData lists that the invalidation tracker queries
 * again on each custom_cards change, sorted by list_position ascending and descending
 * respectively.
 */
package sollatix.com.planningcards.custom.model;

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

public final class CustomCardDaoImpl implements CustomCardItemDao {
    /**
     * Every statement and transaction in this class runs on this database.
     */
    private final RoomDatabase db;

    /**
     * insert upserts through this adapter, so an id already in the table replaces that row.
     */
    private final EntityInsertionAdapter<CustomCardItem> insertionAdapter;

    /**
     * Binds the id twice, once in SET and once in WHERE, so the key of the matched row stays
     * unchanged.
     */
    private final EntityDeletionOrUpdateAdapter<CustomCardItem> updateAdapter;

    /**
     * The shared statements are reused across calls; each user must release its statement in
     * finally.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement updatePositionStatement;

    public CustomCardDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<CustomCardItem>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is sent as NULL through nullif; OR REPLACE overwrites any row that
                // clashes on a key or unique constraint.
                return "INSERT OR REPLACE INTO `custom_cards` (`_ID`,`list_position`,`is_special_card`,`card_type`,`card_value`,`card_value_layout`,`card_bg_color`,`card_animation_layout`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomCardItem value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPosition());
                // The boolean is stored as 1 or 0 because the column is bound as an integer.
                stmt.bindLong(3, value.isSpecialCard() ? 1 : 0);
                stmt.bindLong(4, value.getCardType());
                if (value.getCardValue() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCardValue());
                }
                if (value.getCardValueLayout() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCardValueLayout());
                }
                // The background colour is primitive, so it is never NULL, unlike the three text
                // fields around it.
                stmt.bindLong(7, value.getCardBackgroundColor());
                if (value.getCardAnimationLayout() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCardAnimationLayout());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomCardItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `custom_cards` SET `_ID` = ?,`list_position` = ?,`is_special_card` = ?,`card_type` = ?,`card_value` = ?,`card_value_layout` = ?,`card_bg_color` = ?,`card_animation_layout` = ? WHERE `_ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomCardItem value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPosition());
                stmt.bindLong(3, value.isSpecialCard() ? 1 : 0);
                stmt.bindLong(4, value.getCardType());
                if (value.getCardValue() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCardValue());
                }
                if (value.getCardValueLayout() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCardValueLayout());
                }
                stmt.bindLong(7, value.getCardBackgroundColor());
                if (value.getCardAnimationLayout() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCardAnimationLayout());
                }
                // The ninth placeholder is the WHERE id, taken from the same getId as the first.
                stmt.bindLong(9, value.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM custom_cards WHERE _ID = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM custom_cards";
            }
        };
        this.updatePositionStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite matches column names regardless of case, so _id here names the same
                // column as _ID.
                return "UPDATE custom_cards SET list_position = ? WHERE _id = ? ";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int count() {
        // count(_ID) counts only rows whose _ID is not NULL, and always returns one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(_ID) FROM custom_cards", 0);
        this.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // The 0 fallback covers a cursor with no rows.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteAll() {
        this.db.assertNotMainThread();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            // Returns how many cards were removed, 0 when the table was already empty.
            int result = stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return result;
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public void updatePosition(long id, int newPosition) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement stmt = this.updatePositionStatement.acquire();
        // The new position fills the SET placeholder and the id fills the WHERE placeholder; an
        // unknown id changes nothing.
        stmt.bindLong(1, newPosition);
        stmt.bindLong(2, id);
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.updatePositionStatement.release(stmt);
        }
    }

    @Override
    public void insert(CustomCardItem item) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // Runs alone inside its own transaction, so a failed insert leaves the table as it
            // was.
            this.insertionAdapter.insert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<List<CustomCardItem>> getAllItems() {
        // Ascending order: positions 2, 0 and 5 come back as 0, 2, 5.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM custom_cards ORDER BY list_position ASC", 0);
        // While observed, the list is rebuilt after every change to custom_cards; the query is
        // held until finalize releases it.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"custom_cards"}, false, new Callable<List<CustomCardItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<CustomCardItem> call() {
                // Each run opens a new cursor on the held query and closes it in finally.
                Cursor _cursor = DBUtil.query(CustomCardDaoImpl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
                    int _cursorIndexOfIsSpecialCard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_special_card");
                    int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
                    int _cursorIndexOfCardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value");
                    int _cursorIndexOfCardValueLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value_layout");
                    int _cursorIndexOfCardBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "card_bg_color");
                    int _cursorIndexOfCardAnimationLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "card_animation_layout");
                    List<CustomCardItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpCardValue;
                        String _tmpCardValueLayout;
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        // Any nonzero stored value reads back as true, the reverse of binding true
                        // as 1.
                        boolean _tmpIsSpecialCard = _cursor.getInt(_cursorIndexOfIsSpecialCard) != 0;
                        int _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                        if (_cursor.isNull(_cursorIndexOfCardValue)) {
                            _tmpCardValue = null;
                        } else {
                            _tmpCardValue = _cursor.getString(_cursorIndexOfCardValue);
                        }
                        if (_cursor.isNull(_cursorIndexOfCardValueLayout)) {
                            _tmpCardValueLayout = null;
                        } else {
                            _tmpCardValueLayout = _cursor.getString(_cursorIndexOfCardValueLayout);
                        }
                        // Arguments follow the column order: id, position, special flag, type,
                        // value, value layout, colour, animation layout.
                        _result.add(new CustomCardItem(_tmpId, _tmpPosition, _tmpIsSpecialCard, _tmpCardType, _tmpCardValue, _tmpCardValueLayout, _cursor.getInt(_cursorIndexOfCardBackgroundColor), _cursor.isNull(_cursorIndexOfCardAnimationLayout) ? null : _cursor.getString(_cursorIndexOfCardAnimationLayout)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int getPositionById(long customCardId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT list_position FROM custom_cards WHERE _ID = ?", 1);
        _statement.bindLong(1, customCardId);
        this.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // An unknown id returns 0, the same as a card stored at position 0.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(CustomCardItem customCardItem) {
        this.db.assertNotMainThread();
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        // Only the item's id is used, so its other fields may differ from the stored row.
        stmt.bindLong(1, customCardItem.getId());
        this.db.beginTransaction();
        try {
            // The deleted-row count is dropped, so deleting a card that is not in the table passes
            // silently.
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public LiveData<List<CustomCardItem>> getAllItemsLive() {
        // Same mapping as getAllItems but in descending order: positions 2, 0 and 5 come back as
        // 5, 2, 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM custom_cards ORDER BY list_position DESC", 0);
        // Watches the same table, so a single change refreshes both live lists when both are
        // observed.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"custom_cards"}, false, new Callable<List<CustomCardItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<CustomCardItem> call() {
                Cursor _cursor = DBUtil.query(CustomCardDaoImpl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
                    int _cursorIndexOfIsSpecialCard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_special_card");
                    int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
                    int _cursorIndexOfCardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value");
                    int _cursorIndexOfCardValueLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value_layout");
                    int _cursorIndexOfCardBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "card_bg_color");
                    int _cursorIndexOfCardAnimationLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "card_animation_layout");
                    List<CustomCardItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpCardValue;
                        String _tmpCardValueLayout;
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        boolean _tmpIsSpecialCard = _cursor.getInt(_cursorIndexOfIsSpecialCard) != 0;
                        int _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                        if (_cursor.isNull(_cursorIndexOfCardValue)) {
                            _tmpCardValue = null;
                        } else {
                            _tmpCardValue = _cursor.getString(_cursorIndexOfCardValue);
                        }
                        if (_cursor.isNull(_cursorIndexOfCardValueLayout)) {
                            _tmpCardValueLayout = null;
                        } else {
                            _tmpCardValueLayout = _cursor.getString(_cursorIndexOfCardValueLayout);
                        }
                        _result.add(new CustomCardItem(_tmpId, _tmpPosition, _tmpIsSpecialCard, _tmpCardType, _tmpCardValue, _tmpCardValueLayout, _cursor.getInt(_cursorIndexOfCardBackgroundColor), _cursor.isNull(_cursorIndexOfCardAnimationLayout) ? null : _cursor.getString(_cursorIndexOfCardAnimationLayout)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
