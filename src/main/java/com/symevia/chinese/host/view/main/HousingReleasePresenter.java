package com.symevia.chinese.host.view.main;

/**
 * Declares no fields or methods.
 */
public class HousingReleasePresenter {
}
