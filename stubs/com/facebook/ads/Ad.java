/*
 * Stand-in for Facebook Audience Network: an ad, as listeners receive it.
 */
package com.facebook.ads;

public interface Ad {
}
