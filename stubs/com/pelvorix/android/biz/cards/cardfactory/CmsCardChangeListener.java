package com.pelvorix.android.biz.cards.cardfactory;

/**
 * Stand-in for the listener of the server-fed content cards, which are not rebuilt: the cards
 * never change, so it has nothing to call.
 */
public interface CmsCardChangeListener {
}
