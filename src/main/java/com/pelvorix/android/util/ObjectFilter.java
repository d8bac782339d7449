/*
 * A yes-or-no test on any object, answered by accept.
 */
package com.pelvorix.android.util;

public interface ObjectFilter {
    boolean accept(Object obj);
}
