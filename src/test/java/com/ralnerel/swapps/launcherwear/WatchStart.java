package com.ralnerel.swapps.launcherwear;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The watch start: `./start watch` (README). Runs WearActivity2 in the host, linked to a phone run on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class WatchStart {
    @Test
    public void run() throws Exception {
        link("47002", "47001", "watch");
        Host host = new Host("watch", new Intent(RuntimeEnvironment.getApplication(), WearActivity2.class));
        host.runFor(Duration.ofSeconds(Long.getLong("start.seconds", 60)));
        host.report("watch");
    }

    /** The Wear link's ports (stubs' WearLink), unless given on the command line. */
    static void link(String port, String peerPort, String name) {
        if (System.getProperty("wear.port") == null) {
            System.setProperty("wear.port", port);
            System.setProperty("wear.peer.port", peerPort);
            System.setProperty("wear.node.name", name);
        }
    }
}
