// Stand-in for Facebook Audience Network's Ad: a marker for the ad passed to listeners; loads answer no fill.
package com.facebook.ads;

public interface Ad {
}
