// Stand-in for com.google.android.gms.common.api.Api (Google Play services): the API token given to
// GoogleApiClient.Builder.addApi (Wearable.API). See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {}

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {}
        }
    }
}
