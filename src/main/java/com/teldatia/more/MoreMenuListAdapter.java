/*
 * Backs the More menu RecyclerView with a flat list of rows built once from MoreMenuItemType
 * constants: seven section headers, each followed by the items that apply to this user, device
 * locale and app configuration. Each row is a MoreMenuRowData, which is either a header holding a
 * string resource or an item holding an enum constant. getItemViewType turns a row into 0 or 1,
 * and onCreateViewHolder picks the matching holder class; onBindViewHolder then casts the holder
 * back to that class. Tapping an item asks the enum for an Intent and starts it from the Activity
 * behind the adapter's Context. The Activity, Application and row list are each looked up on first
 * use and then cached.
 */
package com.teldatia.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.teldatia.more.MoreMenuItemType.*;

/**
 * Adapter that presents items in the in-app "More" menu
 */
public class MoreMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the Context is set by the constructor. The other three fields are filled lazily by
     * their getters, so code reads them through the getters.
     */
    private Context mContext;
    private Activity mActivity;
    private Application mApp;
    private List<MoreMenuRowData> mRowData;

    public MoreMenuListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Caches the result of ContextUtil.findActivity for the adapter's Context. A null result is
     * not cached, so it is looked up again on the next call.
     */
    public Activity getActivity() {
        if (mActivity == null)
            mActivity = ContextUtil.findActivity(getContext());
        return mActivity;
    }

    /**
     * Only ACCOUNT gets an annotation, chosen by accountV2Status: 1 gives the unverified-email
     * string, 0 gives the not-set-up string, and any other value gives "". Every other type also
     * gets "".
     */
    public String getAnnotation(MoreMenuItemType type) {
        if (type == ACCOUNT) {
            if (getApp().accountV2Status() == 1)
                return getContext().getString(R.string.uverified_email);
            else if (getApp().accountV2Status() == 0) {
                return getContext().getString(R.string.not_setup);
            }
            return "";
        }
        return "";
    }

    public Application getApp() {
        if (mApp == null)
            mApp = ContextUtil.getApp(getContext());
        return mApp;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return getRowData().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getRowData().get(position).getRowType();
    }

    /**
     * Builds the ordered rows on the first call and returns that same list afterwards, so later
     * changes to links, config flags or locale appear only in a new adapter. getItemCount,
     * getItemViewType and onBindViewHolder all index this list, so its order is the on-screen
     * order.
     */
    public List<MoreMenuRowData> getRowData() {
        if (mRowData == null) {
            mRowData = new ArrayList<>(MoreMenuItemType.values().length + 3);
            String locale = Locale.getDefault().getCountry();

            mRowData.add(new MoreMenuRowData(R.string.more_section_title_team));
            mRowData.add(new MoreMenuRowData(CLINICIAN_CONNECT));
            // CLINICIAN_CONNECT is always added, while the two rows after it depend on
            // hasAnyLinks.
            if (getApp().hasAnyLinks()) {
                mRowData.add(new MoreMenuRowData(MESSAGES_FROM_CLINICIANS));
                mRowData.add(new MoreMenuRowData(SHARE_DOCUMENTS));
            }
            mRowData.add(new MoreMenuRowData(BEACON_PEOPLE));
            // Checks the default locale's country, not its language. For example, en_GB gives "GB"
            // and hides the meeting finder, while fr_CA gives "CA" and shows it.
            if ("US".equals(locale) || "CA".equals(locale))
                mRowData.add(new MoreMenuRowData(MEETING_FINDER));
            // Each config read passes false as the fallback, so SHARE_APP and AGREEMENTS stay
            // hidden unless their key is set to true.
            if (getApp().conf().getBoolean("show_share_app", false))
                mRowData.add(new MoreMenuRowData(SHARE_APP));

            mRowData.add(new MoreMenuRowData(R.string.more_section_title_motivate));
            mRowData.add(new MoreMenuRowData(REASONS_TO_RECOVER));
            mRowData.add(new MoreMenuRowData(YOUR_MILESTONES));
            mRowData.add(new MoreMenuRowData(LIKES));
            mRowData.add(new MoreMenuRowData(REWARDS));
            mRowData.add(new MoreMenuRowData(RESOLVE_AMBIVALENCE));
            mRowData.add(new MoreMenuRowData(WORDS_DESCRIBE_YOU));

            mRowData.add(new MoreMenuRowData(R.string.more_section_title_focus));
            mRowData.add(new MoreMenuRowData(LESSONS));
            mRowData.add(new MoreMenuRowData(COPING_SKILLS));
            mRowData.add(new MoreMenuRowData(GOALS));
            mRowData.add(new MoreMenuRowData(MEDITATIONS));

            mRowData.add(new MoreMenuRowData(R.string.more_section_title_prepare));
            mRowData.add(new MoreMenuRowData(PLACES_TO_AVOID));
            mRowData.add(new MoreMenuRowData(MY_TRIGGERS_AND_CUES));
            mRowData.add(new MoreMenuRowData(RELAPSE_WARNINGS));
            mRowData.add(new MoreMenuRowData(RISKY_EVENTS));
            mRowData.add(new MoreMenuRowData(DAILY_SCHEDULE));
            mRowData.add(new MoreMenuRowData(SAFETY_PLAN));
            mRowData.add(new MoreMenuRowData(RELATIONSHIPS));
            mRowData.add(new MoreMenuRowData(ENJOYABLE_ACTIVITIES));
            mRowData.add(new MoreMenuRowData(MEDICATION_TRACKER));
            mRowData.add(new MoreMenuRowData(FINANCES));
            
            mRowData.add(new MoreMenuRowData(R.string.more_section_title_data));
            mRowData.add(new MoreMenuRowData(LOGS));
            mRowData.add(new MoreMenuRowData(TRENDS));
            mRowData.add(new MoreMenuRowData(QUESTIONNAIRES));
            // With logging off, the calendar is shown. With logging on and the more-menu override
            // off, it is hidden. With both on, it is shown.
            if (!getApp().conf().getBoolean("logging_enable_abstinent_days", false) ||
                    getApp().conf().getBoolean("abstinent_calendar_enabled_via_more_menu",false))
                mRowData.add(new MoreMenuRowData(SOBRIETY_CALENDAR));

            mRowData.add(new MoreMenuRowData(R.string.more_section_title_account_and_settings));
            mRowData.add(new MoreMenuRowData(ACCOUNT));
            mRowData.add(new MoreMenuRowData(PROFILE));
            if (getApp().conf().getBoolean("has_signed_patient_notifications", false))
                mRowData.add(new MoreMenuRowData(AGREEMENTS));
            mRowData.add(new MoreMenuRowData(SETTINGS));

            mRowData.add(new MoreMenuRowData(R.string.more_section_title_help_and_support));
            mRowData.add(new MoreMenuRowData(HELPLINE));
            mRowData.add(new MoreMenuRowData(APP_SUPPORT));
            // Uses the same "en" test as getIntent's APP_SUPPORT case: English shows this row and
            // routes support to the triage screen, and other languages get neither.
            if (Locale.getDefault().getLanguage().equals("en")) {
                mRowData.add(new MoreMenuRowData(MOODLINKS_APP_INFO));
            }
            mRowData.add(new MoreMenuRowData(ABOUT));

        }
        return mRowData;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The row at this position must be the kind that onCreateViewHolder built for its view
        // type, or the casts below throw ClassCastException.
        final MoreMenuRowData rowData = getRowData().get(position);
        if (rowData.isSectionHeader) {
            MoreMenuSectionHeaderViewHolder sectionHeader = ((MoreMenuSectionHeaderViewHolder) holder);
            sectionHeader.bind(rowData.sectionResId);
        } else {
            final MoreMenuItemViewHolder menuItem = ((MoreMenuItemViewHolder) holder);
            MoreMenuItemType type = rowData.itemType;
            // A new click listener is set on every bind because a recycled holder may last have
            // shown a different row.
            menuItem.bind(type, getAnnotation(type));
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent is built at tap time, so the locale and SMS checks in getIntent
                    // run when tapped, not when bound.
                    Intent intent = rowData.itemType.getIntent(getContext());
                    if (intent == null) {
                        Toast.makeText(getContext(), "Not implemented yet", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the
                    // task: activities above it are finished, and it gets the intent in
                    // onNewIntent instead of being recreated.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Every item uses request code 1, so a returned result does not identify which
                    // entry was opened.
                    getActivity().startActivityForResult(intent, 1);
                    // Replaces the default transition with the nothing animation resource for both
                    // enter and exit.
                    getActivity().overridePendingTransition(R.anim.nothing, R.anim.nothing);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than SECTION_HEADER (0) builds an item holder; getRowType only ever
        // returns 0 or 1.
        if (viewType == MoreMenuRowData.SECTION_HEADER) {
            return MoreMenuSectionHeaderViewHolder.createSectionHeader(getContext(), parent);
        } else {
            return MoreMenuItemViewHolder.createMenuItem(getContext(), parent);
        }
    }

    /**
     * A header row leaves itemType null, and an item row leaves sectionResId at 0; isSectionHeader
     * tells the two kinds apart.
     */
    public class MoreMenuRowData {

        static final int SECTION_HEADER = 0;

        boolean isSectionHeader;
        MoreMenuItemType itemType;
        @StringRes int sectionResId;

        MoreMenuRowData(@StringRes int sectionResId) {
            this.isSectionHeader = true;
            this.sectionResId = sectionResId;
        }

        int getRowType() {
            return this.isSectionHeader ? SECTION_HEADER : 1;
        }

        MoreMenuRowData(MoreMenuItemType itemType) {
            this.isSectionHeader = false;
            this.itemType = itemType;
        }
    }
}
