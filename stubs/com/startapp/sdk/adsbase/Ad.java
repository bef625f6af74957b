/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): the ad handed to listeners.
 */
package com.startapp.sdk.adsbase;

public class Ad {
}
