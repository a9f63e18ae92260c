/*
 * Stand-in for the ad SDK's ad request: it carries nothing, since no ad network can be reached
 * here.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
