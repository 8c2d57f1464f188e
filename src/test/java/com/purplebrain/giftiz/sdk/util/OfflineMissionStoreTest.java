/*
 * Checks that a mission completed while requests fail is stored by OfflineMissionStore and sent
 * again by OfflineRefreshTask. The app is marked debuggable so "GDK" log lines appear.
 * missionComplete runs, and once its failure is logged the store must report the mission and
 * exactly one distinct request message. A refresh task on a second activity must then log a
 * second, distinct request message.
 */
package com.purplebrain.giftiz.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.purplebrain.giftiz.sdk.GiftizSdk;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OfflineMissionStoreTest {

    @Test
    public void missionCompletedWithoutNetworkIsKeptAndSentAgainOnRefresh() throws Exception {
        // DebugLog writes only for a debuggable application; its lines show each attempt.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();

        GiftizSdk.missionComplete(first);
        assertTrue("the attempt fails offline", waitFor("Exception in Request : MissionCompleteRequest", 1));
        // Pending main-looper tasks run before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OfflineMissionStore.isMissionComplete(first));
        assertEquals(1, missionRequests().size());

        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        new OfflineRefreshTask(later).run();
        // Two distinct request messages are needed. A repeat of the first message does not count,
        // because missionRequests keeps them in a set.
        assertTrue("a new request sends the kept mission", waitFor("LaunchRequest : MissionCompleteRequest", 2));
    }

    /** Waits until the log holds the line, and at least the given number of mission requests. */
    private static boolean waitFor(String line, int requests) throws InterruptedException {
        // At most 400 polls 50 ms apart. The line and the request count must both be satisfied in
        // the same poll.
        for (int i = 0; i < 400; i++) {
            boolean found = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDK")) {
                // found is set if any logged message starts with the line, not only the last one.
                found |= item.msg.startsWith(line);
            }
            if (found && missionRequests().size() >= requests) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The distinct mission request objects whose attempts were logged. */
    private static Set<String> missionRequests() {
        // A HashSet, so the same message logged more than once counts once.
        Set<String> requests = new HashSet<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDK")) {
            if (item.msg.startsWith("LaunchRequest : MissionCompleteRequest - ")) {
                requests.add(item.msg);
            }
        }
        return requests;
    }
}
