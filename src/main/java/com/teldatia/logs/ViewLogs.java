/*
 * Shows the log feed. onCreate wires a LogViewAll feed to a BaseModelLoader, a LogListAdapter and
 * a paging scroll listener, then starts a server sync behind a throbber. When the sync ends,
 * reload clears the loader and the list and fetches the first page. Each page then arrives in
 * modelLoadComplete, which appends date headers and log rows to a copy of the adapter's entries.
 * Tapping a row opens that log type's detail activity for a result, and a RESULT_OK from it
 * triggers another reload.
 */
package com.teldatia.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityViewLogsBinding;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.IsFormatted;
import com.teldatia.logs.loader.BaseModelLoader;
import com.teldatia.logs.modelview.AngerLogView;
import com.teldatia.logs.modelview.BaseModelViewActivity;
import com.teldatia.logs.modelview.CravingsAndUrgesLogView;
import com.teldatia.logs.modelview.DailyCheckInView;
import com.teldatia.logs.modelview.DayScheduleChecklistView;
import com.teldatia.logs.modelview.HygieneChecklistView;
import com.teldatia.logs.modelview.PlacesToAvoidRegionEventLogView;
import com.teldatia.logs.modelview.RefusalLogView;
import com.teldatia.logs.modelview.SupportMeetingCheckInView;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.logs.viewholders.LogHeaderViewHolder;
import com.teldatia.logs.viewholders.LogViewHolder;
import com.teldatia.sahttp.SyncWithServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The More menu's Logs screen: every log in the local store (after a sync), newest first, by day. */
public class ViewLogs extends RRNoDrawActivity implements SyncWithServer.SyncDelegateActivity {
    /**
     * Only compared in onActivityResult to recognise the detail screen's reply.
     */
    private static final int VIEW_LOG_REQUEST_CODE = 340;

    private ActivityViewLogsBinding binding;
    private LogViewAll mLogView;
    private BaseModelLoader mLoader;
    private LogListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewLogsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.logs));

        mLogView = new LogViewAll(this, app);
        mLoader = new BaseModelLoader(mLogView.getModelFetcher());
        // The listener must be in place before the first fetchMore, which happens in reload after
        // the sync, or the page would load but never be shown.
        mLoader.setListener(this::modelLoadComplete);
        mAdapter = new LogListAdapter(this, mLoader);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(mAdapter);
        binding.recyclerView.addOnScrollListener(new LoadingScrollListener(layoutManager, mAdapter));
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(getResources().getDrawable(R.drawable.grey_line)));

        // Stays visible until the first page reaches modelLoadComplete; nothing is fetched before
        // the sync reports back.
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        app.syncWithServer(this);
    }

    @Override
    public void syncFinished(boolean success, int numEntriesSaved) {
        // Offline the local store is still shown.
        reload();
    }

    private void reload() {
        // Reset comes first: it makes any page still in flight be dropped (its generation no
        // longer matches) and clears the loading flag that would make fetchMore return early. The
        // adapter is emptied before fetching because modelLoadComplete appends to whatever the
        // adapter already holds.
        mLoader.reset();
        mAdapter.replaceAll(new ArrayList<>());
        mLoader.fetchMore();
    }

    private void modelLoadComplete(List<BaseModel> newModels, @Nullable Integer start) {
        binding.throbber.throbber.setVisibility(View.GONE);
        // start is where this page begins among all loaded models, so the model before it is the
        // last of the previous page. For example, after a first page of 50, start is 50 and index
        // 49 is used. Its date keeps a page that continues the same day from adding a second
        // header.
        BaseModel previous = start == null ? null : mLoader.getPreviousModel(start);
        String previousDate = previous == null ? null : previous.dateString();
        ArrayList<LogListEntry> entries = new ArrayList<>(mAdapter.getEntries());
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        for (BaseModel model : newModels) {
            // A header is added whenever the date differs from the row before, so adjacent models
            // of one day share a single header.
            if (!model.dateString().equals(previousDate)) {
                previousDate = model.dateString();
                entries.add(new LogListEntry(previousDate));
            }
            // Fallback title from the type name, e.g. ANGER_LOG becomes "anger log" and then
            // "Anger log"; Locale.US keeps the lowercasing independent of the device language.
            String typeName = model.associatedType().name().replace('_', ' ').toLowerCase(Locale.US);
            CharSequence title = model instanceof IsFormatted ? ((IsFormatted) model).title(this)
                    : Character.toUpperCase(typeName.charAt(0)) + typeName.substring(1);
            entries.add(new LogListEntry(model.identifier(), title, timeFormat.format(model.localtime()),
                    mLogView.rightLabelText(model)));
        }
        mAdapter.replaceAll(entries);
        // Headers are entries too, so the empty text shows only when no model has been loaded at
        // all.
        binding.emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The detail screen of a log type, or null when it has none. */
    static Class<?> detailActivity(BaseModel.ModelType type) {
        // Types without a case return null, and openLog then ignores the tap.
        switch (type) {
            case ANGER_LOG: return AngerLogView.class;
            case CRAVINGS_AND_URGES_LOG: return CravingsAndUrgesLogView.class;
            case REFUSAL_LOG: return RefusalLogView.class;
            case RP_DAILY_CHECK_IN: return DailyCheckInView.class;
            case DAY_SCHEDULE_CHECKLIST: return DayScheduleChecklistView.class;
            case DAILY_HYGIENE_CHECKLIST: return HygieneChecklistView.class;
            case PLACES_TO_AVOID_REGION_EVENT: return PlacesToAvoidRegionEventLogView.class;
            case SUPPORT_MEETING_CHECK_IN: return SupportMeetingCheckInView.class;
            default: return null;
        }
    }

    private void openLog(BaseModelIdentifier identifier) {
        // Only models already loaded can be found; a null model, like a type without a detail
        // screen, opens nothing.
        BaseModel model = mLoader.getModelById(identifier);
        Class<?> target = model == null ? null : detailActivity(model.modelType());
        if (target != null) {
            Intent intent = new Intent(this, target);
            intent.putExtra(BaseModelViewActivity.EXTRA_IDENTIFIER, identifier);
            // Started for a result so that an edit or delete on the detail screen can refresh this
            // list.
            startActivityForResult(intent, VIEW_LOG_REQUEST_CODE);
            transitionPushVertical();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIEW_LOG_REQUEST_CODE && resultCode == RESULT_OK) {
            reload();
        }
    }

    /**
     * Either a date header (identifier null, only dateStr set) or a log row (identifier and
     * display texts set). getSubType tells them apart by the identifier, so a log row needs a
     * non-null one.
     */
    static class LogListEntry implements LogAdapterEntry {
        final BaseModelIdentifier identifier;
        final String dateStr;
        CharSequence title, time, rightLabel;

        LogListEntry(String dateStr) {
            this.identifier = null;
            this.dateStr = dateStr;
        }

        LogListEntry(BaseModelIdentifier identifier, CharSequence title, CharSequence time, CharSequence rightLabel) {
            this.identifier = identifier;
            this.dateStr = null;
            this.title = title;
            this.time = time;
            this.rightLabel = rightLabel;
        }

        @Override
        public SubType getSubType() {
            return identifier == null ? SubType.HEADER : SubType.BASE_MODEL;
        }

        @Override
        public BaseModelIdentifier getIdentifier() {
            return identifier;
        }
    }

    private class LogListAdapter extends BaseLogAdapter<LogListEntry> {
        LogListAdapter(Context context, BaseModelLoader loader) {
            super(context, loader, new ArrayList<>());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // viewType is read as an ordinal of LogViewType; a header gets the header layout and
            // every other type gets a log row.
            if (LogViewType.values()[viewType] == LogViewType.HEADER) {
                return new LogHeaderViewHolder(inflater.inflate(R.layout.patient_activity_header, parent, false));
            }
            return new LogViewHolder(inflater.inflate(R.layout.list_item_log, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LogListEntry entry = getItem(position);
            // Chooses by holder class, which matches the entry kind because onCreateViewHolder
            // built the holder from that position's view type.
            if (holder instanceof LogHeaderViewHolder) {
                ((LogHeaderViewHolder) holder).bind(getContext(), entry.dateStr);
            } else {
                LogViewHolder logHolder = (LogViewHolder) holder;
                logHolder.bind(entry.title, entry.time, entry.rightLabel);
                // The position is read when the click happens, not at bind time, so the row's
                // current entry is opened even if rows shifted since.
                logHolder.setOnClickListener(v -> openLog(getItem(logHolder.getAdapterPosition()).identifier));
            }
        }
    }
}
