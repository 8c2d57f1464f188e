package com.misator.engine.managers.billing.v2;

/**
 * The response codes of the Market billing service (v2), in the order of their int values.
 */
public enum ResponseCode {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    /** The code of an int value; an unknown value is RESULT_ERROR. */
    public static ResponseCode valueOf(final int pValue) {
        final ResponseCode[] lValues = values();
        return pValue >= 0 && pValue < lValues.length ? lValues[pValue] : RESULT_ERROR;
    }
}
