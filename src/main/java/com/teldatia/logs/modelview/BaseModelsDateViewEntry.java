/*
 * Lists several logs in one vertical layout: findViews adds one TextView per model, and bind fills
 * each with three lines. mTitles runs parallel to mModels, so title i belongs to model i, and
 * there must be at least as many titles as models.
 */
package com.teldatia.logs.modelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatia.db.BaseModel;
import com.teldatia.db.IsFormatted;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** Related logs, each under its title with its time and detail. */
public class BaseModelsDateViewEntry implements Entry {
    private final Context mContext;
    private final ArrayList<String> mTitles;
    private final ArrayList<BaseModel> mModels;
    private final ArrayList<TextView> mTextViews = new ArrayList<>();

    public BaseModelsDateViewEntry(Context context, ArrayList<String> titles, ArrayList<BaseModel> models) {
        mContext = context;
        mTitles = titles;
        mModels = models;
    }

    @Override
    public void bind() {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());
        for (int i = 0; i < mModels.size(); i++) {
            BaseModel model = mModels.get(i);
            // Only IsFormatted models have a detail; others get a title line, a time such as 3:05
            // PM and an empty third line.
            CharSequence detail = model instanceof IsFormatted ? ((IsFormatted) model).formattedDetailShort(mContext) : "";
            mTextViews.get(i).setText(mTitles.get(i) + "\n" + format.format(model.localtime()) + "\n" + detail);
        }
    }

    @Override
    public void findViews(View view) {
        for (int i = 0; i < mModels.size(); i++) {
            // Views are made in code rather than found, so findViews must run once before bind;
            // each further call would add another set.
            TextView textView = new TextView(mContext);
            mTextViews.add(textView);
            ((ViewGroup) view).addView(textView);
        }
    }

    @Override
    public Type getType() {
        return Type.BASE_MODELS_DATE;
    }

    @Override
    public int getLayout() {
        return com.teldatia.R.layout.entry_linear_layout_vertical;
    }
}
