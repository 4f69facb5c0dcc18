/*
 * Plain JUnit checks of Utils: an address with a dotted domain counts as email, and a run of
 * digits passes the phone check while text with a space and a hyphen fails it.
 */
package com.symevia.chinese.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void isEmail() {
        assertTrue(Utils.isEmail("guest.name@example.com"));
        assertFalse(Utils.isEmail("guest.name@example"));
    }

    @Test
    public void isPhonePatten() {
        assertTrue(Utils.isPhonePatten("8613800138000"));
        assertFalse(Utils.isPhonePatten("86 138-0013"));
    }
}
