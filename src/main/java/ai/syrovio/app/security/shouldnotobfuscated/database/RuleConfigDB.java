package ai.syrovio.app.security.shouldnotobfuscated.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The rules the SDK was configured with.
 */
@Database(entities = {RuleConfigEntity.class}, version = 1, exportSchema = false)
public abstract class RuleConfigDB extends RoomDatabase {
}
