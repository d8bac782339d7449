package com.pelvorix.android.biz.cards.cardfactory;

import android.util.Log;

/**
 * Stand-in for the server-fed content cards, which are not rebuilt: load() fetches nothing and
 * only logs the page it was asked for.
 */
public class CardLoader {

    private static final CardLoader INSTANCE = new CardLoader();

    public static CardLoader getInstance() {
        return INSTANCE;
    }

    public void load(String page) {
        Log.i("CardLoader", "load cards: " + page);
    }
}
