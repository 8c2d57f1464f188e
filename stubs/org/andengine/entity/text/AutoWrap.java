// Stand-in for AndEngine's AutoWrap under its real name (mapped onto the obfuscated c.g.a_2 by name).
package org.andengine.entity.text;

public enum AutoWrap {
    WORDS
}
