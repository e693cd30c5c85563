/*
 * Defines the SQLite layout of five tables (baseline_items, custom_cards, custom_sku, theme_sku,
 * augmented_details) and connects it to Room's open lifecycle. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates the tables on a new file, drops them on destructive
 * migration, checks the layout on disk against expected column definitions, and forwards create,
 * open and destructive-migration events to any registered callbacks. The configuration's helper
 * factory then turns that delegate into the real open helper. clearAllTables empties every table
 * in one transaction and then compacts the file. Each of the two DAO accessors builds its instance
 * lazily, once, and shares it across threads.
 */
package sollatix.com.planningcards.dbutils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import sollatix.com.planningcards.baseline.model.BaselineItemDao;
import sollatix.com.planningcards.baseline.model.BaselineItemDaoImpl;
import sollatix.com.planningcards.custom.model.CustomCardDaoImpl;
import sollatix.com.planningcards.custom.model.CustomCardItemDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database whose table layout is fixed in createOpenHelper below; every table named there must stay in step
 * across the create, drop, check and createInvalidationTracker lists.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until baselineDao first runs; volatile so a thread reading it outside the lock sees the
   * DAO only after it is fully built.
   */
  private volatile BaselineItemDao _baselineItemDao;

  /**
   * Same lazy, volatile pattern as _baselineItemDao, filled in by customDao.
   */
  private volatile CustomCardItemDao _customCardItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 7 goes to the delegate; RoomOpenHelper compares it with the version stored in
    // the file to decide whether to create, migrate or simply open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column type, NOT NULL flag and primary key here must match the TableInfo.Column
        // entries in onValidateSchema, or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `baseline_items` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baseline_list_position` INTEGER NOT NULL, `baseline_value` TEXT NOT NULL, `baseline_title` TEXT NOT NULL, `baseline_slogan` TEXT NOT NULL, `baseline_description` TEXT NOT NULL, `baseline_acceptance` TEXT NOT NULL, `baseline_bg_color` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_cards` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_position` INTEGER NOT NULL, `is_special_card` INTEGER NOT NULL, `card_type` INTEGER NOT NULL, `card_value` TEXT NOT NULL, `card_value_layout` TEXT NOT NULL, `card_bg_color` INTEGER NOT NULL, `card_animation_layout` TEXT NOT NULL)");
        // custom_sku and theme_sku share one two-column layout keyed by id; id has no
        // AUTOINCREMENT, so the writer supplies it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_sku` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_sku` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only canPurchase and sku are NOT NULL; the other five columns are nullable, which
        // matches their notNull false flags in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `augmented_details` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // The hash inserted on the next line is the same string passed as the first hash argument
        // to the RoomOpenHelper constructor; change both together or neither.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps room_master_table to a single row, so running
        // this again replaces the hash rather than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3773abf9c8cc3902480b2360bc89608f')");
      }

      // Drops exactly the five tables created in createAllTables, then calls onDestructiveMigration
      // on each mCallbacks entry. mCallbacks may be null, in which case only the drops happen.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `baseline_items`");
        _db.execSQL("DROP TABLE IF EXISTS `custom_cards`");
        _db.execSQL("DROP TABLE IF EXISTS `custom_sku`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_sku`");
        _db.execSQL("DROP TABLE IF EXISTS `augmented_details`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file and only forwards to callbacks; with
      // mCallbacks null it does nothing.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores _db in mDatabase before calling internalInitInvalidationTracker and the mCallbacks
      // entries, so both see the field already set.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps and removes Room's FTS sync triggers from the file through
        // DBUtil.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column arguments are name, type, notNull, primary-key position (1 for the sole
        // key column, 0 for none), default value and origin. Tables are checked in order, and the
        // first mismatch returns at once with the table, its entity class and both layouts, so the
        // tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsBaselineItems = new HashMap<String, TableInfo.Column>(8);
        _columnsBaselineItems.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1, null, 1));
        _columnsBaselineItems.put("baseline_list_position", new TableInfo.Column("baseline_list_position", "INTEGER", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_value", new TableInfo.Column("baseline_value", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_title", new TableInfo.Column("baseline_title", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_slogan", new TableInfo.Column("baseline_slogan", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_description", new TableInfo.Column("baseline_description", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_acceptance", new TableInfo.Column("baseline_acceptance", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_bg_color", new TableInfo.Column("baseline_bg_color", "INTEGER", true, 0, null, 1));
        // Both sets are empty: the expected layout declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaselineItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaselineItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaselineItems = new TableInfo("baseline_items", _columnsBaselineItems, _foreignKeysBaselineItems, _indicesBaselineItems);
        // TableInfo.read describes the table as it actually exists in the open file, which the
        // equals check then compares with the expected layout.
        final TableInfo _existingBaselineItems = TableInfo.read(_db, "baseline_items");
        if (! _infoBaselineItems.equals(_existingBaselineItems)) {
          return new RoomOpenHelper.ValidationResult(false, "baseline_items(sollatix.com.planningcards.baseline.model.BaselineItem).\n"
                  + " Expected:\n" + _infoBaselineItems + "\n"
                  + " Found:\n" + _existingBaselineItems);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomCards = new HashMap<String, TableInfo.Column>(8);
        _columnsCustomCards.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1, null, 1));
        _columnsCustomCards.put("list_position", new TableInfo.Column("list_position", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("is_special_card", new TableInfo.Column("is_special_card", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("card_type", new TableInfo.Column("card_type", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("card_value", new TableInfo.Column("card_value", "TEXT", true, 0, null, 1));
        _columnsCustomCards.put("card_value_layout", new TableInfo.Column("card_value_layout", "TEXT", true, 0, null, 1));
        _columnsCustomCards.put("card_bg_color", new TableInfo.Column("card_bg_color", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("card_animation_layout", new TableInfo.Column("card_animation_layout", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomCards = new TableInfo("custom_cards", _columnsCustomCards, _foreignKeysCustomCards, _indicesCustomCards);
        final TableInfo _existingCustomCards = TableInfo.read(_db, "custom_cards");
        if (! _infoCustomCards.equals(_existingCustomCards)) {
          return new RoomOpenHelper.ValidationResult(false, "custom_cards(sollatix.com.planningcards.custom.model.CustomCardItem).\n"
                  + " Expected:\n" + _infoCustomCards + "\n"
                  + " Found:\n" + _existingCustomCards);
        }
        // custom_sku: id is the primary key at position 1, and entitled is a plain NOT NULL
        // integer.
        final HashMap<String, TableInfo.Column> _columnsCustomSku = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomSku.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
        _columnsCustomSku.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomSku = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomSku = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomSku = new TableInfo("custom_sku", _columnsCustomSku, _foreignKeysCustomSku, _indicesCustomSku);
        final TableInfo _existingCustomSku = TableInfo.read(_db, "custom_sku");
        if (! _infoCustomSku.equals(_existingCustomSku)) {
          return new RoomOpenHelper.ValidationResult(false, "custom_sku(sollatix.com.planningcards.billing.skus.CustomDeckSku).\n"
                  + " Expected:\n" + _infoCustomSku + "\n"
                  + " Found:\n" + _existingCustomSku);
        }
        // theme_sku is checked with the same two columns and flags as custom_sku.
        final HashMap<String, TableInfo.Column> _columnsThemeSku = new HashMap<String, TableInfo.Column>(2);
        _columnsThemeSku.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
        _columnsThemeSku.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeSku = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeSku = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeSku = new TableInfo("theme_sku", _columnsThemeSku, _foreignKeysThemeSku, _indicesThemeSku);
        final TableInfo _existingThemeSku = TableInfo.read(_db, "theme_sku");
        if (! _infoThemeSku.equals(_existingThemeSku)) {
          return new RoomOpenHelper.ValidationResult(false, "theme_sku(sollatix.com.planningcards.billing.skus.ThemeSku).\n"
                  + " Expected:\n" + _infoThemeSku + "\n"
                  + " Found:\n" + _existingThemeSku);
        }
        // augmented_details: sku is the text primary key; type, price, title, description and
        // originalJson are nullable, so their notNull is false.
        final HashMap<String, TableInfo.Column> _columnsAugmentedDetails = new HashMap<String, TableInfo.Column>(7);
        _columnsAugmentedDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAugmentedDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAugmentedDetails = new TableInfo("augmented_details", _columnsAugmentedDetails, _foreignKeysAugmentedDetails, _indicesAugmentedDetails);
        final TableInfo _existingAugmentedDetails = TableInfo.read(_db, "augmented_details");
        if (! _infoAugmentedDetails.equals(_existingAugmentedDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "augmented_details(sollatix.com.planningcards.billing.skus.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedDetails + "\n"
                  + " Found:\n" + _existingAugmentedDetails);
        }
        // Only reached when all five tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs to run after migrations for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3773abf9c8cc3902480b2360bc89608f", "492d7a84e109ee88f1a6830fec3e5685");
    // Combines the configuration's context and name with the callback above into the helper
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from the factory supplied in configuration; this method only
    // assembles the configuration that factory receives.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's check that rejects calls from the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction: if any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls the whole batch back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `baseline_items`");
      _db.execSQL("DELETE FROM `custom_cards`");
      _db.execSQL("DELETE FROM `custom_sku`");
      _db.execSQL("DELETE FROM `theme_sku`");
      _db.execSQL("DELETE FROM `augmented_details`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint copies logged changes into the main file before VACUUM; the cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if an outer transaction is still open after
      // endTransaction, the file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These five names must match the tables created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "baseline_items","custom_cards","custom_sku","theme_sku","augmented_details");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Returns to Room, keyed by DAO interface, the converter classes each implementation reports
    // through getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CustomCardItemDao.class, CustomCardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BaselineItemDao.class, BaselineItemDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BaselineItemDao baselineDao() {
    // Lock-free fast path once the DAO exists; the second null check inside synchronized stops two
    // racing threads from each building one.
    if (_baselineItemDao != null) {
      return _baselineItemDao;
    } else {
      synchronized(this) {
        if(_baselineItemDao == null) {
          _baselineItemDao = new BaselineItemDaoImpl(this);
        }
        return _baselineItemDao;
      }
    }
  }

  @Override
  public CustomCardItemDao customDao() {
    // Same double-checked creation as baselineDao, for the custom card DAO.
    if (_customCardItemDao != null) {
      return _customCardItemDao;
    } else {
      synchronized(this) {
        if(_customCardItemDao == null) {
          _customCardItemDao = new CustomCardDaoImpl(this);
        }
        return _customCardItemDao;
      }
    }
  }
}
