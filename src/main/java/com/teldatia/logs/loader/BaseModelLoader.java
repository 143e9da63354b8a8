/*
 * Pages through a feed with an AsyncTask. fetchMore starts one task at a time from the id of the
 * last fetched model. The task fetches and optionally filters on a background thread, and on the
 * main thread appends the result to the kept models and hands it to the listener. reset bumps a
 * generation counter so that a task started earlier is ignored when it finishes.
 */
package com.teldatia.logs.loader;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;

import java.util.ArrayList;
import java.util.List;

/** Loads a feed page by page off the main thread and keeps every model loaded so far. */
public class BaseModelLoader {
    public interface BaseModelLoadListener {
        /**
         * @param newOldestDaysAgo position of the page's first model among all loaded ones, or null
         *                         for the first page (getPreviousModel gives the model before it)
         */
        void modelLoadComplete(List<BaseModel> newModels, @Nullable Integer newOldestDaysAgo);
    }

    /**
     * Rows asked for per page; a full unfiltered page means more may follow.
     */
    public static final int PAGE_SIZE = 50;

    private final BaseModelFetcher mFetcher;
    private final ArrayList<BaseModel> mModels = new ArrayList<>();
    private BaseModelLoadListener mListener;
    private boolean mLoading;
    private boolean mHasMore = true;
    /**
     * rrId of the last fetched model, passed as the cursor of the next fetch; 0 after reset.
     */
    private int mLastId = 0;
    private int mGeneration;

    public BaseModelLoader(BaseModelFetcher fetcher) {
        mFetcher = fetcher;
    }

    public void setListener(BaseModelLoadListener listener) {
        mListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /** Forgets what was loaded; the next fetchMore starts again from the newest. */
    public void reset() {
        mGeneration++;
        mModels.clear();
        mLoading = false;
        mHasMore = true;
        mLastId = 0;
    }

    public void fetchMore() {
        // Allows one task at a time, and none after a short page.
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        new PageTask(mGeneration, mLastId).execute();
    }

    public BaseModel getPreviousModel(int position) {
        // Valid positions run from 1 to size; 0 or anything larger gives null.
        return position > 0 && position <= mModels.size() ? mModels.get(position - 1) : null;
    }

    public BaseModel getModelById(BaseModelIdentifier identifier) {
        for (BaseModel model : mModels) {
            if (model.identifier().equals(identifier)) {
                return model;
            }
        }
        return null;
    }

    private class PageTask extends AsyncTask<Void, Void, List<BaseModel>> {
        private final int mTaskGeneration;
        private final int mFromId;
        private List<BaseModel> mPage;

        PageTask(int generation, int fromId) {
            mTaskGeneration = generation;
            mFromId = fromId;
        }

        @Override
        protected List<BaseModel> doInBackground(Void... voids) {
            mPage = mFetcher.fetchModels(mFromId, PAGE_SIZE);
            // Filtering runs here, off the main thread; mPage keeps the unfiltered page for the
            // paging bookkeeping.
            return mFetcher.needsFilter() ? mFetcher.filterModels(mPage) : mPage;
        }

        @Override
        protected void onPostExecute(List<BaseModel> models) {
            if (mTaskGeneration != mGeneration) {
                return;
            }
            mLoading = false;
            // Decided on the unfiltered page, so 50 fetched with 10 filtered out still leaves more
            // to load; the cursor likewise moves past filtered models.
            mHasMore = mPage.size() == PAGE_SIZE;
            if (!mPage.isEmpty()) {
                mLastId = mPage.get(mPage.size() - 1).rrId();
            }
            // Taken before addAll, so it is the index of this page's first model. It is null while
            // nothing is kept, which includes the case where earlier pages were filtered to
            // nothing.
            Integer start = mModels.isEmpty() ? null : mModels.size();
            mModels.addAll(models);
            if (mListener != null) {
                mListener.modelLoadComplete(models, start);
            }
        }
    }
}
