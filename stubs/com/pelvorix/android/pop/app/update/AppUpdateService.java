package com.pelvorix.android.pop.app.update;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's update service, which is not rebuilt: it knows of no update.
 * A test may set its answer, or make it fail as an unreachable store does.
 */
public class AppUpdateService {

    private static List<String> answer = new ArrayList<>();
    private static IOException failure;

    public static void setAnswer(List<String> packageNames, IOException error) {
        answer = packageNames;
        failure = error;
    }

    /** Returns those of the given packages that have a newer version in the store. */
    public static List<String> findUpdates(List<String> packageNames) throws IOException {
        if (failure != null) {
            throw failure;
        }
        List<String> updates = new ArrayList<>(answer);
        updates.retainAll(packageNames);
        return updates;
    }
}
