// Stand-in for Facebook Audience Network's Ad: plain ad stand-in, no network.
package com.facebook.ads;

/**
 * Declares no methods; the SDK's Ad declares destroy and getPlacementId, among others.
 */
public interface Ad {
}
