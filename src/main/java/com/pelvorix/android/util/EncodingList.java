package com.pelvorix.android.util;

/** File name encodings of archives; the first is the default. */
public class EncodingList {
    public static final String[] ENCODINGS = {"UTF-8", "GBK", "Big5", "Shift_JIS", "EUC-KR", "windows-1251", "ISO-8859-1"};
}
