package com.misator.engine.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.misator.engine.market.ChainedRuntimeException;
import com.misator.engine.market.EngineUtils;
import com.misator.standin.GameServerStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBackupTest {

    private static final String URL = "https://backup.example/db/backup.php";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    @After
    public void stopServer() {
        GameServerStandIn.stop();
    }

    @Test
    public void backedUpFileIsRestoredOverALaterVersion() throws Exception {
        final File lDb = context.getDatabasePath("megaflux");
        // The databases folder may not exist yet in a new Robolectric application, so it is made
        // before the file is written.
        lDb.getParentFile().mkdirs();
        final byte[] lSaved = "saved progress".getBytes(StandardCharsets.UTF_8);
        Files.write(lDb.toPath(), lSaved);

        DatabaseBackup.backup(context, URL, "megaflux_db11", "megaflux");
        assertArrayEquals(lSaved, GameServerStandIn.backupOf(EngineUtils.getDeviceUuid(context), "megaflux_db11"));

        // The file is changed after the backup, so the restore has to overwrite it rather than
        // leave it.
        Files.write(lDb.toPath(), "later progress".getBytes(StandardCharsets.UTF_8));
        DatabaseBackup.restore(context, URL, "megaflux_db11", "megaflux");
        assertArrayEquals(lSaved, Files.readAllBytes(lDb.toPath()));
    }

    @Test
    public void restoringWithNoBackupOnTheServerTellsTheFileIsMissing() {
        try {
            DatabaseBackup.restore(context, URL, "megaflux_db11", "megaflux");
            fail();
        } catch (ChainedRuntimeException e) {
            assertEquals("Restore KO: file not found on server !", e.getMessage());
        }
    }
}
