package com.ralnerel.swapps.launcherwear;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The phone start: `./start phone` (README). Runs PhoneActivity in the host, linked to a watch run on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
    @Test
    public void run() throws Exception {
        WatchStart.link("47001", "47002", "phone");
        Host host = new Host("phone", new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class));
        host.runFor(Duration.ofSeconds(Long.getLong("start.seconds", 60)));
        host.report("phone");
    }
}
