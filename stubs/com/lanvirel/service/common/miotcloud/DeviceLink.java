// Stand-in glue: where the device cloud (MiotCloudServer) and the app's server (server/PipeServer)
// in this process meet, as the real backend keeps the two in step. A PipeServer watch's mfdid is
// its did in the cloud and a member's XiaomiId its cloud user id; each change the cloud makes to
// who holds a device waits here until the server's next request applies it to the families.
package com.lanvirel.service.common.miotcloud;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DeviceLink {
    /** The user now holds the device (bound or shared to it) or no longer does. */
    public static class Change {
        public final String did;
        public final String userId;
        public final boolean holds;

        Change(String did, String userId, boolean holds) {
            this.did = did;
            this.userId = userId;
            this.holds = holds;
        }
    }

    private static final Queue<Change> changes = new ConcurrentLinkedQueue<>();

    static void changed(String did, String userId, boolean holds) {
        changes.add(new Change(did, userId, holds));
    }

    static void clear() {
        changes.clear();
    }

    /** The oldest change not yet applied, or null. */
    public static Change next() {
        return changes.poll();
    }
}
