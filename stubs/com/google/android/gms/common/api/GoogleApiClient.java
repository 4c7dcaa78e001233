// Stand-in for the sign-in service's client: the handle that a signed-in player's calls carry.
package com.google.android.gms.common.api;

/**
 * Concrete and empty here; the real client is abstract and built with GoogleApiClient.Builder.
 */
public class GoogleApiClient {
}
