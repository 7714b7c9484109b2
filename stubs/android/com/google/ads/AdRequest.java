/*
 * Stand-in for the ad service's AdRequest (no ad SDK is served here): a request that asks for
 * nothing.
 */
package com.google.ads;

public class AdRequest {
}
