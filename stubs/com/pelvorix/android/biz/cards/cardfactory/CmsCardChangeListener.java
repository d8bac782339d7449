package com.pelvorix.android.biz.cards.cardfactory;

/**
 * Stand-in for the server-fed content cards, which are not rebuilt: a listener for card changes.
 * No card ever changes.
 */
public interface CmsCardChangeListener {
}
