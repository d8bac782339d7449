/*
 * Holds analysis results in one list, and the RecyclerView draws each result as a card. Each bind
 * rebuilds the card's entry rows. Entry images come from the shared loader in ImageLoaderHolder,
 * and the file icon shows while an image loads, when it fails, or when the entry has no image.
 * addResults redraws the whole list, while addResult inserts one card at the end. setSource logs a
 * show event that counts the results held at that moment. pause stops the loader's running loads,
 * and release empties the list.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvorix.android.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The result list of the analysis page: one card per result, its entries with their images.
 */
public class AnalysisResultAdapter extends RecyclerView.Adapter<AnalysisResultAdapter.ResultHolder> {
    /**
     * Sent as "from" in the event that setSource logs; it stays empty unless the page sets it
     * first.
     */
    public String openFrom = "";

    private final Context context;
    private final List<AnalysisResult> results = new ArrayList<>();
    private final ImageLoader imageLoader = ImageLoaderHolder.getInstance();
    /**
     * Built once and shared by every entry image, with decoded images kept in the memory cache.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.analysis_file_icon)
            .showImageOnFail(R.drawable.analysis_file_icon)
            .cacheInMemory(true)
            .build();

    public AnalysisResultAdapter(Context context) {
        this.context = context;
    }

    public void addResults(Collection<AnalysisResult> list) {
        results.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Each element must be an AnalysisResult, or the cast throws partway through the loop.
     */
    public void addResults(Object[] list) {
        for (Object o : list) {
            results.add((AnalysisResult) o);
        }
        notifyDataSetChanged();
    }

    public void addResult(AnalysisResult result) {
        results.add(result);
        // Only the new last position is announced, so cards already shown are not rebound.
        notifyItemInserted(results.size() - 1);
    }

    /**
     * Names the page the results are shown on; with report set, their show is logged.
     */
    public void setSource(String source, boolean report) {
        if (report) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", source);
                jsonObject.put("from", openFrom);
                // Because the count is taken here, setSource should run after the results are
                // added.
                jsonObject.put("count", results.size());
                StatisticsManager.getInstance().logEvent("analyze_result_show", jsonObject);
            } catch (JSONException e) {
                // If building the JSON fails, the trace is printed and no event is logged.
                e.printStackTrace();
            }
        }
    }

    /** Stops the image loads still running (the page went to the background). */
    public void pause() {
        // The loader is the single app-wide instance, so this stops every load it is running.
        imageLoader.stop();
    }

    public void release() {
        results.clear();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.analysis_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        AnalysisResult result = results.get(position);
        holder.title.setText(result.title);
        holder.summary.setText(result.summary);
        // Holders are recycled, so rows left from an earlier result must be removed first.
        holder.entries.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (AnalysisResult.Entry entry : result.entries) {
            View row = inflater.inflate(R.layout.analysis_result_entry, holder.entries, false);
            ((TextView) row.findViewById(R.id.analysis_result_entry_name)).setText(entry.name);
            ((TextView) row.findViewById(R.id.analysis_result_entry_detail)).setText(entry.detail);
            ImageView icon = (ImageView) row.findViewById(R.id.analysis_result_entry_icon);
            if (entry.imageUri != null) {
                // The view is handed to the loader, which shows the icon until the image arrives.
                imageLoader.displayImage(entry.imageUri, icon, options);
            } else {
                // The icon is set directly so that a recycled row does not keep an earlier image.
                icon.setImageResource(R.drawable.analysis_file_icon);
            }
            holder.entries.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView summary;
        LinearLayout entries;

        /**
         * The three views are looked up once per inflated card and reused on every bind.
         */
        ResultHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.analysis_result_title);
            summary = (TextView) itemView.findViewById(R.id.analysis_result_summary);
            entries = (LinearLayout) itemView.findViewById(R.id.analysis_result_entries);
        }
    }
}
