package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What one step of an analysis found: a title, a summary line and its entries.
 */
public class AnalysisResult {
    public int id;
    public String title;
    public String summary;
    public List<Entry> entries = new ArrayList<>();

    public AnalysisResult(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public static class Entry {
        public String name;
        public String detail;
        /** Image shown for the entry; null shows the plain icon. */
        public String imageUri;

        public Entry(String name, String detail, String imageUri) {
            this.name = name;
            this.detail = detail;
            this.imageUri = imageUri;
        }
    }
}
