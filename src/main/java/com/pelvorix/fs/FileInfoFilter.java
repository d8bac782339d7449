/*
 * A single test that decides whether a listing entry is accepted.
 */
package com.pelvorix.fs;

public interface FileInfoFilter {
    boolean accept(FileInfo file);
}
