package app.core;

/** Hears the progress of a TransferTask. */
public interface TransferListener {

    void onProgress(TransferTask task, TransferProgress progress);

    class TransferProgress {
        /** 1 = counting the files, 2 = copying, 3 = deleting the source, 4 = connecting. */
        public int stage;
        /** taskMode: counted in items (taskTotal/taskDone, subTotal/subDone for the current one), else in bytes (total/done). */
        public boolean taskMode;
        public long taskTotal;
        public long taskDone;
        public long subTotal;
        public long subDone;
        public long total;
        public long done;
        /** Bytes per second. */
        public int speed;
        /** The item being copied. */
        public String name;
    }
}
