// Stand-in for AndEngine's AutoWrap.
package org.andengine.c.g;

public enum a_2 {
    NONE, WORDS
}
