package app.core;

/** A job that copies bytes and reports them to its TransferListener. */
public abstract class TransferTask {
    protected final TransferListener.TransferProgress progress = new TransferListener.TransferProgress();
    protected TransferListener transferListener;
    private long startTime;

    public void setTransferListener(TransferListener listener) {
        transferListener = listener;
    }

    protected void setStage(int stage) {
        progress.stage = stage;
        startTime = System.currentTimeMillis();
        notifyProgress();
    }

    /** Counts n more bytes of the item name. */
    public void addDone(String name, int n) {
        progress.name = name;
        progress.done += n;
        long ms = System.currentTimeMillis() - startTime;
        progress.speed = ms > 0 ? (int) (progress.done * 1000 / ms) : 0;
        notifyProgress();
    }

    protected void notifyProgress() {
        if (transferListener != null) {
            transferListener.onProgress(this, progress);
        }
    }
}
