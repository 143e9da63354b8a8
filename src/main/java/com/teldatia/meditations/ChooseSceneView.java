/*
 * First page of the new-meditation flow: lists library scenes and keeps the one tapped as the
 * selection. Each row is bound from the library list and marked activated when its entry is the
 * selected one. A tap stores that entry and rebinds every row, so only that row stays marked. The
 * host fills the library and wires the preview and next buttons. Before moving on it calls
 * verifyView, which refuses to continue with no selection.
 */
package com.teldatia.meditations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.jsonmapped.MeditationLibraryEntry;

import java.util.ArrayList;

/**
 * The first page of the new-meditation flow: pick a scene of the library.
 */
public class ChooseSceneView extends RelativeLayout implements NewMeditationView {
    /**
     * Replaced as a whole by setMeditationLibrary, not copied, so the adapter reads the caller's
     * list.
     */
    private ArrayList<MeditationLibraryEntry> mLibrary = new ArrayList<>();
    /**
     * Compared by reference when binding, so after a new library is set an old selection matches
     * no row but is still returned by getSelectedEntry.
     */
    private MeditationLibraryEntry mSelectedEntry;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    public ChooseSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_choose_meditation, this, true);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.choose_a_scene);
        // Hides the layout's on-demand next button; this page advances through next_button
        // instead.
        findViewById(R.id.on_demand_next_button).setVisibility(GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_meditation_option, parent, false);
                // An anonymous holder is enough because binding works on itemView directly.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MeditationLibraryEntry entry = mLibrary.get(position);
                ((TextView) holder.itemView).setText(entry.videoHumanText);
                holder.itemView.setActivated(entry == mSelectedEntry);
                // Set on every bind so the listener captures the entry now at this position;
                // notifyDataSetChanged rebinds all rows to move the activated mark off the old
                // selection.
                holder.itemView.setOnClickListener(v -> {
                    mSelectedEntry = entry;
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return mLibrary.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void setMeditationLibrary(ArrayList<MeditationLibraryEntry> library) {
        // Any earlier selection is kept even if the new list lacks it.
        mLibrary = library;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On demand the scene goes straight on to the audio page: no preview of the scene alone.
     */
    public void setModeOnDemand() {
        findViewById(R.id.preview_button).setVisibility(GONE);
    }

    public void setOnPreviewClickListener(OnClickListener listener) {
        findViewById(R.id.preview_button).setOnClickListener(listener);
    }

    public void setOnNextClickListener(OnClickListener listener) {
        findViewById(R.id.next_button).setOnClickListener(listener);
    }

    public MeditationLibraryEntry getSelectedEntry() {
        return mSelectedEntry;
    }

    @Override
    public boolean verifyView() {
        if (mSelectedEntry == null) {
            // The toast asks for a scene and false keeps the flow on this page.
            Toast.makeText(getContext(), R.string.please_select_a_scene, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
