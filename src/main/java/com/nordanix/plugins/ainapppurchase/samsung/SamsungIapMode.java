/*
 * Chooses live billing or one of two development test outcomes.
 */
package com.nordanix.plugins.ainapppurchase.samsung;

public enum SamsungIapMode {
    LIVE,
    DEVELOPMENT_TEST_SUCCESS,
    DEVELOPMENT_TEST_FAIL
}
