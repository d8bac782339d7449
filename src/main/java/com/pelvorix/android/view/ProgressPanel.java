/*
 * Shows the progress of a transfer in an inflated panel. Each setter stores its value in a field
 * and posts a message id to the handler, and the handler later reads that field and updates the
 * message text, progress bar, percentage, done and total sizes, and speed. The transferListener
 * turns each TransferProgress report into calls to these setters. Because the handler reads the
 * fields when it runs, not when the message is posted, a later setter call can change what an
 * earlier queued message shows. The total should be set before done values so that both are scaled
 * by the same divisor.
 */
package com.pelvorix.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.TextUtil;
import com.pelvorix.fs.util.SizeFormatter;
import com.file.android.filemanager.R;

import app.core.TransferListener;
import app.core.TransferTask;

import java.math.BigDecimal;

public class ProgressPanel extends BasePanel {

    /**
     * Message ids carried in Message.what; the handler's switch picks the view update for each id.
     */
    private static final int MSG_TOTAL = 1;
    private static final int MSG_SPEED = 3;
    private static final int MSG_DONE = 4;
    private static final int MSG_MESSAGE = 5;
    private static final int MSG_INDETERMINATE = 6;
    private static final int MSG_SUB_TOTAL = 7;
    private static final int MSG_SUB_DONE = 8;
    private static final int MSG_FIXED_MSG = 9;
    private static final int MSG_RESET = 10;

    /**
     * Written by the setters on the caller's thread and read by the handler when its messages run.
     */
    private long totalSize = 0;
    private long doneSize = 0;
    private long subTotalSize;
    private long subDoneSize;
    private int speed;

    public TextView messageView;
    private ProgressBar progressBar;
    public TextView percentView;
    public TextView completedView;
    public TextView totalView;
    private View footPercentView;
    private View footSpeedView;
    public TextView speedView;
    private String message;
    /**
     * Once true, MSG_MESSAGE and progress-name updates no longer replace the message text.
     */
    private boolean fixedMessage;
    /**
     * Chooses SizeFormatter output over plain digits for every size and speed the handler shows.
     */
    boolean humanReadableSizes = true;


    public void setTotal(long size) {
        this.totalSize = size;
        this.handler.sendEmptyMessage(MSG_TOTAL);
    }

    public void setDone(long size) {
        this.doneSize = size;
        this.handler.sendEmptyMessage(MSG_DONE);
    }

    public void setSubTotal(long size) {
        this.subTotalSize = size;
        this.handler.sendEmptyMessage(MSG_SUB_TOTAL);
    }

    public void setSubDone(long size) {
        this.subDoneSize = size;
        this.handler.sendEmptyMessage(MSG_SUB_DONE);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        this.handler.sendEmptyMessage(MSG_SPEED);
    }

    @Override
    protected int getLayout() {
        return R.layout.progress;
    }

    /**
     * A non-null message is shown at once, marked fixed so later progress text cannot overwrite
     * it, and allowed to wrap over several lines.
     */
    public ProgressPanel(Context context, ViewGroup parent, String message) {
        super(context, parent, parent == null);

        messageView = (TextView) findView(R.id.message);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        percentView = (TextView) findView(R.id.precent);
        completedView = (TextView) findView(R.id.completed);
        totalView = (TextView) findView(R.id.total);
        speedView = (TextView) findView(R.id.speed);
        footPercentView = findView(R.id.foot_percent);
        footSpeedView = findView(R.id.foot_speed);

        if (message != null) {
            fixedMessage = true;
            messageView.setText(message);
            messageView.setSingleLine(false);
        }
    }

    public void showIndeterminate() {
        this.handler.sendEmptyMessage(MSG_INDETERMINATE);
    }

    public void setMessage(String message) {
        this.message = message;
        this.handler.sendEmptyMessage(MSG_MESSAGE);
    }

    /**
     * Returns null for an empty name; otherwise the text comes from AppTypeChecker. Being
     * protected, subclasses can change the text used for progress messages.
     */
    protected String describeProgress(TransferListener.TransferProgress progress) {
        if (TextUtil.isEmpty(progress.name)) {
            return null;
        }
        return AppTypeChecker.getDisplayName(progress.name);
    }

    /**
     * Returns a percentage rounded half-up to two places, for example 1 of 3 gives 33.33, which
     * the handler truncates to 33. A zero denominator returns 1, so an empty total shows 1% rather
     * than NaN.
     */
    private double percentOf(long num, long denominator) {
        if (denominator == 0) { // solve the problem of 0/0 = NaN
            return 1d;
        }
        // The float cast makes the division floating point instead of integer, which would give 0
        // for any value below the denominator.
        BigDecimal bd = new BigDecimal((float) num / denominator * 100).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the panel, and that thread needs a Looper.
     */
    final public Handler handler = new Handler() {
        // Shared by the total and done cases so that the bar's max and progress are scaled alike.
        // It starts at 1 and becomes 100 once any total exceeds Integer.MAX_VALUE, and it stays
        // 100 for later updates. For example, a total of 5,000,000,000 gives a max of 50,000,000,
        // and a done of 2,500,000,000 gives a progress of 25,000,000.
        private int divisor = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOTAL: {
                    String text = humanReadableSizes ? SizeFormatter.formatSize(totalSize) : String.valueOf(totalSize);
                    if (footPercentView != null) {
                        footPercentView.setVisibility(View.VISIBLE);
                    }
                    if (totalView != null) {
                        totalView.setText(text);
                    }
                    progressBar.setIndeterminate(false);
                    /* Force divisor to 100 if size is larger than INT_MAX */
                    if (totalSize > Integer.MAX_VALUE) {
                        divisor = 100;
                    }
                    // Dividing by the divisor keeps the max inside int range for the cases handled
                    // above.
                    progressBar.setMax((int) (totalSize / divisor));
                }
                break;

                case MSG_SUB_TOTAL: {
                    String text = humanReadableSizes ? SizeFormatter.formatSize(subTotalSize) : String.valueOf(subTotalSize);
                    if (footPercentView != null) {
                        footPercentView.setVisibility(View.VISIBLE);
                    }
                    if (totalView != null) {
                        totalView.setText(text);
                    }
                    // Unlike the task total, the sub total also makes the bar visible.
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    /* Force divisor to 100 if size is larger than INT_MAX */
                    if (subTotalSize > Integer.MAX_VALUE) {
                        divisor = 100;
                    }
                    progressBar.setMax((int) (subTotalSize / divisor));
                }
                break;

                case MSG_DONE: {
                    progressBar.setProgress((int) (doneSize / divisor));
                    if (completedView != null) {
                        completedView.setText(humanReadableSizes ? SizeFormatter.formatSize(doneSize) : String.valueOf(doneSize));
                    }
                    // Casting to int drops the fraction, so 99.99 shows as 99%.
                    String percent = String.valueOf((int) ProgressPanel.this
                            .percentOf(doneSize, totalSize)) + "%";
                    percentView.setText(percent);

                }
                break;

                case MSG_SUB_DONE: {
                    // Uses the same divisor as the sub total so that the bar's fill ratio is kept.
                    progressBar.setProgress((int) (subDoneSize / divisor));
                    if (completedView != null) {
                        completedView.setText(humanReadableSizes ? SizeFormatter.formatSize(subDoneSize) : String.valueOf(subDoneSize));
                    }
                    String percent = String.valueOf((int) ProgressPanel.this
                            .percentOf(subDoneSize, subTotalSize)) + "%";
                    percentView.setText(percent);
                }
                break;
                case MSG_SPEED: {
                    if (footSpeedView != null)
                        footSpeedView.setVisibility(View.VISIBLE);
                    // The speed footer is shown even when speedView is absent; only the text
                    // depends on speedView.
                    if (humanReadableSizes) {
                        if (speedView != null) {
                            String text = SizeFormatter.formatSize(speed) + "/s";
                            speedView.setText(text);
                        }
                    } else {
                        if (speedView != null) {
                            String text = String.valueOf(speed) + "/s";
                            speedView.setText(text);
                        }
                    }
                }
                break;

                case MSG_INDETERMINATE:
                    progressBar.setIndeterminate(true);
                    break;

                case MSG_MESSAGE:
                    // Dropped when the message is fixed, including messages that are already
                    // queued.
                    if (!fixedMessage) {
                        ProgressPanel.this.messageView.setText(message);
                    }
                    break;
                // Marks the message fixed and shows the current message field, so setMessage
                // results are ignored from then on.
                case MSG_FIXED_MSG: {
                    ProgressPanel.this.fixedMessage = true;
                    ProgressPanel.this.messageView.setText(message);
                }
                break;
                // Clears every text view and returns the bar to indeterminate. The divisor and the
                // stored sizes are left unchanged.
                case MSG_RESET:
                    progressBar.setIndeterminate(true);
                    setTextIfPresent(totalView, null);
                    setTextIfPresent(completedView, null);
                    setTextIfPresent(percentView, null);
                    setTextIfPresent(messageView, null);
                    setTextIfPresent(speedView, null);
                    break;
                default:
                    break;
            }
        }

        private void setTextIfPresent(TextView view, String text) {
            if (view != null) {
                view.setText(text);
            }
        }
    };

    /**
     * Maps each progress report by its stage value. Three stage values only change the message,
     * and stage 3 also reports task counts. Any other stage shows counts, speed and the item name.
     */
    final public TransferListener transferListener = new TransferListener() {
        @Override
        public void onProgress(TransferTask transferTask, TransferListener.TransferProgress progress) {
            if (progress.stage == 4) {
                ProgressPanel.this.setMessage(context.getString(R.string.progress_connecting));
            } else if (progress.stage == 1) {
                ProgressPanel.this.setMessage(context.getString(R.string.cal_file_count_and_size));
            } else if (progress.stage == 3) {
                ProgressPanel.this.setMessage("Deleting the source ...");
                // The total is only forwarded when positive, while a done value of zero is still
                // forwarded.
                if (progress.taskTotal > 0) {
                    ProgressPanel.this.setTotal(progress.taskTotal);
                }
                if (progress.taskDone >= 0) {
                    ProgressPanel.this.setDone(progress.taskDone);
                }
            } else {
                // In task mode the task counts are used first, then the sub counts, and the bar
                // goes indeterminate when neither total is positive.
                if (progress.taskMode) {
                    if (progress.taskTotal > 0) {
                        ProgressPanel.this.setTotal(progress.taskTotal);
                        if (progress.taskDone >= 0) {
                            ProgressPanel.this.setDone(progress.taskDone);
                        }
                    } else if (progress.subTotal > 0) {
                        // A sub done value of zero is not forwarded, so the bar keeps its previous
                        // progress until some bytes are reported.
                        if (progress.subTotal > 0)
                            ProgressPanel.this.setSubTotal(progress.subTotal);
                        if (progress.subDone > 0)
                            ProgressPanel.this.setSubDone(progress.subDone);

                    } else {
                        ProgressPanel.this.showIndeterminate();
                    }
                } else {
                    // Outside task mode only the overall total and done values are used.
                    if (progress.total > 0) {
                        ProgressPanel.this.setTotal(progress.total);
                        if (progress.done >= 0) {
                            ProgressPanel.this.setDone(progress.done);
                        }
                    } else {
                        ProgressPanel.this.showIndeterminate();
                    }
                }

                // Zero or negative speeds are skipped, so the last positive speed stays on screen.
                if (progress.speed > 0)
                    ProgressPanel.this.setSpeed(progress.speed);

                // Checked here as well as in the handler, so no message is posted while the text
                // is fixed.
                if (!ProgressPanel.this.fixedMessage && !TextUtil.isEmpty(progress.name)) {
                    ProgressPanel.this.setMessage(describeProgress(progress));
                }
            }
        }
    };
}
