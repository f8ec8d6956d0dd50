package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Not a test: remakes src/main/assets/valrira.db, the database the first start copies, with the
 * app's own schema (Database.onCreate at the current version) and one place without a fixed
 * location. Run it after a schema change (README).
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultDBMaker {

    @Test
    public void make() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Database.createInstance(context);
        ContentValues home = new ContentValues();
        home.put("name", "Home");
        home.put("type", PubDBDriver.TYPE_BOTTLE);
        Database.getInstance().insertOrThrow(PubDBDriver.TABLE_NAME, null, home);
        Database.getInstance().execSQL("PRAGMA page_size = 1024");
        Database.getInstance().execSQL("VACUUM");
        Database.doDBMaintenanceAction(context, () -> Files.copy(context.getDatabasePath(Database.DATABASE_NAME).toPath(),
                Paths.get("src/main/assets/valrira.db"), StandardCopyOption.REPLACE_EXISTING));
    }
}
