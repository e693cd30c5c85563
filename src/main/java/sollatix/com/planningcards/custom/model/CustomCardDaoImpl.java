package sollatix.com.planningcards.custom.model;

import a.s.a.f;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.a1.b_2;
import androidx.room.a1.c_2;
import androidx.room.d0;
import androidx.room.e0;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.x0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style access to the custom_cards table. Statements are built once in the constructor, and
 * each binder's index numbers follow its SQL's placeholder order.
 */
public final class CustomCardDaoImpl implements CustomCardItemDao {
    private final q0 db;

    private final e0<CustomCardItem> insertionAdapter;

    private final d0<CustomCardItem> updateAdapter;

    private final x0 deleteByIdStatement;

    private final x0 deleteAllStatement;

    private final x0 updatePositionStatement;

    public CustomCardDaoImpl(q0 __db) {
        this.db = __db;
        this.insertionAdapter = new e0<CustomCardItem>(__db) {
            @Override
            public String d() {
                // nullif stores an id of 0 as NULL, so 0 never becomes a key. OR REPLACE lets an
                // existing id overwrite its row instead of failing.
                return "INSERT OR REPLACE INTO `custom_cards` (`_ID`,`list_position`,`is_special_card`,`card_type`,`card_value`,`card_value_layout`,`card_bg_color`,`card_animation_layout`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void g(f stmt, CustomCardItem value) {
                // Indices 1 to 8 follow the column list: id, position, special flag, type, value,
                // value layout, color, animation layout. A new column shifts every index after it.
                stmt.F(1, value.getId());
                stmt.F(2, value.getPosition());
                // The flag is stored as 1 or 0. Readers treat any nonzero value as true.
                stmt.F(3, value.isSpecialCard() ? 1 : 0);
                stmt.F(4, value.getCardType());
                if (value.getCardValue() == null) {
                    stmt.q(5);
                } else {
                    stmt.k(5, value.getCardValue());
                }
                if (value.getCardValueLayout() == null) {
                    stmt.q(6);
                } else {
                    stmt.k(6, value.getCardValueLayout());
                }
                stmt.F(7, value.getCardBackgroundColor());
                if (value.getCardAnimationLayout() == null) {
                    stmt.q(8);
                } else {
                    stmt.k(8, value.getCardAnimationLayout());
                }
            }
        };
        this.updateAdapter = new d0<CustomCardItem>(__db) {
            @Override
            public String d() {
                // The SET and the WHERE both take the item's id, so the key itself stays the same.
                return "UPDATE OR REPLACE `custom_cards` SET `_ID` = ?,`list_position` = ?,`is_special_card` = ?,`card_type` = ?,`card_value` = ?,`card_value_layout` = ?,`card_bg_color` = ?,`card_animation_layout` = ? WHERE `_ID` = ?";
            }

            @Override
            public void g(f stmt, CustomCardItem value) {
                stmt.F(1, value.getId());
                stmt.F(2, value.getPosition());
                stmt.F(3, value.isSpecialCard() ? 1 : 0);
                stmt.F(4, value.getCardType());
                if (value.getCardValue() == null) {
                    stmt.q(5);
                } else {
                    stmt.k(5, value.getCardValue());
                }
                if (value.getCardValueLayout() == null) {
                    stmt.q(6);
                } else {
                    stmt.k(6, value.getCardValueLayout());
                }
                stmt.F(7, value.getCardBackgroundColor());
                if (value.getCardAnimationLayout() == null) {
                    stmt.q(8);
                } else {
                    stmt.k(8, value.getCardAnimationLayout());
                }
                // The ninth placeholder is the WHERE key, which is why the id is bound a second
                // time.
                stmt.F(9, value.getId());
            }
        };
        this.deleteByIdStatement = new x0(__db) {
            @Override
            public String d() {
                return "DELETE FROM custom_cards WHERE _ID = ?";
            }
        };
        this.deleteAllStatement = new x0(__db) {
            @Override
            public String d() {
                return "DELETE FROM custom_cards";
            }
        };
        this.updatePositionStatement = new x0(__db) {
            @Override
            public String d() {
                // SQLite matches column names case-insensitively, so `_id` here names the same
                // column as `_ID`. Placeholder 1 is the position and 2 is the id.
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
        this.db.b();
        f stmt = this.deleteAllStatement.a();
        this.db.c();
        try {
            int result = stmt.l();
            this.db.A();
            return result;
        } finally {
            this.db.g();
            this.deleteAllStatement.f(stmt);
        }
    }

    @Override
    public void updatePosition(long id, int newPosition) {
        this.db.b();
        f stmt = this.updatePositionStatement.a();
        stmt.F(1, newPosition);
        stmt.F(2, id);
        this.db.c();
        try {
            stmt.l();
            this.db.A();
        } finally {
            this.db.g();
            this.updatePositionStatement.f(stmt);
        }
    }

    @Override
    public void insert(CustomCardItem item) {
        this.db.b();
        this.db.c();
        try {
            this.updateAdapter.h(item);
            this.db.A();
        } finally {
            this.db.g();
        }
    }

    @Override
    public LiveData<List<CustomCardItem>> getAllItems() {
        // Ascending by position. Ties come back in no guaranteed order.
        final t0 _statement = t0.i("SELECT * FROM custom_cards ORDER BY list_position ASC", 0);
        return this.db.i().e(new String[]{"custom_cards"}, false, new Callable<List<CustomCardItem>>() {
            // call() reuses the shared statement on every run, so it is touched again only when
            // the callable is collected.
            @Override
            protected void finalize() {
                _statement.x();
            }

            @Override
            public List<CustomCardItem> call() {
                Cursor _cursor = c_2.b(CustomCardDaoImpl.this.db, _statement, false, null);
                try {
                    // Columns are found by name, so the table's column order does not matter here.
                    int _cursorIndexOfId = b_2.e(_cursor, "_ID");
                    int _cursorIndexOfPosition = b_2.e(_cursor, "list_position");
                    int _cursorIndexOfIsSpecialCard = b_2.e(_cursor, "is_special_card");
                    int _cursorIndexOfCardType = b_2.e(_cursor, "card_type");
                    int _cursorIndexOfCardValue = b_2.e(_cursor, "card_value");
                    int _cursorIndexOfCardValueLayout = b_2.e(_cursor, "card_value_layout");
                    int _cursorIndexOfCardBackgroundColor = b_2.e(_cursor, "card_bg_color");
                    int _cursorIndexOfCardAnimationLayout = b_2.e(_cursor, "card_animation_layout");
                    List<CustomCardItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String str;
                        String str2;
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        // Any nonzero stored value reads as true, which matches the 1/0 written by
                        // the binders.
                        boolean _tmpIsSpecialCard = _cursor.getInt(_cursorIndexOfIsSpecialCard) != 0;
                        int _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                        if (_cursor.isNull(_cursorIndexOfCardValue)) {
                            str = null;
                        } else {
                            str = _cursor.getString(_cursorIndexOfCardValue);
                        }
                        if (_cursor.isNull(_cursorIndexOfCardValueLayout)) {
                            str2 = null;
                        } else {
                            str2 = _cursor.getString(_cursorIndexOfCardValueLayout);
                        }
                        // The arguments are id, position, special flag, type, value, value layout,
                        // color and animation layout. This order must match CustomCardItem's
                        // constructor.
                        _result.add(new CustomCardItem(_tmpId, _tmpPosition, _tmpIsSpecialCard, _tmpCardType, str, str2, _cursor.getInt(_cursorIndexOfCardBackgroundColor), _cursor.isNull(_cursorIndexOfCardAnimationLayout) ? null : _cursor.getString(_cursorIndexOfCardAnimationLayout)));
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run, even on failure. The statement is kept
                    // for later runs.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int getPositionById(long customCardId) {
        this.db.b();
        f stmt = this.deleteByIdStatement.a();
        stmt.F(1, customCardId);
        this.db.c();
        try {
            int result = stmt.l();
            this.db.A();
            return result;
        } finally {
            this.db.g();
            this.deleteByIdStatement.f(stmt);
        }
    }

    @Override
    public void delete(CustomCardItem customCardItem) {
        this.db.b();
        this.db.c();
        try {
            this.insertionAdapter.i(customCardItem);
            this.db.A();
        } finally {
            this.db.g();
        }
    }

    @Override
    public LiveData<List<CustomCardItem>> getAllItemsLive() {
        // Same row mapping as getAllItems, but sorted descending, so the highest position comes
        // first.
        final t0 _statement = t0.i("SELECT * FROM custom_cards ORDER BY list_position DESC", 0);
        return this.db.i().e(new String[]{"custom_cards"}, false, new Callable<List<CustomCardItem>>() {
            // The statement outlives each run of call() and is touched again only at collection.
            @Override
            protected void finalize() {
                _statement.x();
            }

            @Override
            public List<CustomCardItem> call() {
                Cursor _cursor = c_2.b(CustomCardDaoImpl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfId = b_2.e(_cursor, "_ID");
                    int _cursorIndexOfPosition = b_2.e(_cursor, "list_position");
                    int _cursorIndexOfIsSpecialCard = b_2.e(_cursor, "is_special_card");
                    int _cursorIndexOfCardType = b_2.e(_cursor, "card_type");
                    int _cursorIndexOfCardValue = b_2.e(_cursor, "card_value");
                    int _cursorIndexOfCardValueLayout = b_2.e(_cursor, "card_value_layout");
                    int _cursorIndexOfCardBackgroundColor = b_2.e(_cursor, "card_bg_color");
                    int _cursorIndexOfCardAnimationLayout = b_2.e(_cursor, "card_animation_layout");
                    List<CustomCardItem> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String str;
                        String str2;
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        boolean _tmpIsSpecialCard = _cursor.getInt(_cursorIndexOfIsSpecialCard) != 0;
                        int _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
                        if (_cursor.isNull(_cursorIndexOfCardValue)) {
                            str = null;
                        } else {
                            str = _cursor.getString(_cursorIndexOfCardValue);
                        }
                        if (_cursor.isNull(_cursorIndexOfCardValueLayout)) {
                            str2 = null;
                        } else {
                            str2 = _cursor.getString(_cursorIndexOfCardValueLayout);
                        }
                        // The argument order matches getAllItems and CustomCardItem's constructor.
                        _result.add(new CustomCardItem(_tmpId, _tmpPosition, _tmpIsSpecialCard, _tmpCardType, str, str2, _cursor.getInt(_cursorIndexOfCardBackgroundColor), _cursor.isNull(_cursorIndexOfCardAnimationLayout) ? null : _cursor.getString(_cursorIndexOfCardAnimationLayout)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
