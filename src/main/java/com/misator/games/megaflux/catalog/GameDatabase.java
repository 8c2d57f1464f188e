/*
 * Stores the game's local progress and settings in a SQLite database and offers typed reads and
 * writes for challenge levels, community levels, achievements, tutorials, rewards, the single
 * user-data row and the single random-mode row. init() must run before anything else, because
 * every other method goes through the helper it creates. Most methods log a failure and rethrow it
 * wrapped in a RuntimeException, and readers hand their cursor to closeAll in a finally block.
 * Batch writes run in one transaction that is ended in finally, so any failure rolls the whole
 * batch back. One cached UserData and one cached CommunityLevelData are kept in step with the
 * writes that touch them and are dropped by clearCache() and by several community methods.
 */
package com.misator.games.megaflux.catalog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.managers.CursorCloser;
import com.misator.engine.managers.DatabaseHelper;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.data.CommunityLevelData;
import com.misator.games.megaflux.levels.data.LevelData;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.acra.ACRA;

public class GameDatabase extends CursorCloser implements AchievementSource
{
   // ====================================================
   // CONSTANTS
   // ====================================================

   private static final String TAG = GameDatabase.class.getSimpleName();

   // ====================================================
   // ATTRIBUTES
   // ====================================================

   private DatabaseHelper dbHelper;

   /**
    * Only init() reads this, to find the database file and to build the helper. It must be
    * non-null before init() runs, and nothing in this class assigns it.
    */
   protected Context context;

   // Configuration data
   private UserData cachedUserData = null;

   // Level data
   private CommunityLevelData cachedCommunityLevel = null;

   /**
    * While this is true, the next getUserData call that loads user data from the database
    * recomputes the hints left from achieved achievements. compareAndSet(true, false) resets the
    * flag, so only one caller does the recount even when calls overlap.
    */
   AtomicBoolean hintUpdatePending = new AtomicBoolean(false);

   // ====================================================
   public final void init()
   // ====================================================
   {
      // Must be called once before any other method, because until then dbHelper is null and every
      // query would fail with a NullPointerException.
      try
      {
         // This is where a database created under the capitalised name "MegaFlux" would be, inside
         // the app's database directory.
         File lDbFile = this.context.getDatabasePath("MegaFlux");

         if (lDbFile.exists())
         {
            // The move goes through a third, distinct name instead of renaming straight to
            // "megaflux". The two names differ only by case, and on a file system that ignores
            // case they would be the same file.
            File lDbFileTemp = new File(lDbFile.getParentFile(), "megaflux-temp");
            File lDbFileNew = new File(lDbFile.getParentFile(), "megaflux");

            // The && stops the second rename if the first one fails. If the first rename works and
            // the second fails, the data stays under "megaflux-temp". In both failure cases
            // nothing is logged and the helper below still opens "megaflux".
            if (lDbFile.renameTo(lDbFileTemp) && lDbFileTemp.renameTo(lDbFileNew))
            {
               MisaTorLogger.infoWithTag(GameDatabase.TAG, "init() database file renamed: " + lDbFile.getAbsolutePath() + " -> " + lDbFileNew.getAbsolutePath());
            }
         }

         // The fully qualified name selects the catalog package's helper rather than the imported
         // engine DatabaseHelper that the field is typed as. It is opened under the lowercase
         // name, so it uses the file the renames above produce.
         this.dbHelper = new com.misator.games.megaflux.catalog.DatabaseHelper(this, this.context, "megaflux");
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "init() KO: " + pEx, pEx);
         // Any failure here is fatal to the caller, since the instance has no usable helper
         // afterwards.
         throw new RuntimeException("init() KO: " + pEx, pEx);
      }
   }

   // ====================================================
   // METHODS
   // ====================================================

   public final void clearCache()
   {
      // Edits made to the cached UserData without a prior saveCachedUserData() are lost here. The
      // next getUserData re-reads the user row, and the next getCommunityLevelData runs a query
      // again.
      this.cachedUserData = null;
      this.cachedCommunityLevel = null;
   }

   // ====================================================
   // CHALLENGE LEVEL DATA
   // ====================================================
   
   /**
    * If not stored yet, create a default one
    */
   // ====================================================
   public final LevelData getChallengeLevelData(int pLevelId)
   // ====================================================
   {
      LevelData lData = null;
      Cursor lCursor = null;

      try
      {
         // Columns are read by position: 0 to 4 are taken as id, best score, best time, best stars
         // and perfected, the same order updateChallengeLevelData writes them in.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM challenge_levels WHERE id='" + pLevelId + "';", new String[] {});

         if (lCursor.moveToFirst())
         {
            // perfected is stored as 0 or 1, so any positive value reads as true.
            lData = new LevelData(lCursor.getInt(0), lCursor.getInt(1), lCursor.getInt(2), lCursor.getInt(3), lCursor.getInt(4) > 0);
         }
         else
         {
            // When no row exists, a default LevelData is stored at once, so a later call for the
            // same id reads a row instead of creating one again.
            lData = new LevelData(pLevelId);
            this.updateChallengeLevelData(lData);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getChallengeLevelData(" + pLevelId + ") -> " + lData);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getChallengeLevelData(" + pLevelId + ") KO: " + pEx, pEx);
         // Every failure is logged and rethrown unchecked with the original exception as its
         // cause, so callers do not need to handle checked SQL errors.
         throw new RuntimeException("getChallengeLevelData(" + pLevelId + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         // The cursor goes to closeAll even when rawQuery threw and it is still null.
         this.closeAll(x);
      }

      return lData;
   }

   /**
    * If not stored yet, create a default one
    */
   // ====================================================
   public final SparseArray<LevelData> getAllChallengeLevelDataMap(int pLevelIdMin, int pLevelIdMax)
   // ====================================================
   {
      SparseArray<LevelData> lMap = null;
      Cursor lCursor = null;
      LevelData lLevelData;

      try
      {
         // Builds the comma-separated id list for IN (...). For example, min 3 and max 5 give "3,
         // 4, 5". If min is greater than max, the list is empty.
         StringBuffer lLevelIds = new StringBuffer();

         for (int ldx = pLevelIdMin; ldx <= pLevelIdMax; ldx++)
         {
            lLevelIds.append((ldx == pLevelIdMin) ? ldx : (", " + ldx));
         }

         // The rows come back in id order, but the SparseArray orders by key anyway, so the ORDER
         // BY only affects the order in which puts happen.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM challenge_levels WHERE id IN (" + lLevelIds.toString()
               + ") ORDER BY id;", new String[] {});

         lMap = new SparseArray<LevelData>();

         // moveToPosition returns false once ldx passes the last row, which ends the loop. That
         // makes this walk every returned row exactly once.
         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            int lLevelId = lCursor.getInt(0);
            lLevelData = new LevelData(lLevelId, lCursor.getInt(1), lCursor.getInt(2), lCursor.getInt(3), lCursor.getInt(4) > 0);
            lMap.put(lLevelId, lLevelData);
         }

         // Fills every id in the range that has no stored row with a default LevelData. These
         // defaults exist only in the returned map and, unlike in getChallengeLevelData, no row is
         // written. For example, with min 3, max 5 and only level 4 stored, levels 3 and 5 are
         // defaults.
         for (int ldx = pLevelIdMin; ldx <= pLevelIdMax; ldx++)
         {
            lLevelData = lMap.get(ldx);

            if (lLevelData == null)
            {
               lLevelData = new LevelData(ldx);
               lMap.put(ldx, lLevelData);
            }
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getAllChallengeLevelDataMap(" + pLevelIdMin + "->" + pLevelIdMax + ") -> " + lMap);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getAllChallengeLevelDataMap(" + pLevelIdMin + "->" + pLevelIdMax + ") KO: " + pEx, pEx);
         throw new RuntimeException("getAllChallengeLevelDataMap(" + pLevelIdMin + "->" + pLevelIdMax + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   public final void updateChallengeLevelData(LevelData pLevelData)
   // ====================================================
   {
      try
      {
         // Locale.ENGLISH keeps %d output in ASCII digits whatever the device locale is. REPLACE
         // means saving a level again overwrites its row instead of adding one, provided id is a
         // unique key of the table.
         String lSql = String.format(Locale.ENGLISH, "REPLACE INTO challenge_levels"
               + " (id, best_score, best_time, best_stars, perfected) VALUES ('%d', '%d', '%d', '%d', '%d');", new Object[] { pLevelData.levelId, pLevelData.bestScore, pLevelData.bestTime,
               pLevelData.bestStars, (pLevelData.perfected ? 1 : 0) });

         // The statement is fully formatted, so an empty argument array is passed.
         this.dbHelper.getWritableDatabase().execSQL(lSql, new String[] {});

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateChallengeLevelData(" + pLevelData + ")");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateChallengeLevelData(" + pLevelData + ") KO: " + pEx, pEx);
         throw new RuntimeException("updateChallengeLevelData(" + pLevelData + ") KO: " + pEx, pEx);
      }
   }

   // ====================================================
   public final int getLevelTotalBestScoreChallenge()
   // ====================================================
   {
      // An aggregate query with no GROUP BY returns one row, so -1 would only remain if the cursor
      // came back empty.
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Only rows with a positive score count. For example, stored scores of 120, 0 and 80 give
         // 200.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT SUM(best_score) FROM challenge_levels WHERE best_score>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalBestScoreChallenge() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalBestScoreChallenge() KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalBestScoreChallenge() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final int getLevelTotalBestStarsChallenge()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Only levels with at least one star are summed. For example, stars of 3, 0 and 2 give 5.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT SUM(best_stars) FROM challenge_levels WHERE best_stars>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalBestStarsChallenge() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalBestStarsChallenge() KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalBestStarsChallenge() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }
   
   // ====================================================
   public final int getLevelTotalBestStarsChallengeInRange(int pLevelIdMin, int pLevelIdMax)
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;
      
      try
      {
         // Both bounds are inclusive. For example, min 1 and max 10 sum the stars of levels 1
         // through 10 that have at least one star.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT SUM(best_stars) FROM challenge_levels WHERE id>='" + pLevelIdMin + "' AND id <='"
               + pLevelIdMax + "' AND best_stars>0;", new String[] {});
         
         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }
         
         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalBestStarsChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ") -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalBestStarsChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ") KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalBestStarsChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }
      
      return lResult;
   }

   // ====================================================
   public final int getLevelTotalPerfectedChallenge()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Counts levels whose perfected flag was stored as 1. updateChallengeLevelData and
         // unlockChallengeLevels write only 0 or 1 into it.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM challenge_levels WHERE perfected='1';", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalPerfectedChallenge(true) -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalPerfectedChallenge(true) KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalPerfectedChallenge(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final int getLevelTotalPerfectedChallengeInRange(int pLevelIdMin, int pLevelIdMax)
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;
      
      try
      {
         // Same count as getLevelTotalPerfectedChallenge, limited to ids from min to max
         // inclusive.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM challenge_levels WHERE id>='" + pLevelIdMin + "' AND id <='"
               + pLevelIdMax + "' AND perfected='1';", new String[] {});
         
         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }
         
         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalPerfectedChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ", true) -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalPerfectedChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ", true) KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalPerfectedChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ", true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }
      
      return lResult;
   }
   
   // ====================================================
   public final void unlockChallengeLevels(int pNbLevelToUnlock, int pNbStars)
   // ====================================================
   {
      SQLiteStatement lStatement = null;
      SQLiteDatabase lDb = null;

      try
      {
         // All the REPLACE statements below run in one transaction, so either every level from 1
         // to pNbLevelToUnlock is written or none is.
         lDb = this.dbHelper.getWritableDatabase();

         lDb.beginTransaction();
         // The star count is placed into the SQL text once, and only the id is bound per row.
         // Score and time are both set to 100, and perfected becomes 1 only when exactly 3 stars
         // are given.
         lStatement = lDb.compileStatement("REPLACE INTO challenge_levels (id, best_score, best_time, best_stars, perfected) VALUES (?, 100, 100, "
                  + pNbStars + ", " + ((pNbStars == 3) ? 1 : 0) + ");");

         // Overwrites any existing rows for ids 1 to pNbLevelToUnlock. For example, (3, 2) writes
         // levels 1, 2 and 3 with 2 stars and perfected 0. A count of 0 or less writes nothing and
         // commits an empty transaction.
         for (int ldx = 1; ldx <= pNbLevelToUnlock; ldx++)
         {
            lStatement.bindLong(1, ldx);
            lStatement.execute();
         }

         // Only after this mark does endTransaction in the finally block commit. If an exception
         // skips it, the batch is rolled back.
         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "unlockChallengeLevels(1->" + pNbLevelToUnlock + ", pNbStars='" + pNbStars + "')");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "unlockChallengeLevels(1->" + pNbLevelToUnlock + ", pNbStars='" + pNbStars + "') KO: " + pEx, pEx);
         throw new RuntimeException("unlockChallengeLevels(1->" + pNbLevelToUnlock + ", pNbStars='" + pNbStars + "') KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lStatement };
         // The statement is closed before the transaction ends, and inTransaction() guards
         // endTransaction when beginTransaction was never reached.
         this.closeAll(x);

         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }

   // ====================================================
   public final int getLevelTotalFinishedChallenge()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // A level counts as finished when its best stars are above zero.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM challenge_levels WHERE best_stars>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalFinishedChallenge() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalFinishedChallenge() KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalFinishedChallenge() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final int getLevelTotalFinishedChallengeInRange(int pLevelIdMin, int pLevelIdMax)
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;
      
      try
      {
         // Inclusive id range, with the same "finished" rule as getLevelTotalFinishedChallenge.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM challenge_levels WHERE id>='" + pLevelIdMin + "' AND id <='"
               + pLevelIdMax + "' AND best_stars>0;", new String[] {});
         
         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }
         
         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalFinishedChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ") -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalFinishedChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ") KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalFinishedChallenge(" + pLevelIdMin + "->" + pLevelIdMax + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }
      
      return lResult;
   }
   
   // ====================================================
   public final int getLastFinishedLevelIndexChallenge()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Returns the highest finished id, not a count. For example, stars on levels 1, 2 and 5
         // give 5, while getLevelTotalFinishedChallenge gives 3.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT MAX(id) FROM challenge_levels WHERE best_stars>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLastFinishedLevelIndexChallenge() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLastFinishedLevelIndexChallenge() KO: " + pEx, pEx);
         throw new RuntimeException("getLastFinishedLevelIndexChallenge() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   // COMMUNITY LEVEL DATA
   // ====================================================

   // ====================================================
   private static CommunityLevelData readCommunityLevel(Cursor pCursor) throws ParseException
   // ====================================================
   {
      // Column positions match the explicit 16-column SELECT lists used by getCommunityLevelData,
      // getCommunityLevelList and getCommunityLevelDataWithPendingRatings. A change to those lists
      // must be mirrored here. The difficulty is stored as an enum ordinal and indexed straight
      // into values(), and the size text goes through BoardSize.parse, which can throw the
      // declared ParseException.
      CommunityLevelData lData = new CommunityLevelData( //
            pCursor.getInt(0), // level id
            pCursor.getInt(1), // best score
            pCursor.getInt(2), // best time
            pCursor.getInt(3), // best stars
            pCursor.getInt(4) > 0, // perfected
            pCursor.getString(5), // user name
            pCursor.getString(6), // level name
            pCursor.getInt(7), // rating
            pCursor.getInt(8), // nb played
            Difficulty.values()[pCursor.getInt(12)], // difficulty
            BoardSize.parse(pCursor.getString(13)), // size
            pCursor.getLong(14)); // submission date
      // These four fields are not constructor arguments, so they are set on the object after it is
      // built.
      lData.onDevice = pCursor.getInt(9) > 0; // on device
      lData.nbPlayedToSubmit = pCursor.getInt(10); // nb played to submit
      lData.ratingToSubmit = pCursor.getInt(11); // rating to submit
      lData.userRating = pCursor.getInt(15); // user rating
      return lData;
   }

   // ====================================================
   public final CommunityLevelData getCommunityLevelData(int pLevelId)
   // ====================================================
   {
      CommunityLevelData lData = null;
      Cursor lCursor = null;

      try
      {
         // A single-entry cache: the query runs only when nothing is cached or the cached level
         // has a different id.
         if (this.cachedCommunityLevel == null || this.cachedCommunityLevel.levelId != pLevelId)
         {
            lCursor = this.dbHelper.getReadableDatabase()
                  .rawQuery("SELECT id, best_score, best_time, best_stars, perfected, userName, " //
                        + "lvlName, rating, nbPlayed, onDevice, nbPlayedToSubmit, ratingToSubmit, " //
                        + "difficulty, size, submissionDate, userRating FROM " //
                        + "community_levels WHERE id='" + pLevelId + "';", new String[] {});

            // The id is expected to be unique, so only the first row is read.
            if (lCursor.moveToFirst())
            {
               lData = GameDatabase.readCommunityLevel(lCursor);
               if (MisaTorLogger.isDebugEnabled())
               {
                  MisaTorLogger.debugWithTag(GameDatabase.TAG, "getCommunityLevelData(" + pLevelId + ") -> " + lData);
               }
               // Whatever was cached before is replaced, so only the most recently read level
               // stays cached.
               this.cachedCommunityLevel = lData;
            }
            else
            {
               // A missing level is an error rather than a default row. The catch below wraps this
               // exception again, so callers see it as the cause of an outer RuntimeException.
               throw new RuntimeException("Community level with id '" + pLevelId + "' isn't present in BDD !");
            }
         }
         else
         {
            // This returns the cached instance itself, so a caller's changes to it are visible to
            // later cache hits.
            lData = this.cachedCommunityLevel;
            if (MisaTorLogger.isDebugEnabled())
            {
               MisaTorLogger.debugWithTag(GameDatabase.TAG, "getCommunityLevelData(" + pLevelId + ") cached -> " + lData);
            }
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getCommunityLevelData(" + pLevelId + ") KO: " + pEx, pEx);
         throw new RuntimeException("getCommunityLevelData(" + pLevelId + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lData;
   }

   // ====================================================
   public final Map<Integer, CommunityLevelData> getCommunityLevelList(Difficulty pDifficulty, List<BoardSize> pSize, SortOrder pOrder, int pStepRangeBegin, int pStepRangeSize)
   // ====================================================
   {
      Map<Integer, CommunityLevelData> lMap = null;
      Cursor lCursor = null;

      try
      {
         // Builds a quoted list from each BoardSize's toString, matching how
         // updateCommunityLevelData stores size. For example, two sizes give "size IN ('A', 'B')"
         // with their string forms in place of A and B.
         String lSizeWhereClause = "size IN (";
         boolean lFirst = true;

         for (BoardSize lSizeItem : pSize)
         {
            lSizeWhereClause += ((lFirst) ? "" : ", ") + "'" + lSizeItem.toString() + "'";
            lFirst = false;
         }

         lSizeWhereClause += ")";

         // Only levels flagged onDevice are listed, and the difficulty is matched by its ordinal,
         // as it is stored.
         String lDiffWhereClause = "onDevice='1' AND difficulty='" + pDifficulty.ordinal() + "'";
         String lOrderClause = pOrder.getOrderBy();
         // SQLite reads "LIMIT a,b" as skip a rows and return b. For example, begin 20 and size 10
         // return rows 21 to 30 of the sorted result.
         String lLimitClause = pStepRangeBegin + "," + pStepRangeSize;
         String lSql = "SELECT id, best_score, best_time, best_stars, perfected, " + //
               "userName, lvlName, rating, nbPlayed, onDevice, nbPlayedToSubmit, ratingToSubmit, " + //
               "difficulty, size, submissionDate, userRating FROM community_levels" + //
               " WHERE " + lDiffWhereClause + " AND " + lSizeWhereClause + " ORDER BY " + lOrderClause + " LIMIT " + lLimitClause + ";";
         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});
         // A LinkedHashMap keeps the entries in the SQL ORDER BY order, which a HashMap would
         // lose.
         lMap = new LinkedHashMap<Integer, CommunityLevelData>();

         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            int lLevelId = lCursor.getInt(0);
            CommunityLevelData lData = GameDatabase.readCommunityLevel(lCursor);
            lMap.put(lLevelId, lData);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getCommunityLevelList(pDifficulty='" + pDifficulty + "', pSize='" + pSize + "', pOrder='" + pOrder + "', pRange='"
                  + pStepRangeBegin + "+" + pStepRangeSize + "') -> " + lMap.size() + " level data with sql='" + lSql + "'");
         }

         // Listing drops the single-level cache, so the next getCommunityLevelData reads from the
         // database.
         this.cachedCommunityLevel = null;
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getCommunityLevelList(pDifficulty='" + pDifficulty + "', pSize='" + pSize + "', pOrder='" + pOrder + "', pRange='" + pStepRangeBegin
               + "+" + pStepRangeSize + "') KO: " + pEx, pEx);
         throw new RuntimeException("getCommunityLevelList(pDifficulty='" + pDifficulty + "', pSize='" + pSize + "', pOrder='" + pOrder + "', pRange='" + pStepRangeBegin
               + "+" + pStepRangeSize + "') KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   public final Map<Integer, CommunityLevelData> addLocalCommunityLevelData(Map<Integer, CommunityLevelData> pMap)
   // ====================================================
   {
      Cursor lCursor = null;

      try
      {
         // The id list comes from each value's levelId, while the loop below looks rows up by the
         // map key. So the map must be keyed by levelId, or get() returns null for a found row.
         StringBuffer lLevelIds = new StringBuffer();
         boolean lFirst = true;

         for (int lLevelId : pMap.keySet())
         {
            LevelData lLevelData = pMap.get(lLevelId);
            lLevelIds.append((lFirst) ? (lLevelData.levelId + "") : (", " + lLevelData.levelId));
            lFirst = false;
         }

         String lSelectClause = "SELECT id, best_score, best_time, best_stars, perfected, onDevice, nbPlayedToSubmit, ratingToSubmit, userRating";
         String lFromClause = " FROM community_levels";
         String lWhereClause = " WHERE id IN (" + lLevelIds.toString() + ")";
         String lSql = lSelectClause + lFromClause + lWhereClause + ";";

         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         int lCountChanged = 0;

         // Changes the caller's objects in place. Levels with no local row keep the values they
         // came in with, and lCountChanged counts only the rows found.
         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            lCountChanged++;

            int lLevelId = lCursor.getInt(0);
            CommunityLevelData lData = pMap.get(lLevelId);

            // Best score, time and stars go through the object's update methods, while the flags
            // and pending counters below are plain assignments.
            lData.updateBestScore(lCursor.getInt(1));
            lData.updateBestTime(lCursor.getInt(2));
            lData.updateBestStars(lCursor.getInt(3));
            lData.markPerfected(lCursor.getInt(4) > 0);
            lData.onDevice = lCursor.getInt(5) > 0; // on device
            lData.nbPlayedToSubmit = lCursor.getInt(6); // nb played to submit
            lData.ratingToSubmit = lCursor.getInt(7); // rating to submit
            lData.userRating = lCursor.getInt(8); // user rating
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "addLocalCommunityLevelData(...) -> " + lCountChanged + " level data updated with sql='" + lSql + "'");
         }

         // The cached level may be one of the objects just changed, so it is dropped and re-read
         // on the next access.
         this.cachedCommunityLevel = null;
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "addLocalCommunityLevelData(...) KO: " + pEx, pEx);
         throw new RuntimeException("addLocalCommunityLevelData(...) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      // Returns the same map instance it was given.
      return pMap;
   }

   // ====================================================
   public final void updateCommunityLevelBest(LevelData pLevelData)
   // ====================================================
   {
      try
      {
         // This is an UPDATE, not a REPLACE, so a level with no row is left untouched and no error
         // is raised.
         String lUpdateClause = "UPDATE community_levels SET best_score='%d', best_time='%d', best_stars='%d', perfected='%d' WHERE id='%d';";
         String lSql = String.format(Locale.ENGLISH, lUpdateClause, new Object[] { pLevelData.bestScore, pLevelData.bestTime, pLevelData.bestStars, (pLevelData.perfected ? 1 : 0),
               pLevelData.levelId });

         this.dbHelper.getWritableDatabase().execSQL(lSql, new String[] {});

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateCommunityLevelData(" + pLevelData + ") with sql='" + lSql + "'");
         }

         // Only a cached entry for the same id is dropped, so the next getCommunityLevelData
         // re-reads the new best values.
         if (this.cachedCommunityLevel != null && this.cachedCommunityLevel.levelId == pLevelData.levelId)
         {
            this.cachedCommunityLevel = null;
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateCommunityLevelData(" + pLevelData + ") KO: " + pEx, pEx);
         throw new RuntimeException("updateCommunityLevelData(" + pLevelData + ") KO: " + pEx, pEx);
      }
   }

   // ====================================================
   public final void updateCommunityLevelData(CommunityLevelData pData)
   // ====================================================
   {
      try
      {
         // User name and level name are bound as arguments so that quotes in them stay valid SQL
         String lUpdateClause = "REPLACE INTO community_levels (id, best_score, best_time, best_stars, perfected, " + //
               "userName, lvlName, rating, nbPlayed, onDevice, nbPlayedToSubmit, ratingToSubmit, " + //
               "difficulty, size, submissionDate, userRating) VALUES " //
               + "('%d', '%d', '%d', '%d', '%d', " //
               + "?, ?, '%d', '%d', " //
               + "'%d', '%d', '%d', " //
               + "'%d', '%s', '%s', '%d');";
         // Size is written with toString, which is the form that BoardSize.parse and the size
         // filter in getCommunityLevelList expect. Difficulty is written as its ordinal, and the
         // submission date is inserted as text through %s.
         String lSql = String.format(Locale.ENGLISH, lUpdateClause, new Object[] { pData.levelId, pData.bestScore, pData.bestTime, pData.bestStars, (pData.perfected ? 1 : 0), //
               pData.rating, pData.nbPlayed, //
               pData.onDevice ? 1 : 0, pData.nbPlayedToSubmit, pData.ratingToSubmit, //
               pData.difficulty.ordinal(), pData.size.toString(), pData.submissionDate, pData.userRating });

         // String.valueOf turns a null name into the text "null" rather than SQL NULL.
         this.dbHelper.getWritableDatabase().execSQL(lSql, new Object[] { String.valueOf(pData.userName), String.valueOf(pData.levelName) });

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateCommunityLevelData(" + pData + ") with sql='" + lSql + "'");
         }

         // If the cached level has the same id, the cache now points at pData itself. Otherwise
         // the cache is left alone and pData is not cached.
         if (this.cachedCommunityLevel != null && this.cachedCommunityLevel.levelId == pData.levelId)
         {
            this.cachedCommunityLevel = pData;
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateCommunityLevelData(" + pData + ") KO: " + pEx, pEx);
         throw new RuntimeException("updateCommunityLevelData(" + pData + ") KO: " + pEx, pEx);
      }
   }

   // ====================================================
   public final List<CommunityLevelData> getCommunityLevelDataWithPendingRatings()
   // ====================================================
   {
      Cursor lCursor = null;

      try
      {
         String lSelectClause = "SELECT id, best_score, best_time, best_stars, perfected, userName, lvlName, rating, nbPlayed, " + //
               "onDevice, nbPlayedToSubmit, ratingToSubmit, difficulty, size, submissionDate, userRating";
         String lFromClause = " FROM community_levels";
         // A level is pending when either its play count or its rating still has to be submitted.
         String lWhereClause = " WHERE nbPlayedToSubmit!=0 OR ratingToSubmit!=0";
         String lSql = lSelectClause + lFromClause + lWhereClause + ";";

         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         List<CommunityLevelData> lList = new ArrayList<CommunityLevelData>();

         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            CommunityLevelData lLevelData = GameDatabase.readCommunityLevel(lCursor);
            lList.add(lLevelData);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getCommunityLevelDataWithPendingRatings() -> " + lList.size() + " level data with sql='" + lSql + "'");
         }

         // Returning from inside try still runs the finally block, so the cursor is closed.
         return lList;
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getCommunityLevelDataWithPendingRatings() KO: " + pEx, pEx);
         throw new RuntimeException("getCommunityLevelDataWithPendingRatings() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }
   }

   // ====================================================
   public final int getCommunityLevelRatingsCount()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Counts levels rated by the user, whether the rating is still pending or has already
         // been applied.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM community_levels WHERE ratingToSubmit!=0 OR userRating!=0;",
               new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getCommunityLevelRatingsCount() -> " + lResult + "'");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getCommunityLevelRatingsCount() KO: " + pEx, pEx);
         throw new RuntimeException("getCommunityLevelRatingsCount() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final void applyCommunityLevelDataPendingRatings(List<CommunityLevelData> pList)
   // ====================================================
   {
      try
      {
         StringBuffer lLevelIds = new StringBuffer();
         boolean lFirst = true;

         for (CommunityLevelData lData : pList)
         {
            lLevelIds.append((lFirst) ? (lData.levelId + "") : (", " + lData.levelId));
            lFirst = false;
         }

         // SQLite evaluates every right-hand side against the row as it was before the update, so
         // the sums use the old pending values before they are reset. For example, nbPlayed 5 with
         // nbPlayedToSubmit 2 becomes 7 and 0.
         String lUpdateClause = "UPDATE community_levels SET " + //
               "nbPlayed=(nbPlayed + nbPlayedToSubmit), nbPlayedToSubmit='0', " + //
               "rating=(rating + ratingToSubmit), ratingToSubmit='0'";
         String lWhereClause = " WHERE id IN (" + lLevelIds.toString() + ")";
         String lSql = lUpdateClause + lWhereClause + ";";

         // Only ids from pList are updated. Rows added as pending after the list was read keep
         // their counters.
         this.dbHelper.getWritableDatabase().execSQL(lSql, new String[] {});

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "applyCommunityLevelDataPendingRatings(...) with sql='" + lSql + "'");
         }

         // The cached level may hold the old counters, so it is dropped.
         this.cachedCommunityLevel = null;
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "applyCommunityLevelDataPendingRatings(...) KO: " + pEx, pEx);
         throw new RuntimeException("applyCommunityLevelDataPendingRatings(...) KO: " + pEx, pEx);
      }
   }

   // ====================================================
   public final int getLevelTotalBestScoreCommunity()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Community counterpart of getLevelTotalBestScoreChallenge: only positive scores are
         // summed.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT SUM(best_score) FROM community_levels WHERE best_score>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalBestScoreCommunity() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalBestScoreCommunity() KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalBestScoreCommunity() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final int getLevelTotalBestStarsCommunity()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Sums stars over community levels that have at least one star.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT SUM(best_stars) FROM community_levels WHERE best_stars>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalBestStarsCommunity() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalBestStarsCommunity() KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalBestStarsCommunity() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final int getLevelTotalPerfectedCommunity()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Counts community levels whose perfected flag is 1.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM community_levels WHERE perfected='1';", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalPerfectedCommunity(true) -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalPerfectedCommunity(true) KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalPerfectedCommunity(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   public final int getLevelTotalFinishedCommunity()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // A community level counts as finished when its best stars are above zero.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM community_levels WHERE best_stars>0;", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getLevelTotalFinishedCommunity() -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getLevelTotalFinishedCommunity() KO: " + pEx, pEx);
         throw new RuntimeException("getLevelTotalFinishedCommunity() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   // ACHIEVEMENTS DATA
   // ====================================================

   // ====================================================
   @Override
   public final AchievementData findData(AchievementType pAchievementType)
   // ====================================================
   {
      AchievementData lData = null;
      Cursor lCursor = null;

      try
      {
         // The id is bound as a query argument. Columns 1 to 3 are read as best value, achieved
         // and toast shown, the order that updateDataAll writes them in.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM achievements WHERE id=?;",
               new String[] { pAchievementType.getId() + "" });

         if (lCursor.moveToFirst())
         {
            lData = new AchievementData(pAchievementType, lCursor.getInt(1), lCursor.getInt(2) > 0, lCursor.getInt(3) > 0);
         }
         else
         {
            // A missing achievement gets a default row written through updateData, so later counts
            // and maps include it.
            lData = new AchievementData(pAchievementType);
            this.updateData(lData);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getAchievementData(" + pAchievementType + ") -> " + lData);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getAchievementData(" + pAchievementType + ") KO: " + pEx, pEx);
         throw new RuntimeException("getAchievementData(" + pAchievementType + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lData;
   }

   // ====================================================
   @Override
   @SuppressLint("UseSparseArrays")
   // ====================================================
   public final Map<Integer, AchievementData> getDataMap()
   // ====================================================
   {
      Map<Integer, AchievementData> lMap = null;
      Cursor lCursor = null;

      try
      {
         lMap = new HashMap<Integer, AchievementData>();

         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM achievements ORDER BY id;", new String[] {});

         // Rows come first. Then every known type still missing gets a default entry that is only
         // in the map and not written. The result therefore has one entry per stored or known
         // type.
         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            int lAchievementTypeId = lCursor.getInt(0);
            AchievementData lData = new AchievementData(Achievements.getAchievementType(lAchievementTypeId), lCursor.getInt(1), lCursor.getInt(2) > 0, lCursor.getInt(3) > 0);
            lMap.put(lAchievementTypeId, lData);
         }

         for (AchievementType lAchievementType : (Collection<AchievementType>) Achievements.getAchievementTypes())
         {
            if (lMap.get(lAchievementType.getId()) == null)
            {
               lMap.put(lAchievementType.getId(), new AchievementData(lAchievementType)); // Not in BDD yet
            }
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getAllAchievementData() -> " + lMap);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getAllAchievementData() KO: " + pEx, pEx);
         throw new RuntimeException("getAllAchievementData() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   @Override
   @SuppressLint("UseSparseArrays")
   // ====================================================
   public final Map<Integer, AchievementData> getDataMapFor(List pAchievementTypeList)
   // ====================================================
   {
      Map<Integer, AchievementData> lMap = null;
      Cursor lCursor = null;

      try
      {
         lMap = new HashMap<Integer, AchievementData>();

         StringBuffer lAchievementTypeIdListString = new StringBuffer();
         // Builds the id list for IN (...) from the requested types. For example, types with ids 2
         // and 7 give "2, 7".
         for (int ldx = 0; ldx < pAchievementTypeList.size(); ldx++)
         {
            AchievementType lAchievementType = (AchievementType) pAchievementTypeList.get(ldx);
            lAchievementTypeIdListString.append((ldx == 0) ? lAchievementType.getId() : (", " + lAchievementType.getId()));
         }

         String lSql = "SELECT * FROM achievements WHERE id IN (" + lAchievementTypeIdListString.toString() + ");";
         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            int lAchievementTypeId = lCursor.getInt(0);
            AchievementData lData = new AchievementData(Achievements.getAchievementType(lAchievementTypeId), lCursor.getInt(1), lCursor.getInt(2) > 0, lCursor.getInt(3) > 0);
            lMap.put(lAchievementTypeId, lData);
         }

         // Requested types with no row are added as unsaved defaults, so every requested id is a
         // key in the result.
         for (AchievementType lAchievementType : (List<AchievementType>) pAchievementTypeList)
         {
            if (lMap.get(lAchievementType.getId()) == null)
            {
               lMap.put(lAchievementType.getId(), new AchievementData(lAchievementType)); // Not in BDD yet
            }
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getAchievementData(" + pAchievementTypeList + ") -> " + lMap);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getAchievementData(" + pAchievementTypeList + ") KO: " + pEx, pEx);
         throw new RuntimeException("getAchievementData(" + pAchievementTypeList + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   @Override
   public final void updateData(AchievementData pData)
   // ====================================================
   {
      try
      {
         // A single save goes through the batch path, so it uses the same transaction and
         // statement code. A failure there is wrapped twice.
         this.updateDataAll(Arrays.asList(pData));

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateAchievementData(" + pData + ")");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateAchievementData(" + pData + ") KO: " + pEx, pEx);
         throw new RuntimeException("updateAchievementData(" + pData + ") KO: " + pEx, pEx);
      }
   }

   // ====================================================
   @Override
   public final void updateDataAll(Collection pDataSet)
   // ====================================================
   {
      SQLiteStatement lStatement = null;
      SQLiteDatabase lDb = null;

      try
      {
         lDb = this.dbHelper.getWritableDatabase();

         lDb.beginTransaction();
         // One compiled statement is reused for every item with fresh bindings, inside one
         // transaction, so the batch commits as a whole or not at all.
         lStatement = lDb.compileStatement("REPLACE INTO achievements (id, best_value, achieved, toast_shown) VALUES (?, ?, ?, ?);");

         for (AchievementData lData : (Collection<AchievementData>) pDataSet)
         {
            lStatement.bindLong(1, lData.type.getId());
            lStatement.bindLong(2, lData.bestValue);
            // Both booleans are stored as 1 or 0, which the readers turn back with a > 0 test.
            lStatement.bindLong(3, (lData.achieved ? 1 : 0));
            lStatement.bindLong(4, (lData.toastShown ? 1 : 0));
            lStatement.execute();
         }

         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateAchievementData(" + pDataSet + "')");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateAchievementData(" + pDataSet + "') KO: " + pEx, pEx);
         throw new RuntimeException("updateAchievementData(" + pDataSet + "') KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lStatement };
         this.closeAll(x);

         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }

   // ====================================================
   public final void setAllAchievementsAchieved()
   // ====================================================
   {
      SQLiteStatement lStatement = null;
      SQLiteDatabase lDb = null;

      try
      {
         lDb = this.dbHelper.getWritableDatabase();

         lDb.beginTransaction();
         // REPLACE deletes any conflicting row and inserts a new one, so best_value is not kept
         // from the old row and takes the column's default. Because toast_shown is set to 1, none
         // of these show up in getSparseData.
         lStatement = lDb.compileStatement("REPLACE INTO achievements (id, achieved, toast_shown) VALUES (?, 1, 1);");

         for (Integer lAchievementTypeId : (Collection<Integer>) Achievements.getAchievementTypeIds())
         {
            lStatement.bindLong(1, lAchievementTypeId);
            lStatement.execute();
         }

         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "setAllAchievementsAchieved()");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "setAllAchievementAchieved() KO: " + pEx, pEx);
         throw new RuntimeException("setAllAchievementAchieved() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lStatement };
         this.closeAll(x);

         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }

   // ====================================================
   @Override
   public final int getAchievedCount()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         // Counts achievements whose achieved flag is 1, whether or not their toast was shown.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM achievements WHERE achieved='1';", new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getTotalAchievementAchieved(true) -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getTotalAchievementAchieved(true) KO: " + pEx, pEx);
         throw new RuntimeException("getTotalAchievementAchieved(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   @Override
   public final int getUnlockCount()
   // ====================================================
   {
      int lResult = -1;
      Cursor lCursor = null;

      try
      {
         String lSelectClause = "SELECT COUNT(*) FROM achievements";
         // Counts only achievements that are both achieved and had their toast shown. Achieved
         // ones still waiting for a toast are left out.
         String lWhereClause = " WHERE achieved='1' AND toast_shown='1';";

         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSelectClause + lWhereClause, new String[] {});

         if (lCursor.moveToFirst())
         {
            lResult = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getTotalAchievedAchievementsToastShown(true) -> " + lResult);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getTotalAchievedAchievementsToastShown(true) KO: " + pEx, pEx);
         throw new RuntimeException("getTotalAchievedAchievementsToastShown(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lResult;
   }

   // ====================================================
   @Override
   public final SparseArray<AchievementData> getSparseData()
   // ====================================================
   {
      SparseArray<AchievementData> lMap = null;
      Cursor lCursor = null;

      try
      {
         lMap = new SparseArray<AchievementData>();

         // Selects achieved achievements whose toast has not been shown yet, keyed by achievement
         // id.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery(
               "SELECT * FROM achievements WHERE achieved='1' AND toast_shown='0';", new String[] {});

         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            lMap.put(lCursor.getInt(0), new AchievementData(Achievements.getAchievementType(lCursor.getInt(0)), lCursor.getInt(1), lCursor.getInt(2) > 0, lCursor.getInt(3) > 0));
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getAchievedAchievementDataWithUnshownToast() -> " + lMap);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getAchievedAchievementDataWithUnshownToast() KO: " + pEx, pEx);
         throw new RuntimeException("getAchievedAchievementDataWithUnshownToast() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   // TUTORIAL DATA
   // ====================================================

   // ====================================================
   public final boolean isTutorialSeen(TutorialType pTutorialType)
   // ====================================================
   {
      boolean lSeen = false;
      Cursor lCursor = null;

      try
      {
         // Tutorials are keyed by ordinal. With no row, the result stays false.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT seen FROM tutorials WHERE id='" + pTutorialType.ordinal() + "';",
               new String[] {});

         if (lCursor.moveToFirst())
         {
            lSeen = (lCursor.getInt(0) > 0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "isTutorialSeen(" + pTutorialType + ") -> " + lSeen);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "isTutorialSeen(" + pTutorialType + ") KO: " + pEx, pEx);
         throw new RuntimeException("isTutorialSeen(" + pTutorialType + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lSeen;
   }

   // ====================================================
   public final SparseBooleanArray areTutorialsSeen(List<TutorialType> pTutorialTypeList)
   // ====================================================
   {
      SparseBooleanArray lMap = null;
      Cursor lCursor = null;

      try
      {
         // Every requested tutorial starts as false in the map, and the stored rows overwrite
         // those entries. So the map covers every requested ordinal, including ones with no row.
         lMap = new SparseBooleanArray();

         StringBuffer lTutorialTypeIdListString = new StringBuffer();
         for (int ldx = 0; ldx < pTutorialTypeList.size(); ldx++)
         {
            TutorialType lTutorialType = pTutorialTypeList.get(ldx);
            lMap.put(lTutorialType.ordinal(), false);
            lTutorialTypeIdListString.append((ldx == 0) ? lTutorialType.ordinal() : (", " + lTutorialType.ordinal()));
         }

         String lSql = "SELECT id, seen FROM tutorials WHERE id IN (" + lTutorialTypeIdListString.toString() + ");";
         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            int lTutorialTypeId = lCursor.getInt(0);
            lMap.put(lTutorialTypeId, (lCursor.getInt(1) > 0));
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "areTutorialsSeen(" + pTutorialTypeList + ") -> " + lMap);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "areTutorialsSeen(" + pTutorialTypeList + ") KO: " + pEx, pEx);
         throw new RuntimeException("areTutorialsSeen(" + pTutorialTypeList + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   public final void setTutorialSeen(TutorialType pTutorialType)
   // ====================================================
   {
      try
      {
         // REPLACE marks a tutorial seen whether or not it already had a row.
         this.dbHelper.getWritableDatabase().execSQL(
               "REPLACE INTO tutorials (id, seen) VALUES ('" + pTutorialType.ordinal() + "', '1');", new String[] {});

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "setTutorialSeen(" + pTutorialType + ", true)");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "setTutorialSeen(" + pTutorialType + ", true) KO: " + pEx, pEx);
         throw new RuntimeException("setTutorialSeen(" + pTutorialType + ", true) KO: " + pEx, pEx);
      }
   }

   // ====================================================
   public final void setAllTutorialsSeen()
   // ====================================================
   {
      SQLiteStatement lStatement = null;
      SQLiteDatabase lDb = null;

      try
      {
         lDb = this.dbHelper.getWritableDatabase();

         lDb.beginTransaction();
         // Writes seen = 0 for every ordinal from 0 up to the number of TutorialType values, in
         // one transaction. Afterwards every known tutorial reads as not seen. Rows with other ids
         // are not touched.
         lStatement = lDb.compileStatement("REPLACE INTO tutorials (id, seen) VALUES (?, 0);");

         for (int ldx = 0; ldx < TutorialType.values().length; ldx++)
         {
            lStatement.bindLong(1, ldx);
            lStatement.execute();
         }

         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "setAllTutorialsSeen(false)");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "setAllTutorialSeen(false) KO: " + pEx, pEx);
         throw new RuntimeException("setAllTutorialSeen(false) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lStatement };
         this.closeAll(x);

         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }

   // ====================================================
   public final int getTotalTutorialsSeen()
   // ====================================================
   {
      // Starts at 0, unlike the -1 used by the other counters, so an empty cursor gives 0.
      int lTotal = 0;
      Cursor lCursor = null;

      try
      {
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM tutorials WHERE seen='1';", new String[] {});

         if (lCursor.moveToFirst())
         {
            lTotal = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getTotalTutorialsSeen(true) -> " + lTotal);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getTotalTutorialsSeen(true) KO: " + pEx, pEx);
         throw new RuntimeException("getTotalTutorialsSeen(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lTotal;
   }

   // ====================================================
   // REWARD DATA
   // ====================================================

   // ====================================================
   public final boolean isRewardEarned(PieceType pPiece)
   // ====================================================
   {
      boolean lEarned = false;
      Cursor lCursor = null;

      try
      {
         // Rewards are keyed by PieceType ordinal. With no row, the result is false.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT earned FROM rewards WHERE id='" + pPiece.ordinal() + "';", new String[] {});

         if (lCursor.moveToFirst())
         {
            lEarned = (lCursor.getInt(0) > 0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "isRewardEarned(" + pPiece + ") -> " + lEarned);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "isRewardEarned(" + pPiece + ") KO: " + pEx, pEx);
         throw new RuntimeException("isRewardEarned(" + pPiece + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lEarned;
   }

   // ====================================================
   public final SparseBooleanArray areRewardsEarned(Collection<PieceType> pPieceTypeList)
   // ====================================================
   {
      SparseBooleanArray lMap = null;
      Cursor lCursor = null;

      try
      {
         // Each requested piece starts as false and stored rows overwrite it, so every requested
         // ordinal is in the result.
         lMap = new SparseBooleanArray();

         StringBuffer lPieceTypeListString = new StringBuffer();
         boolean lFirst = true;

         for (PieceType lPieceType : pPieceTypeList)
         {
            lMap.put(lPieceType.ordinal(), false);
            lPieceTypeListString.append((lFirst ? "" : ", ") + lPieceType.ordinal());
            lFirst = false;
         }

         String lSql = "SELECT id, earned FROM rewards WHERE id IN (" + lPieceTypeListString.toString() + ");";
         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         for (int ldx = 0; lCursor.moveToPosition(ldx); ldx++)
         {
            int lPieceTypeId = lCursor.getInt(0);
            lMap.put(lPieceTypeId, (lCursor.getInt(1) > 0));
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "isRewardEarned(" + pPieceTypeList + ") -> " + lMap);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "areRewardEarned(" + pPieceTypeList + ") KO: " + pEx, pEx);
         throw new RuntimeException("areRewardEarned(" + pPieceTypeList + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lMap;
   }

   // ====================================================
   public final int getNbRewardEarned(Collection<PieceType> pPieceTypeList)
   // ====================================================
   {
      int lNbRewardEarned = 0;
      Cursor lCursor = null;

      try
      {
         StringBuffer lPieceTypeListString = new StringBuffer();
         boolean lFirst = true;

         for (PieceType lPieceType : pPieceTypeList)
         {
            lPieceTypeListString.append((lFirst ? "" : ", ") + lPieceType.ordinal());
            lFirst = false;
         }

         // Counts only the requested pieces that have earned = 1. For example, asking about three
         // pieces of which one has a row with earned = 1 gives 1.
         String lSql = "SELECT COUNT(*) FROM rewards WHERE id IN (" + lPieceTypeListString.toString() + ") AND earned='1';";
         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         // An empty cursor gives 0 instead of the -1 used elsewhere.
         lNbRewardEarned = (lCursor.moveToFirst()) ? lCursor.getInt(0) : 0;

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getNbRewardEarned(" + pPieceTypeList + ") -> " + lNbRewardEarned);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getNbRewardEarned(" + pPieceTypeList + ") KO: " + pEx, pEx);
         throw new RuntimeException("getNbRewardEarned(" + pPieceTypeList + ") KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lNbRewardEarned;
   }

   // ====================================================
   public final void setRewardsEarned(Collection<PieceType> pPieceTypeList)
   // ====================================================
   {
      SQLiteStatement lStatement = null;
      SQLiteDatabase lDb = null;

      try
      {
         lDb = this.dbHelper.getWritableDatabase();

         lDb.beginTransaction();
         // Each listed piece is marked earned within one transaction. Pieces not in the list keep
         // their rows.
         lStatement = lDb.compileStatement("REPLACE INTO rewards (id, earned) VALUES (?, 1);");

         for (PieceType lPieceType : pPieceTypeList)
         {
            lStatement.bindLong(1, lPieceType.ordinal());
            lStatement.execute();
         }

         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "setAllRewardsEarned(pIdList='" + pPieceTypeList + "', true)");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "setAllRewardEarned(pIdList='" + pPieceTypeList + "', true) KO: " + pEx, pEx);
         throw new RuntimeException("setAllRewardEarned(pIdList='" + pPieceTypeList + "', true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lStatement };
         this.closeAll(x);

         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }

   // ====================================================
   public final void setAllRewardsEarned()
   // ====================================================
   {
      SQLiteStatement lStatement = null;
      SQLiteDatabase lDb = null;

      try
      {
         lDb = this.dbHelper.getWritableDatabase();

         lDb.beginTransaction();
         lStatement = lDb.compileStatement("REPLACE INTO rewards (id, earned) VALUES (?, 1);");

         // Marks every ordinal from 0 up to the number of PieceType values as earned, in one
         // transaction.
         for (int ldx = 0; ldx < PieceType.values().length; ldx++)
         {
            lStatement.bindLong(1, ldx);
            lStatement.execute();
         }

         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "setAllRewardsEarned(true)");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "setAllRewardEarned(true) KO: " + pEx, pEx);
         throw new RuntimeException("setAllRewardEarned(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lStatement };
         this.closeAll(x);

         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }

   // ====================================================
   public final int getTotalRewardEarned()
   // ====================================================
   {
      int lTotal = -1;
      Cursor lCursor = null;

      try
      {
         // Counts rewards with earned = 1 across all ids.
         lCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM rewards WHERE earned='1';", new String[] {});

         if (lCursor.moveToFirst())
         {
            lTotal = lCursor.getInt(0);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getTotalRewardEarned(true) -> " + lTotal);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getTotalRewardEarned(true) KO: " + pEx, pEx);
         throw new RuntimeException("getTotalRewardEarned(true) KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lTotal;
   }

   // ====================================================
   // USER DATA
   // ====================================================

   // ====================================================
   public final UserData getUserData()
   // ====================================================
   {
      UserData lUserData = null;
      Cursor lCursor = null;

      try
      {
         // The database is read only when nothing is cached. Afterwards every call returns the
         // same cached object until clearCache() or resetAll clears it.
         if (this.cachedUserData == null)
         {
            // A change to this SELECT must be copied into the exact text that the SQLiteException
            // handler below matches. Otherwise the upgrade recovery no longer triggers.
            String lSql = "SELECT music_enabled, sound_enabled, hints_used, hints_left, " //
                  + "hint_bought_left_since_last_reset, " //
                  + "show_debug_status, high_quality_mode, " //
                  + "best_ranking_casual, best_ranking_challenge, best_ranking_community, best_ranking_all, " //
                  + "scoreloop_tos_accepted, all_boss_finished, all_levels_finished, all_achievements_earned, " //
                  + "matrix_bg_active_ingame, random_easy_finished, random_medium_finished, random_hard_finished, " //
                  + "ad_free_purchased, purchases_total_expense, username FROM userdata WHERE id=0;";

            lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

            if (lCursor.moveToFirst())
            {
               // Positions follow the SELECT list. Boolean columns are stored as 0 or 1 and read
               // with > 0, and the expense column is read as a float.
               this.cachedUserData = new UserData( //
                     lCursor.getInt(0) > 0, // music
                     lCursor.getInt(1) > 0, // sound
                     lCursor.getInt(2), // nb hints used
                     lCursor.getInt(3), // nb hints left
                     lCursor.getInt(4), // nb hint bought left
                     lCursor.getInt(5) > 0, // debug mode
                     lCursor.getInt(6) > 0, // high quality mode
                     lCursor.getInt(7), // best ranking casual
                     lCursor.getInt(8), // best ranking challenge
                     lCursor.getInt(9), // best ranking community
                     lCursor.getInt(10), // best ranking all
                     lCursor.getInt(11) > 0, // scoreloop ToS accepted
                     lCursor.getInt(12) > 0, // all bosses finished
                     lCursor.getInt(13) > 0, // all levels finished
                     lCursor.getInt(14) > 0, // all achievements earned
                     lCursor.getInt(15) > 0, // matrix bg active in-game
                     lCursor.getInt(16) > 0, // random easy finished
                     lCursor.getInt(17) > 0, // random medium finished
                     lCursor.getInt(18) > 0, // random hard finished
                     lCursor.getInt(19) > 0, // ad free purchased
                     lCursor.getFloat(20), // purchases total expense
                     lCursor.getString(21)); // username
            }
            else
            {
               // With no row for id 0, a default UserData is written at once, so later reads find
               // the row.
               this.cachedUserData = new UserData();
               this.writeUserData(this.cachedUserData);
            }

            // This runs only on a database load, not on a cache hit, and only while the flag is
            // set.
            if (this.hintUpdatePending.compareAndSet(true, false))
            {
               Map<Integer, AchievementData> lDataMap = this.getDataMap();
               int lEarnedHintByAchievement = 0;

               // Adds up the hint bonus of every achieved achievement. Because getDataMap includes
               // unsaved defaults for missing types, the loop covers every known type.
               for (Integer lAchievementTypeId : lDataMap.keySet())
               {
                  AchievementData lAchievementData = lDataMap.get(lAchievementTypeId);
                  if (lAchievementData.achieved)
                  {
                     lEarnedHintByAchievement += Achievements.getHintBonus(lAchievementData.type);
                  }
               }

               // The sum replaces the hints left rather than adding to them, and a sum of 0 leaves
               // the stored value as it is. For example, two achieved achievements with bonuses 3
               // and 5 set the hints left to 8.
               if (lEarnedHintByAchievement > 0)
               {
                  this.cachedUserData.nbHintsLeft = lEarnedHintByAchievement;
                  this.writeUserData(this.cachedUserData);
               }

               if (MisaTorLogger.isDebugEnabled())
               {
                  MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateCachedUserDataHintsFromVersion7To8() achievement with hint added -> lEarnedHintByAchievement="
                        + lEarnedHintByAchievement);
               }
            }

            if (MisaTorLogger.isDebugEnabled())
            {
               MisaTorLogger.debugWithTag(GameDatabase.TAG, "getUserData() -> new " + this.cachedUserData);
            }
         }
         else
         {
            if (MisaTorLogger.isDebugEnabled())
            {
               MisaTorLogger.debugWithTag(GameDatabase.TAG, "getUserData() -> cached " + this.cachedUserData);
            }
         }

         // Callers get the cached instance itself, so their changes are what saveCachedUserData
         // later writes.
         lUserData = this.cachedUserData;
      }
      catch (SQLiteException pSQLiteEx)
      {
         // This branch needs both the missing random_easy_finished column and the exact query
         // text. Any other SQLite error goes to the else branch.
         if (pSQLiteEx.getMessage() != null
               && pSQLiteEx.getMessage().contains("no such column: random_easy_finished")
               && pSQLiteEx
                     .getMessage()
                     .contains(
                           "while compiling: SELECT music_enabled, sound_enabled, hints_used, hints_left, hint_bought_left_since_last_reset, show_debug_status, high_quality_mode, best_ranking_casual, best_ranking_challenge, best_ranking_community, best_ranking_all, scoreloop_tos_accepted, all_boss_finished, all_levels_finished, all_achievements_earned, matrix_bg_active_ingame, random_easy_finished, random_medium_finished, random_hard_finished, ad_free_purchased, purchases_total_expense, username FROM userdata WHERE id=0;"))
         {
            try
            {
               // Runs the helper's 8-to-9 upgrade on the writable database, which is expected to
               // add the missing columns. The recursive call then retries the whole read and fills
               // the cache.
               this.dbHelper.onUpgrade(this.dbHelper.getWritableDatabase(), 8, 9);
               ACRA.getErrorReporter().a(
                     new RuntimeException("getUserData() 'no such column: random_easy_finished' occured and upgrade script 8->9 executed successfully"));
               lUserData = this.getUserData();
            }
            catch (Exception pEx)
            {
               ACRA.getErrorReporter().a("hiddenException: ", "getUserData() KO: " + pEx);
               MisaTorLogger.logError(GameDatabase.TAG, "getUserData() KO: " + pEx, pEx);
               // A failure during this recovery is logged and wrapped here. The outer catch
               // (Exception) does not see it, because Java never hands an exception thrown in one
               // catch block to a sibling catch block.
               throw new RuntimeException("getUserData() KO: " + pEx, pEx);
            }
         }
         else
         {
            // Other SQLite errors are rethrown as they are, without the logging and wrapping that
            // the next handler applies to everything else.
            throw pSQLiteEx;
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getUserData() KO: " + pEx, pEx);
         throw new RuntimeException("getUserData() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lUserData;
   }

   // ====================================================
   public final void saveCachedUserData()
   // ====================================================
   {
      try
      {
         // getUserData must have filled the cache first. Otherwise this throws, and the catch
         // below turns it into a RuntimeException.
         if (this.cachedUserData == null)
         {
            throw new IllegalStateException("updateUserData() KO: no cached UserData !");
         }

         // Writes the cached object, which includes any changes callers made to the instance
         // returned by getUserData.
         this.writeUserData(this.cachedUserData);
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateUserData() KO: " + pEx, pEx);
         throw new RuntimeException("updateUserData() KO: " + pEx, pEx);
      }
   }

   // ====================================================
   public final void writeUserData(UserData pUserData)
   // ====================================================
   {
      try
      {
         // The username is bound as an argument so that quotes in it stay valid SQL
         String lUpdateClause = "REPLACE INTO userdata (id, music_enabled, sound_enabled, " //
               + "hints_used, hints_left, show_debug_status, " //
               + "high_quality_mode, best_ranking_casual, best_ranking_challenge, best_ranking_all, " // 
               + "scoreloop_tos_accepted, all_boss_finished, all_levels_finished, all_achievements_earned, " //
               + "matrix_bg_active_ingame, ad_free_purchased, purchases_total_expense, username, best_ranking_community, " //
               + "hint_bought_left_since_last_reset, random_easy_finished, random_medium_finished, random_hard_finished) VALUES (" //
               + "0, '%d', '%d', '%d', '%d', '%d', " //
               + "'%d', '%d', '%d', '%d', " //
               + "'%d', '%d', '%d', '%d', '%d', '%d', " //
               + "'%f', ?, '%d', ?, ?, ?, ?);";
         // The literal 0 in fifth place fills show_debug_status, so every write stores that flag
         // as off whatever the UserData holds. '%f' with Locale.ENGLISH writes six decimals with a
         // dot, so 4.99 becomes 4.990000.
         String lSql = String.format(Locale.ENGLISH, lUpdateClause, new Object[] { pUserData.musicEnabled ? 1 : 0, pUserData.soundEnabled ? 1 : 0, pUserData.nbHintsUsed, //
               pUserData.nbHintsLeft, 0, //
               pUserData.highQualityMode ? 1 : 0, pUserData.bestRankingCasual, pUserData.bestRankingChallenge, pUserData.bestRankingAll, //
               pUserData.scoreloopToSAccepted ? 1 : 0, pUserData.allBossFinished ? 1 : 0, pUserData.allLevelsFinished ? 1 : 0, pUserData.allAchievementsEarned ? 1 : 0, //
               pUserData.matrixBgActiveInGame ? 1 : 0, pUserData.isAdFree() ? 1 : 0, pUserData.purchasesTotalExpenseInUsd, //
               pUserData.bestRankingRandom }); // best_ranking_community
         
         // The username is bound to the first ? placeholder. A null username is stored as the
         // text "null". The bought hints and the random mode flags fill the last four.
         this.dbHelper.getWritableDatabase().execSQL(lSql, new Object[] { String.valueOf(pUserData.username),
               pUserData.nbHintBoughtLeftAfterLastReset, pUserData.introSeen ? 1 : 0, pUserData.tutorialCompleted ? 1 : 0,
               pUserData.reviewRequested ? 1 : 0 });

         // No cache update happens here. If pUserData is not the cached instance, the cache keeps
         // its old values until clearCache().
         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateUserData(" + pUserData + ")");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateUserData(" + pUserData + ") KO: " + pEx, pEx);
         throw new RuntimeException("updateUserData(" + pUserData + ") KO: " + pEx, pEx);
      }
   }

   // ====================================================
   // RANDOM MODE DATA
   // ====================================================

   // ====================================================
   public final RandomModeData getRandomModeData()
   // ====================================================
   {
      RandomModeData lData = null;
      Cursor lCursor = null;

      try
      {
         // The random-mode data is one row with id 0 and is not cached, so each call queries
         // again.
         String lSelectClause = "SELECT nb_level_finished, total_score, total_stars, total_perfects, best_score";
         String lFromClause = " FROM random_mode_data";
         String lWhereClause = " WHERE id=0;";
         String lSql = lSelectClause + lFromClause + lWhereClause;

         lCursor = this.dbHelper.getReadableDatabase().rawQuery(lSql, new String[] {});

         if (lCursor.moveToFirst())
         {
            lData = new RandomModeData( //
                  lCursor.getInt(0), // nb level finished
                  lCursor.getInt(1), // total score
                  lCursor.getInt(2), // total stars
                  lCursor.getInt(3), // total perfects
                  lCursor.getInt(4)); // best score
         }
         else
         {
            // With no row, a zeroed default is written at once, so the next read finds it.
            lData = new RandomModeData();
            this.updateRandomModeData(lData);
         }

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "getRandomModeData() -> " + lData);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "getRandomModeData() KO: " + pEx, pEx);
         throw new RuntimeException("getRandomModeData() KO: " + pEx, pEx);
      }
      finally
      {
         Object[] x = new Object[] { lCursor };
         this.closeAll(x);
      }

      return lData;
   }

   // ====================================================
   public final void updateRandomModeData(RandomModeData pRandomModeData)
   // ====================================================
   {
      try
      {
         // REPLACE on id 0 keeps exactly one random-mode row however many times this runs.
         String lReplaceClause = "REPLACE INTO random_mode_data (id, " //
               + "nb_level_finished, total_score, total_stars, total_perfects, best_score) VALUES (" //
               + "0, '%d', '%d', '%d', '%d', '%d');";
         String lSql = String.format(Locale.ENGLISH, lReplaceClause, new Object[] { pRandomModeData.nbLevelFinished, pRandomModeData.totalScore, //
               pRandomModeData.totalStars, pRandomModeData.totalPerfects, pRandomModeData.bestScore });

         this.dbHelper.getWritableDatabase().execSQL(lSql, new String[] {});

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "updateRandomModeData(" + pRandomModeData + ")");
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "updateRandomModeData(" + pRandomModeData + ") KO: " + pEx, pEx);
         throw new RuntimeException("updateRandomModeData(" + pRandomModeData + ") KO: " + pEx, pEx);
      }
   }

   // ====================================================
   // OTHER METHODS
   // ====================================================

   // ====================================================
   public final void resetAll()
   // ====================================================
   {
      SQLiteDatabase lDb = null;

      try
      {
         // The transaction is opened before the user data is touched, so the DELETE statements
         // below run on lDb and commit or roll back together.
         lDb = this.dbHelper.getWritableDatabase();
         lDb.beginTransaction();

         // This may load the row from the database, or write a default one if none exists. Either
         // way it returns the cached instance, so the edits below also change the cache.
         UserData lUserData = this.getUserData();
         
         lUserData.allBossFinished = false;
         lUserData.allLevelsFinished = false;
         lUserData.allAchievementsEarned = false;
         
         lUserData.updateBestRankingAll(-1);
         lUserData.updateBestRankingChallenge(-1);
         lUserData.updateBestRankingCasual(-1);
         lUserData.updateBestRankingRandom(-1);
         
         int lNbHintLeftBefore = lUserData.nbHintsLeft;
         // Hints left are capped at the bought hints still counted since the last reset, and both
         // fields end up equal. For example, 12 left with 5 bought gives 5 and 5, while 3 left
         // with 5 bought gives 3 and 3.
         int lNbHintLeftAfter = Math.min(lUserData.nbHintBoughtLeftAfterLastReset, lNbHintLeftBefore);
         
         lUserData.nbHintsLeft = lNbHintLeftAfter; 
         lUserData.nbHintBoughtLeftAfterLastReset = lNbHintLeftAfter;
         
         this.writeUserData(lUserData);

         // Delete all challenge level data
         lDb.execSQL("DELETE FROM challenge_levels;");

         // Delete all community level data
         lDb.execSQL("DELETE FROM community_levels;");
         // The cached community level would describe a row that no longer exists, so it is
         // dropped.
         this.cachedCommunityLevel = null;

         // Delete all random mode data
         lDb.execSQL("DELETE FROM random_mode_data;");

         // Delete achievements data
         lDb.execSQL("DELETE FROM achievements;");

         // Delete tutorial data
         lDb.execSQL("DELETE FROM tutorials;");

         // Delete previous rewards
         lDb.execSQL("DELETE FROM rewards;");

         // Only once this point is reached does endTransaction commit the deletes. After the
         // reset, getters that create defaults, such as getChallengeLevelData, findData and
         // getRandomModeData, write fresh rows again on their next call.
         lDb.setTransactionSuccessful();

         if (MisaTorLogger.isDebugEnabled())
         {
            MisaTorLogger.debugWithTag(GameDatabase.TAG, "resetAll() with lHintLeft: " + lNbHintLeftBefore + "->" + lNbHintLeftAfter);
         }
      }
      catch (Exception pEx)
      {
         MisaTorLogger.logError(GameDatabase.TAG, "resetAll() KO: " + pEx, pEx);
         throw new RuntimeException("resetAll() KO: " + pEx, pEx);
      }
      finally
      {
         // inTransaction() guards endTransaction for the case where getWritableDatabase or
         // beginTransaction itself failed.
         if (lDb != null && lDb.inTransaction())
         {
            lDb.endTransaction();
         }
      }
   }
}
