/* Stand-in for the Google Mobile Ads SDK, which no registry that this project reaches serves: no ad network here. */
package com.google.android.gms.ads.initialization;

/**
 * A class here; the SDK's is an interface that reports adapter statuses.
 */
public class InitializationStatus {
}
