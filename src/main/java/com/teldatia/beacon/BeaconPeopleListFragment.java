/*
 * Shows the user's relationships that are flagged as beacon recipients, and lets the user add
 * people or start a beacon message. onCreate reads the relationship list from the fragment
 * arguments and takes a one-time snapshot of the recipients into mBeaconPeople. That snapshot
 * feeds both the list adapter and the "write your own" message flow. The non-recipients are
 * recomputed by nonBeaconPeople() each time the user adds someone. Adding and editing people are
 * handed to the host activity through RelationshipsEventListener, which is captured in onAttach.
 * The message and promotion flows start BeaconDistressTypes, BeaconRecipients or BeaconPromotion.
 */
package com.teldatia.beacon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.FragmentBeaconPeopleListBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.relationships.RelationshipViewHolder;
import com.teldatia.relationships.RelationshipsEventListener;
import com.teldatia.util.ButtonBottomSheetFragment;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;

public class BeaconPeopleListFragment extends Fragment {
    /**
     * Argument key for a parcelable ArrayList of Relationship. It is read once, in onCreate.
     */
    public static final String RELATIONSHIPS_ARG = "relationships";

    private FragmentBeaconPeopleListBinding binding;
    /**
     * Set in onAttach only when the host implements the interface. The click paths below call it
     * without a null check, so the host is expected to implement it.
     */
    private RelationshipsEventListener mEventListener;
    private ArrayList<Relationship> mRelationships;
    /**
     * Snapshot of the recipients taken in onCreate. It is not recomputed later, so the list shows
     * the relationships as they were passed in the arguments.
     */
    private ArrayList<Relationship> mBeaconPeople;
    private RelationshipAdapter mRelationshipAdapter;

    /**
     * Request code given to the activity's startActivityForResult. The result therefore arrives in
     * the host activity's onActivityResult, not in this fragment's.
     */
    public static int REQUEST_BEACON_PROMOTION = 183;

    /**
     * Button index 0 creates a brand-new person through the host. Any other index opens
     * BeaconPromotion with the non-recipient relationships as JSON, so one of them can be
     * promoted.
     */
    private void askNewOrPromote() {
        new ButtonBottomSheetFragment.Builder(getContext())
                .setButtonNames(new String[]{"Add new person", "Add from your relationships"})
                .setHasCancelButton(true)
                .setOnButtonClickedListener(id -> {
                    if (id == 0) {
                        mEventListener.addNewRelationship();
                    } else {
                        Intent intent = new Intent(getActivity(), BeaconPromotion.class);
                        SAMapper mapper = new SAMapper();
                        // The list is computed at tap time from mRelationships as loaded in
                        // onCreate.
                        intent.putExtra("relationships_json", mapper.toJSON(nonBeaconPeople()));
                        // Started on the activity, so the REQUEST_BEACON_PROMOTION result goes to
                        // the activity.
                        getActivity().startActivityForResult(intent, REQUEST_BEACON_PROMOTION);
                        ((RRNoDrawActivity) getActivity()).transitionPushVertical();
                    }
                }).show();
    }

    /**
     * Index 0 opens the guided builder that starts from distress types. Any other index goes to
     * free-form writing, with the beacon recipients offered for selection.
     */
    private void askSendMessageType() {
        new ButtonBottomSheetFragment.Builder(getContext())
                .setButtonNames(new String[]{"Quickly build a message", "Write your own message"})
                .setHasCancelButton(true)
                .setOnButtonClickedListener(id -> {
                    if (id == 0) {
                        buildBeaconMessage();
                    } else {
                        writeBeaconMessage();
                    }
                }).show();
    }

    /**
     * Keeps only relationships whose isBeaconRecipient is Boolean.TRUE. Boolean.TRUE.equals treats
     * null as false. For example, flags [true, null, false] give one recipient.
     */
    private ArrayList<Relationship> beaconPeople() {
        ArrayList<Relationship> beaconPeople = new ArrayList<>();
        for (Relationship relationship : mRelationships) {
            if (Boolean.TRUE.equals(relationship.isBeaconRecipient)) {
                beaconPeople.add(relationship);
            }
        }
        return beaconPeople;
    }

    private void buildBeaconMessage() {
        Intent intent = new Intent(getActivity(), BeaconDistressTypes.class);
        intent.putExtra("popVertical", true);
        startActivity(intent);
        ((RRNoDrawActivity)getActivity()).transitionPushVertical();
    }

    /**
     * Exact complement of beaconPeople(): null and false both land here. Together the two lists
     * split mRelationships with no overlap.
     */
    private ArrayList<Relationship> nonBeaconPeople() {
        ArrayList<Relationship> nonBeaconPeople = new ArrayList<>();
        for (Relationship relationship : mRelationships) {
            if (!Boolean.TRUE.equals(relationship.isBeaconRecipient)) {
                nonBeaconPeople.add(relationship);
            }
        }
        return nonBeaconPeople;
    }

    /**
     * Skips choosing distress types. It sends an empty JSON array of distress points, so
     * BeaconRecipients builds an empty draft. The recipients JSON comes from the mBeaconPeople
     * snapshot.
     */
    private void writeBeaconMessage() {
        Intent intent = new Intent(getActivity(), BeaconRecipients.class);
        intent.putExtra("popVertical", true);

        String distressPointsString = "[]";
        intent.putExtra("distress_points_json", distressPointsString);
        intent.putExtra("recipients_json", new SAMapper().toJSON(mBeaconPeople));
        // With exactly one recipient, BeaconRecipients ticks it and moves straight on to the
        // message screen.
        if (mBeaconPeople.size() == 1) {
            intent.putExtra("auto_select_only_recipient", true);
        }
        startActivity(intent);
        ((RRNoDrawActivity)getActivity()).transitionPushVertical();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a RelationshipsEventListener leaves mEventListener null.
        if (context instanceof RelationshipsEventListener) {
            mEventListener = (RelationshipsEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments
        if (getArguments() != null && getArguments().containsKey(RELATIONSHIPS_ARG)) {
            mRelationships = getArguments().getParcelableArrayList(RELATIONSHIPS_ARG);
        }
        // A missing argument, or a null list under the key, falls back to an empty list. This
        // keeps the loops and isEmpty checks below free of null.
        if (mRelationships == null) {
            mRelationships = new ArrayList<>();
        }
        // Must run after mRelationships is known to be non-null.
        mBeaconPeople = beaconPeople();

        setHasOptionsMenu(false);
        setMenuVisibility(false);
        // The host toolbar is set up only when there is at least one recipient.
        if (!mBeaconPeople.isEmpty()) {
            ContextUtil.findRRNoDrawActivity(getContext()).setupToolbar();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentBeaconPeopleListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wired before the empty-state return, so the add button works even with no recipients.
        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMenuVisibility(false);
                // if there aren't any non-beacon people, just go to relationship dialog
                if (nonBeaconPeople().isEmpty()) {
                    mEventListener.addNewRelationship();
                } else {
                    askNewOrPromote();
                }
            }
        });

        // Empty state: the list and send button are hidden and the method returns early. No send
        // listener or adapter is set, so mRelationshipAdapter stays null.
        if (mBeaconPeople.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.sendMessageButton.setVisibility(View.GONE);
            return;
        }

        binding.sendMessageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                askSendMessageType();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the same mBeaconPeople list instance. Tapping a row hands that
        // relationship to the host for editing.
        mRelationshipAdapter = new RelationshipAdapter(getContext(), mBeaconPeople, new OnRelationshipClickListener() {
            @Override
            public void onClick(Relationship mRelationship) {
                mEventListener.editRelationship(mRelationship);
                setMenuVisibility(false);
            }
        });
        binding.recyclerView.setAdapter(mRelationshipAdapter);
        Drawable divider = getResources().getDrawable(R.drawable.grey_line);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(divider));
    }

    /**
     * Callback from an adapter row back to the fragment, carrying the tapped relationship.
     */
    interface OnRelationshipClickListener {
        void onClick(Relationship relationship);
    }

    /**
     * RecyclerView adapter over Relationship rows. Each row is inflated from
     * list_item_relationship and filled by RelationshipViewHolder.
     */
    private static class RelationshipAdapter extends RecyclerView.Adapter<RelationshipViewHolder> {
        private Context mContext;
        private ArrayList<Relationship> mRelationshipList;
        private OnRelationshipClickListener mOnRelationshipClickListener;
        /**
         * Passed to the holder on every bind. setReorderMode changes it and rebinds all rows.
         */
        private boolean mIsReorderMode = false;

        RelationshipAdapter(Context context,
                            ArrayList<Relationship> relationships,
                            OnRelationshipClickListener onRelationshipClickListener) {
            mContext = context;
            // Keeps the caller's list reference rather than a copy. Changes to that list appear
            // only after a notify call.
            mRelationshipList = relationships;
            mOnRelationshipClickListener = onRelationshipClickListener;
        }

        private Context getContext() {
            return mContext;
        }

        public Relationship getItem(int position) {
            return mRelationshipList.get(position);
        }

        @Override
        public int getItemCount() {
            return mRelationshipList.size();
        }

        public ArrayList<Relationship> getRelationshipList() {
            return mRelationshipList;
        }

        public void setReorderMode(boolean reorderMode) {
            mIsReorderMode = reorderMode;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RelationshipViewHolder holder, int position) {
            // The relationship is captured per bind, so a click reports the item this row was last
            // bound to.
            Relationship relationship = getItem(position);
            holder.bind(relationship, mIsReorderMode, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mOnRelationshipClickListener.onClick(relationship);
                }
            });
        }

        @NonNull
        @Override
        public RelationshipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_relationship, parent, false);
            return new RelationshipViewHolder(view, null);
        }
    }
}
