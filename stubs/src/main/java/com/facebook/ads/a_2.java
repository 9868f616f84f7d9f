// Stand-in for Facebook Audience Network's obfuscated Ad (a_2): a marker for the ad passed to listeners; loads answer no fill.
package com.facebook.ads;

public interface a_2 {
}
