// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

/** Callbacks for an ad. This stand-in serves no ad, so onAdLoaded is never called. */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
