// Stand-in for AdMob's Ad: what an ad listener is told about.
package com.google.ads;

public interface Ad {
}
