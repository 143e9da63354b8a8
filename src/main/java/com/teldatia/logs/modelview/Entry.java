package com.teldatia.logs.modelview;

import android.view.View;

/** A section of a log detail screen: inflated from getLayout(), then findViews, then bind. */
public interface Entry {
    enum Type { RICH_TEXT, QUESTION_ANSWER, BASE_MODELS_DATE, MAP, MESSAGE_RELATIONSHIPS }

    void bind();

    void findViews(View view);

    Type getType();

    int getLayout();
}
