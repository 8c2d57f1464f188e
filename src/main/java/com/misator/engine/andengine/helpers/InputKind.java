package com.misator.engine.andengine.helpers;

/**
 * The list of possible inputs for a text field.
 */
public enum InputKind {

    /**
     * createTextField gives any value not listed in its branches, and null, the NORMAL input type.
     */
    NORMAL, PASSWORD, EMAIL, NUMBER, PHONE_NUMBER
}
