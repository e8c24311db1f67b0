// Stand-in for Crashlytics (com.crashlytics.android), which is not served: the crash-report kit given
// to Fabric.with. It reports nothing (no crash-report service can be reached from here).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
