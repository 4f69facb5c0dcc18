package com.symevia.chinese.api.place;

/**
 * Element of DetailProduct.nightlyPrices; nothing reads its fields yet.
 */
public class NightlyPrice {
}
