/*
 * Shows a paged, date-grouped list of the user's logs and lets the user review and change which
 * linked supporters each log is shared with. The loader fetches pages of models, and each page
 * triggers a batch fetch of supporters for those logs. CreateEntriesTask then merges the new
 * models into the current rows on a background thread, adding date headers, and hands the full
 * list back through updatedEntries. Tapping a log row or the configure row opens
 * ShareWithSupportersDialogFragment, whose result updates mSharedWithMap and the affected rows.
 * mAllSupporters and mSharedWithMap are filled by fetch callbacks and read when building dialogs,
 * so dialogs opened before the first fetch get an empty supporter list.
 */
package com.teldatia.supporters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityReviewSharedLogsBinding;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.IsFormatted;
import com.teldatia.helpers.MultilineFormatHelper;
import com.teldatia.jsonmapped.LinkedSupporter;
import com.teldatia.logs.BaseLogAdapter;
import com.teldatia.logs.LoadingScrollListener;
import com.teldatia.logs.LogAdapterEntry;
import com.teldatia.logs.loader.BaseModelLoader;
import com.teldatia.logs.modelview.ShareWithSupportersDialogFragment;
import com.teldatia.logs.viewholders.ConfigureSharingViewHolder;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.logs.viewholders.LogHeaderViewHolder;
import com.teldatia.logs.viewholders.SharedLogViewHolder;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for three callbacks: rebuilt entry lists from CreateEntriesTask,
 * configure taps from the adapter's rows, and the dialog's chosen supporter ids.
 */
public class ReviewSharedLogsActivity extends RRNoDrawActivity implements
        OnEntriesUpdatedListener,
        ConfigureShareListener,
        ShareWithSupportersDialogFragment.SharedWithSupportersListener {

    private static final String TAG = "ReviewSharedLogsActivity";

    private LinearLayoutManager mLayoutManager;
    private ShareLogsAdapter mAdapter;
    private BaseModelLoader mLoader;

    private ActivityReviewSharedLogsBinding binding;

    /**
     * Starts false, so the first toggle expands every row and changes the menu title to offer
     * collapsing.
     */
    private boolean mAreAllExpanded = false;

    /**
     * Stays null until getAllIdentifiers first completes; after that it is reused as the cached
     * list of every log identifier.
     */
    private ArrayList<BaseModelIdentifier> mAllIdentifiers;
    /**
     * Replaced as a whole by each successful supporter batch fetch, and passed into every dialog
     * as the choices to pick from.
     */
    private ArrayList<LinkedSupporter> mAllSupporters = new ArrayList<>();

    /**
     * Supplies the model fetcher for the loader and the full model query used by
     * FetchAllBaseModelIdentifiersTask.
     */
    LogViewShared mLogView;

    /**
     * Per-log supporter lists: each fetched batch is merged in with putAll, and dialog results
     * overwrite entries; configureLog reads it to preselect supporters.
     */
    private Map<BaseModelIdentifier, ArrayList<LinkedSupporter>> mSharedWithMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ActivityReviewSharedLogsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.share_logs));

        mLogView = new LogViewShared(this);

        mLoader = new BaseModelLoader(mLogView.getModelFetcher());
        mLoader.setListener(new BaseModelLoader.BaseModelLoadListener() {
            @Override
            public void modelLoadComplete(List<BaseModel> newModels, @Nullable Integer newOldestDaysAgo) {
                BaseModel previousLastModel = null;
                if (newOldestDaysAgo != null) {
                    previousLastModel = mLoader.getPreviousModel(newOldestDaysAgo);
                }
                fetchSupportersAndCreateEntries(newModels, previousLastModel);
            }
        });

        // The first page is requested here; its rows reach the adapter only later, through the
        // listener above and the supporter fetch.
        mLoader.fetchMore();

        ArrayList<SharedLogEntry> initialEntries = new ArrayList<>();
        // The configure row is always the first entry; it has no identifier, so updateSharedWith
        // never touches it.
        initialEntries.add(SharedLogEntry.createConfigure());

        mAdapter = new ShareLogsAdapter(this, mLoader, this, initialEntries);

        mLayoutManager = new LinearLayoutManager(this);

        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setAdapter(mAdapter);

        binding.recyclerView.addOnScrollListener(new LoadingScrollListener(
                mLayoutManager, mAdapter));

        Drawable divider = getResources().getDrawable(R.drawable.grey_line);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(divider));

        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the review time before closing, so the next review counts from now.
                new SupporterHelper(ReviewSharedLogsActivity.this).setLastReviewNow();
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expand_collapse_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_toggle_expand_collapse) {
            toggleExpandCollapseAll(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleExpandCollapseAll(MenuItem item) {

        // The flag is flipped before the title is set, so the title names the next action: once
        // rows are expanded it offers "collapse all".
        mAreAllExpanded = !mAreAllExpanded;

        int stringId = mAreAllExpanded ? R.string.collapse_all : R.string.expand_all;
        item.setTitle(stringId);

        if (mAdapter != null) {
            mAdapter.expandOrCollapseAll(mAreAllExpanded);
        }

    }

    @Override
    public void configureAll() {
        getAllIdentifiers(new OnAllBaseModelIdentifiersFetched() {
            @Override
            public void allIdentifiers(ArrayList<BaseModelIdentifier> identifiers) {
                String name = getString(R.string.configuring_all_logs_since_last_review);
                showSharedDialog(identifiers, name, null, new ArrayList<Integer>());
            }
        });
    }

    @Override
    public void configureLog(BaseModelIdentifier identifier) {

        BaseModel model = mLoader.getModelById(identifier);
        String name = "";
        if (model instanceof  IsFormatted) {
            name = ((IsFormatted) model).title(this).toString();
        }

        String prettyDateForLog = DateHelper.prettyDayOrFormat(this, model.date(), "EEEE, MMM d");

        ArrayList<Integer> sharedWithSupporterIds = new ArrayList<>();
        if (mSharedWithMap.get(identifier) != null) {
            ArrayList<LinkedSupporter> sharedWith = mSharedWithMap.get(identifier);
            for (LinkedSupporter supporter : sharedWith) {
                sharedWithSupporterIds.add(supporter.supporterId);
            }
        }

        ArrayList<BaseModelIdentifier> identifierListForOne = new ArrayList<>();
        identifierListForOne.add(identifier);

        showSharedDialog(identifierListForOne, name, prettyDateForLog, sharedWithSupporterIds);

    }

    @Override
    public void sharedWithSupporterIds(Set<BaseModelIdentifier> identifiers, Set<Integer> supporterIds) {

        Map<BaseModelIdentifier, CharSequence> sharedWithMap = new HashMap<>();

        for (BaseModelIdentifier identifier : identifiers) {
            ArrayList<LinkedSupporter> shared = new ArrayList<>();
            for (LinkedSupporter supporter : mAllSupporters) {
                if (supporterIds.contains(supporter.supporterId)) {
                    shared.add(supporter);
                }
            }
            mSharedWithMap.put(identifier, shared);
            sharedWithMap.put(identifier, formattedSharedWith(this, shared));
        }

        // The adapter edits the matching entries in place, so no new entry list is built here.
        mAdapter.updateSharedWith(identifiers, sharedWithMap);

    }

    /**
     * Null and empty lists both give one bold "not shared" line; otherwise a bold heading is
     * followed by one line per supporter name, each prefixed by two spaces. Static so that
     * CreateEntriesTask can call it without an activity reference.
     */
    public static CharSequence formattedSharedWith(Context context, ArrayList<LinkedSupporter> shared) {
        MultilineFormatHelper helper = new MultilineFormatHelper();
        if (shared == null || shared.isEmpty()) {
            helper.addBoldLine(context.getString(R.string.not_shared));
        } else {
            helper.addBoldLine(context.getString(R.string.shared_with_colon));
            for (LinkedSupporter supporter : shared) {
                helper.addLine(supporter.name, "  ");
            }
        }
        return helper.build();
    }

    @Override
    public void updatedEntries(ArrayList<SharedLogEntry> newEntries) {
        // The list from CreateEntriesTask already holds the old rows plus the new ones, so it
        // replaces the adapter's data outright.
        mAdapter.updateData(newEntries, mLoader);
    }

    /**
     * Collects the page's identifiers for one batch request. On success it stores the results and
     * builds rows; on failure it offers a retry that repeats the call with the same models and
     * previous model.
     */
    private void fetchSupportersAndCreateEntries(final List<BaseModel> queriedModels, final BaseModel previousLastModel) {

        SupporterHelper helper = new SupporterHelper(this);
        ArrayList<BaseModelIdentifier> identifiers = new ArrayList<>();
        for (BaseModel model : queriedModels) {
            identifiers.add(model.identifier());
        }
        helper.fetchBatchSupportersForLogs(identifiers, new SupporterHelper.OnBatchSupportersFetched() {

            @Override
            public void supportersFetched(Map<BaseModelIdentifier, ArrayList<LinkedSupporter>> sharedWithSupportersMap, ArrayList<LinkedSupporter> allSupporters) {

                // Save these for later.
                ReviewSharedLogsActivity.this.mAllSupporters = allSupporters;
                // putAll keeps the lists from earlier pages and overwrites any identifier that
                // appears in this batch with the server's result.
                ReviewSharedLogsActivity.this.mSharedWithMap.putAll(sharedWithSupportersMap);

                // Taken on the main thread before the task starts, so new rows are appended after
                // what is already shown and duplicates can be skipped.
                ArrayList<SharedLogEntry> existingEntries = mAdapter == null ?
                        new ArrayList<SharedLogEntry>() : mAdapter.getEntries();

                // Take all of this and create new log entries to be added.

                CreateEntriesTask task = new CreateEntriesTask(sharedWithSupportersMap,
                        existingEntries, queriedModels, previousLastModel,
                        ReviewSharedLogsActivity.this);
                // The activity is passed as the Context parameter, used in the background to
                // format titles and shared-with text.
                task.execute(ReviewSharedLogsActivity.this);

            }

            @Override
            public void fetchFailed(SAHTTPDelegate.FailureType failureType) {
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        fetchSupportersAndCreateEntries(queriedModels, previousLastModel);
                    }
                });
            }
        });

    }

    /**
     * The first call runs a background query and caches its result. Once the cache is filled, the
     * listener is answered synchronously, with no new query.
     */
    private void getAllIdentifiers(final OnAllBaseModelIdentifiersFetched listener) {
        if (mAllIdentifiers == null) {
            FetchAllBaseModelIdentifiersTask task = new FetchAllBaseModelIdentifiersTask(mLogView, new OnAllBaseModelIdentifiersFetched() {
                @Override
                public void allIdentifiers(ArrayList<BaseModelIdentifier> identifiers) {
                    mAllIdentifiers = identifiers;
                    listener.allIdentifiers(mAllIdentifiers);
                }
            });
            task.execute();
        } else {
            listener.allIdentifiers(mAllIdentifiers);
        }
    }

    /**
     * prettyDate is null when all logs are configured at once. The keys put here are the names
     * under which the dialog reads its arguments.
     */
    public void showSharedDialog(ArrayList<BaseModelIdentifier> identifiers, String name,
                                 @Nullable String prettyDate, ArrayList<Integer> sharedWithIds) {
        ShareWithSupportersDialogFragment fragment = new ShareWithSupportersDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("base_model_identifiers", identifiers);
        args.putString("log_name_arg", name);
        args.putString("pretty_date", prettyDate);
        args.putParcelableArrayList("all_supporters", mAllSupporters);
        args.putIntegerArrayList("shared_with_supporters_ids", sharedWithIds);
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        fragment.show(transaction, "configure_logs");
    }

    /**
     * Runs fetchAllModels off the main thread, keeps only each model's identifier in the task's
     * own list, and delivers that list on the main thread in onPostExecute.
     */
    private static class FetchAllBaseModelIdentifiersTask extends AsyncTask<Void, Void, Void> {

        ArrayList<BaseModelIdentifier> mAllIdentifiers = new ArrayList<>();
        LogViewShared mLogViewShared;
        OnAllBaseModelIdentifiersFetched mOnFetched;

        FetchAllBaseModelIdentifiersTask(LogViewShared logViewShared,
                                         OnAllBaseModelIdentifiersFetched onFetched) {
            mLogViewShared = logViewShared;
            mOnFetched = onFetched;
        }

        @Override
        protected Void doInBackground(Void... backgroundParams) {
            List<BaseModel> allLogs = mLogViewShared.fetchAllModels();
            for (BaseModel model : allLogs) {
                mAllIdentifiers.add(model.identifier());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            mOnFetched.allIdentifiers(mAllIdentifiers);
        }

    }

    private interface OnAllBaseModelIdentifiersFetched {
        void allIdentifiers(ArrayList<BaseModelIdentifier> identifiers);
    }

    /**
     * Builds the complete row list on a background thread: the existing rows first, then each new
     * model under a date header, and posts the result to the listener.
     */
    private static class CreateEntriesTask extends AsyncTask<Context, Void, ArrayList<SharedLogEntry>> {

        private Map<BaseModelIdentifier, ArrayList<LinkedSupporter>> mSharedWithSupportersMap;
        private ArrayList<SharedLogEntry> mCurrentEntries;
        private List<BaseModel> mQueriedModels;
        private BaseModel mPreviousLastModel;
        private OnEntriesUpdatedListener mListener;

        CreateEntriesTask(Map<BaseModelIdentifier, ArrayList<LinkedSupporter>> sharedWithSupportersMap,
                          ArrayList<SharedLogEntry> currentEntries,
                          List<BaseModel> queriedModels,
                          BaseModel previousLastModel,
                          OnEntriesUpdatedListener listener) {
            mSharedWithSupportersMap = sharedWithSupportersMap;
            mCurrentEntries = currentEntries;
            mQueriedModels = queriedModels;
            mPreviousLastModel = previousLastModel;
            mListener = listener;
        }

        @Override
        protected ArrayList<SharedLogEntry> doInBackground(Context... params) {
            Context context = params[0];

            // Identifiers already shown are collected so that models appearing in more than one
            // page are added only once.
            Set<BaseModelIdentifier> existingIdentifiers = new HashSet<>();
            for (SharedLogEntry entry : mCurrentEntries) {
                existingIdentifiers.add(entry.getIdentifier());
            }

            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Sorts the given list in place, newest first, by each model's best-guess event time.
            // The formatter is passed for the models to use when parsing their timestamps.
            Collections.sort(mQueriedModels, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel baseModel, BaseModel t1) {
                    Date date1 = baseModel.eventAtBestGuess(simpleDateFormat);
                    Date date2 = t1.eventAtBestGuess(simpleDateFormat);
                    return date2.compareTo(date1);
                }
            });

            // Seeds the header check with the date of the model just before this page, so a day
            // that continues across pages gets only one header.
            String previousDateString = mPreviousLastModel == null ? null : mPreviousLastModel.dateString();

            ArrayList<SharedLogEntry> entries = new ArrayList<>();
            // Starting from the current rows makes the result a full list that the adapter can
            // replace its data with.
            entries.addAll(mCurrentEntries);

            for (BaseModel baseModel : mQueriedModels) {

                if (existingIdentifiers.contains(baseModel.identifier())) {
                    continue;
                }

                // A header is added whenever a model's date string differs from the one before it.
                // Example: previous day D and models on D, D, E give no header for the two D rows
                // and one header E before the third.
                if (previousDateString == null || !baseModel.dateString().equals(previousDateString)) {
                    entries.add(SharedLogEntry.createHeader(baseModel.dateString()));
                    previousDateString = baseModel.dateString();
                }

                // A model missing from the batch map yields null, which formats as "not shared".
                CharSequence formatted = formattedSharedWith(context, mSharedWithSupportersMap.get(baseModel.identifier()));

                entries.add(SharedLogEntry.createBM(context, baseModel, formatted));

            }

            return entries;
        }

        @Override
        protected void onPostExecute(ArrayList<SharedLogEntry> result) {
            mListener.updatedEntries(result);
        }

    }

    /**
     * Maps the three entry kinds to view holders and forwards row taps to the
     * ConfigureShareListener.
     */
    private static class ShareLogsAdapter extends BaseLogAdapter<SharedLogEntry> {

        private ConfigureShareListener mListener;

        public ShareLogsAdapter(Context context, BaseModelLoader loader,
                                ConfigureShareListener listener, ArrayList<SharedLogEntry> initialEntries) {
            super(context, loader, initialEntries);
            mListener = listener;
        }

        /**
         * Sets the flag on every entry, headers and configure row included, then rebinds the whole
         * list.
         */
        public void expandOrCollapseAll(boolean expand) {
            for (SharedLogEntry entry : getEntries()) {
                entry.expandOrCollapse(expand);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // View types are LogViewType ordinals, converted back to the enum here.
            LogViewType type = LogViewType.values()[getItemViewType(position)];
            if (type == LogViewType.CONFIGURE) {
                // Nothing to do here.
            } else if (type == LogViewType.HEADER) {
                ((LogHeaderViewHolder) holder).bind(getContext(), getItem(position).mDateStr);
            } else {
                final SharedLogViewHolder sharedLogViewHolder = (SharedLogViewHolder) holder;
                sharedLogViewHolder.bind(getItem(position));
                sharedLogViewHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not at bind time, so rows
                        // that shift after later inserts still open the right log.
                        SharedLogEntry entry = getItem(sharedLogViewHolder.getAdapterPosition());
                        mListener.configureLog(entry.getIdentifier());
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The configure row receives the listener for its configure-all action; any type other
            // than CONFIGURE or HEADER is drawn as a shared log row.
            LogViewType type = LogViewType.values()[viewType];
            if (type == LogViewType.CONFIGURE) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_configure_share, parent, false);
                return new ConfigureSharingViewHolder(view, mListener);
            } else if (type == LogViewType.HEADER) {
                View view = LayoutInflater.from(getContext()).inflate(
                        R.layout.patient_activity_header, parent, false);
                return new LogHeaderViewHolder(view);
            }
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_review_shared_log, parent, false);
            return new SharedLogViewHolder(view);
        }

        /**
         * The loader is set before the entries are replaced, so the adapter's loader is current
         * when the new rows are shown.
         */
        void updateData(ArrayList<SharedLogEntry> newEntries, BaseModelLoader loader) {
            setBaseModelLoader(loader);
            replaceAll(newEntries);
        }

        public void updateSharedWith(Set<BaseModelIdentifier> identifiers,
                                     Map<BaseModelIdentifier, CharSequence> sharedWithMap) {

            // Ends up as the index of the last matching row. With one identifier that is its row;
            // for example, a match at position 5 refreshes only row 5.
            int firstChangedIndex = -1;

            for (int i = 0; i < getEntries().size(); i++) {
                SharedLogEntry entry = getEntries().get(i);
                // Header and configure rows have null identifiers and are skipped.
                if (entry.getIdentifier() != null && identifiers.contains(entry.getIdentifier())) {
                    entry.setSharedWith(sharedWithMap.get(entry.getIdentifier()));
                    firstChangedIndex = i;
                }
            }

            // Change just one row if only one changed, otherwise change all.
            if (identifiers.size() == 1) {
                notifyItemChanged(firstChangedIndex);
            } else {
                notifyDataSetChanged();
            }

        }
    }

    /**
     * One entry type for three kinds of row, told apart by mSubType. A configure entry sets only
     * the subtype, a header only the date string, and a log row the identifier, date, title,
     * detail and shared-with text.
     */
    public static class SharedLogEntry implements LogAdapterEntry {

        private BaseModelIdentifier mIdentifier;
        private LogAdapterEntry.SubType mSubType;

        private Date mDate;
        private String mDateStr;
        private CharSequence mTitle;
        private CharSequence mDetail;
        private boolean mIsExpanded = false;
        private CharSequence mSharedWith;

        static SharedLogEntry createConfigure() {
            SharedLogEntry entry = new SharedLogEntry();
            entry.mSubType = LogAdapterEntry.SubType.CONFIGURE;
            return entry;
        }

        static SharedLogEntry createHeader(String dateStr) {
            SharedLogEntry entry = new SharedLogEntry();
            entry.mSubType = LogAdapterEntry.SubType.HEADER;
            entry.mDateStr = dateStr;
            return entry;
        }

        /**
         * Title and detail are set only for IsFormatted models and stay null otherwise. The date
         * is the model's local time.
         */
        static SharedLogEntry createBM(Context context, BaseModel baseModel, CharSequence sharedWith) {
            SharedLogEntry entry = new SharedLogEntry();
            entry.mIdentifier = baseModel.identifier();
            entry.mDate = baseModel.localtime();

            if (baseModel instanceof IsFormatted) {
                IsFormatted formatted = (IsFormatted) baseModel;
                entry.mTitle = formatted.title(context);
                entry.mDetail = formatted.formattedDetailShort(context);
            }

            entry.mSharedWith = sharedWith;

            return entry;
        }

        @Override
        public SubType getSubType() {
            return mSubType;
        }

        @Override
        public BaseModelIdentifier getIdentifier() {
            return mIdentifier;
        }

        public Date getDate() {
            return mDate;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public CharSequence getDetail() {
            return mDetail;
        }

        /**
         * Only records the state; the view picks it up at the next bind, which expandOrCollapseAll
         * triggers for the whole list.
         */
        public void expandOrCollapse(boolean expand) {
            mIsExpanded = expand;
        }

        public boolean isExpanded() {
            return mIsExpanded;
        }

        public CharSequence getSharedWith() {
            return mSharedWith;
        }

        /**
         * Called by updateSharedWith after a dialog result; the row shows the new text only once
         * the adapter is notified.
         */
        public void setSharedWith(CharSequence sharedWith) {
            mSharedWith = sharedWith;
        }
    }

}
