// Stand-in for the ad service's AdListener: only the event that the app handles.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
