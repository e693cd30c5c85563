package sollatix.com.planningcards.dbutils;

import androidx.room.a1.g;
import androidx.room.b0;
import androidx.room.i0;
import androidx.room.s0;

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
 * Room database whose table layout is fixed in f below; every table named there must stay in step
 * across the create, drop, check and e() lists.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so a thread that reads a non-null DAO also sees it fully constructed; the getters
   * below check it without holding the lock.
   */
  private volatile BaselineItemDao _baselineItemDao;

  private volatile CustomCardItemDao _customCardItemDao;

  /**
   * Builds the open helper, wiring the callback below and the two hash strings into it.
   */
  @Override
  protected a.s.a.c_2 f(b0 configuration) {
    final s0 _openCallback = new s0(configuration, new s0.a_2(7) {
      // Creates all five tables. IF NOT EXISTS lets this run over a file that already holds some
      // of them.
      @Override
      public void a(a.s.a.b_2 _db) {
        _db.j("CREATE TABLE IF NOT EXISTS `baseline_items` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baseline_list_position` INTEGER NOT NULL, `baseline_value` TEXT NOT NULL, `baseline_title` TEXT NOT NULL, `baseline_slogan` TEXT NOT NULL, `baseline_description` TEXT NOT NULL, `baseline_acceptance` TEXT NOT NULL, `baseline_bg_color` INTEGER NOT NULL)");
        _db.j("CREATE TABLE IF NOT EXISTS `custom_cards` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_position` INTEGER NOT NULL, `is_special_card` INTEGER NOT NULL, `card_type` INTEGER NOT NULL, `card_value` TEXT NOT NULL, `card_value_layout` TEXT NOT NULL, `card_bg_color` INTEGER NOT NULL, `card_animation_layout` TEXT NOT NULL)");
        _db.j("CREATE TABLE IF NOT EXISTS `custom_sku` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.j("CREATE TABLE IF NOT EXISTS `theme_sku` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.j("CREATE TABLE IF NOT EXISTS `augmented_details` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // The hash inserted on the next line is the same string passed as the first hash argument
        // to the s0 constructor; change both together or neither.
        _db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3773abf9c8cc3902480b2360bc89608f')");
      }

      // Drops exactly the five tables created in a, then calls b on each h_3 entry. h_3 may be
      // null, in which case only the drops happen.
      @Override
      public void b(a.s.a.b_2 _db) {
        _db.j("DROP TABLE IF EXISTS `baseline_items`");
        _db.j("DROP TABLE IF EXISTS `custom_cards`");
        _db.j("DROP TABLE IF EXISTS `custom_sku`");
        _db.j("DROP TABLE IF EXISTS `theme_sku`");
        _db.j("DROP TABLE IF EXISTS `augmented_details`");
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(a.s.a.b_2 _db) {
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).a(_db);
          }
        }
      }

      // Stores _db in a_5 before calling r and the h_3 entries, so both see the field already set.
      @Override
      public void d(a.s.a.b_2 _db) {
        a_5 = _db;
        r(_db);
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(a.s.a.b_2 _db) {
        androidx.room.a1.c_2.a(_db);
      }

      // Compares each table's expected shape with the one found in _db. It stops at the first
      // mismatch, so the message names only that table.
      @Override
      protected s0.b_2 g(a.s.a.b_2 _db) {
        final HashMap<String, g.a_2> _columnsBaselineItems = new HashMap<String, g.a_2>(8);
        // The fourth argument is 1 only for the column declared PRIMARY KEY above, and the third
        // is true only for NOT NULL columns. Keep both in step with the CREATE TABLE text or the
        // comparison below fails.
        _columnsBaselineItems.put("_ID", new g.a_2("_ID", "INTEGER", true, 1, null, 1));
        _columnsBaselineItems.put("baseline_list_position", new g.a_2("baseline_list_position", "INTEGER", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_value", new g.a_2("baseline_value", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_title", new g.a_2("baseline_title", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_slogan", new g.a_2("baseline_slogan", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_description", new g.a_2("baseline_description", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_acceptance", new g.a_2("baseline_acceptance", "TEXT", true, 0, null, 1));
        _columnsBaselineItems.put("baseline_bg_color", new g.a_2("baseline_bg_color", "INTEGER", true, 0, null, 1));
        final HashSet<g.b_2> _foreignKeysBaselineItems = new HashSet<g.b_2>(0);
        final HashSet<g.d_2> _indicesBaselineItems = new HashSet<g.d_2>(0);
        final g _infoBaselineItems = new g("baseline_items", _columnsBaselineItems, _foreignKeysBaselineItems, _indicesBaselineItems);
        final g _existingBaselineItems = g.a(_db, "baseline_items");
        if (! _infoBaselineItems.equals(_existingBaselineItems)) {
          return new s0.b_2(false, "baseline_items(sollatix.com.planningcards.baseline.model.BaselineItem).\n"
                  + " Expected:\n" + _infoBaselineItems + "\n"
                  + " Found:\n" + _existingBaselineItems);
        }
        final HashMap<String, g.a_2> _columnsCustomCards = new HashMap<String, g.a_2>(8);
        _columnsCustomCards.put("_ID", new g.a_2("_ID", "INTEGER", true, 1, null, 1));
        _columnsCustomCards.put("list_position", new g.a_2("list_position", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("is_special_card", new g.a_2("is_special_card", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("card_type", new g.a_2("card_type", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("card_value", new g.a_2("card_value", "TEXT", true, 0, null, 1));
        _columnsCustomCards.put("card_value_layout", new g.a_2("card_value_layout", "TEXT", true, 0, null, 1));
        _columnsCustomCards.put("card_bg_color", new g.a_2("card_bg_color", "INTEGER", true, 0, null, 1));
        _columnsCustomCards.put("card_animation_layout", new g.a_2("card_animation_layout", "TEXT", true, 0, null, 1));
        final HashSet<g.b_2> _foreignKeysCustomCards = new HashSet<g.b_2>(0);
        final HashSet<g.d_2> _indicesCustomCards = new HashSet<g.d_2>(0);
        final g _infoCustomCards = new g("custom_cards", _columnsCustomCards, _foreignKeysCustomCards, _indicesCustomCards);
        final g _existingCustomCards = g.a(_db, "custom_cards");
        if (! _infoCustomCards.equals(_existingCustomCards)) {
          return new s0.b_2(false, "custom_cards(sollatix.com.planningcards.custom.model.CustomCardItem).\n"
                  + " Expected:\n" + _infoCustomCards + "\n"
                  + " Found:\n" + _existingCustomCards);
        }
        final HashMap<String, g.a_2> _columnsCustomSku = new HashMap<String, g.a_2>(2);
        _columnsCustomSku.put("entitled", new g.a_2("entitled", "INTEGER", true, 0, null, 1));
        _columnsCustomSku.put("id", new g.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<g.b_2> _foreignKeysCustomSku = new HashSet<g.b_2>(0);
        final HashSet<g.d_2> _indicesCustomSku = new HashSet<g.d_2>(0);
        final g _infoCustomSku = new g("custom_sku", _columnsCustomSku, _foreignKeysCustomSku, _indicesCustomSku);
        final g _existingCustomSku = g.a(_db, "custom_sku");
        if (! _infoCustomSku.equals(_existingCustomSku)) {
          return new s0.b_2(false, "custom_sku(sollatix.com.planningcards.billing.skus.CustomDeckSku).\n"
                  + " Expected:\n" + _infoCustomSku + "\n"
                  + " Found:\n" + _existingCustomSku);
        }
        final HashMap<String, g.a_2> _columnsThemeSku = new HashMap<String, g.a_2>(2);
        _columnsThemeSku.put("entitled", new g.a_2("entitled", "INTEGER", true, 0, null, 1));
        _columnsThemeSku.put("id", new g.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<g.b_2> _foreignKeysThemeSku = new HashSet<g.b_2>(0);
        final HashSet<g.d_2> _indicesThemeSku = new HashSet<g.d_2>(0);
        final g _infoThemeSku = new g("theme_sku", _columnsThemeSku, _foreignKeysThemeSku, _indicesThemeSku);
        final g _existingThemeSku = g.a(_db, "theme_sku");
        if (! _infoThemeSku.equals(_existingThemeSku)) {
          return new s0.b_2(false, "theme_sku(sollatix.com.planningcards.billing.skus.ThemeSku).\n"
                  + " Expected:\n" + _infoThemeSku + "\n"
                  + " Found:\n" + _existingThemeSku);
        }
        final HashMap<String, g.a_2> _columnsAugmentedDetails = new HashMap<String, g.a_2>(7);
        _columnsAugmentedDetails.put("canPurchase", new g.a_2("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedDetails.put("sku", new g.a_2("sku", "TEXT", true, 1, null, 1));
        // These five columns are nullable in the CREATE statement, so they take false here, unlike
        // canPurchase and sku.
        _columnsAugmentedDetails.put("type", new g.a_2("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("price", new g.a_2("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("title", new g.a_2("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("description", new g.a_2("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedDetails.put("originalJson", new g.a_2("originalJson", "TEXT", false, 0, null, 1));
        final HashSet<g.b_2> _foreignKeysAugmentedDetails = new HashSet<g.b_2>(0);
        final HashSet<g.d_2> _indicesAugmentedDetails = new HashSet<g.d_2>(0);
        final g _infoAugmentedDetails = new g("augmented_details", _columnsAugmentedDetails, _foreignKeysAugmentedDetails, _indicesAugmentedDetails);
        final g _existingAugmentedDetails = g.a(_db, "augmented_details");
        if (! _infoAugmentedDetails.equals(_existingAugmentedDetails)) {
          return new s0.b_2(false, "augmented_details(sollatix.com.planningcards.billing.skus.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedDetails + "\n"
                  + " Found:\n" + _existingAugmentedDetails);
        }
        // Reached only when all five tables matched.
        return new s0.b_2(true, null);
      }

      @Override
      public void e(a.s.a.b_2 _db) {
      }
    }, "3773abf9c8cc3902480b2360bc89608f", "492d7a84e109ee88f1a6830fec3e5685");
    // Combines the configuration's b and c values with the callback above into the helper
    // configuration.
    final a.s.a.c_2.b_2 _sqliteConfig = a.s.a.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final a.s.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected i0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These five names must match the tables created in a.
    return new i0(this, _shadowTablesMap, _viewTables, "baseline_items","custom_cards","custom_sku","theme_sku","augmented_details");
  }

  /**
   * Maps each DAO interface to the converters its implementation reports as required.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> l() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CustomCardItemDao.class, CustomCardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BaselineItemDao.class, BaselineItemDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: after the first call it returns without locking, and the second
   * null check inside the lock keeps concurrent first callers from building two instances.
   */
  @Override
  public BaselineItemDao baselineDao() {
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
