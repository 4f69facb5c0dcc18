/*
 * Declares an empty public class with no fields or methods.
 */
package com.symevia.chinese.view.order.pay;

public class PayFlow {
}
