/*
 * Declares an empty class with no fields or methods.
 */
package com.symevia.chinese.view.order;

public class OrderPriceNote {
}
