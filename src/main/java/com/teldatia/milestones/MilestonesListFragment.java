/*
 * Shows the user's upcoming and completed milestones in two lists, with a selector deciding which
 * list is visible and the newest completed milestone pulled out into a highlight card. Each resume
 * asks the activity-scoped view model for milestones and splits the response between the adapters.
 * Tapping an upcoming row fills a shared detail overlay and animates it from the row's position to
 * its laid-out place; the overlay buttons call the view model and, on failure, show a dialog whose
 * retry re-runs the same method. Navigation is handed to the host activity through
 * MilestonesEventListener, and the binding is only valid between onCreateView and onDestroyView.
 */
package com.teldatia.milestones;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldatia.R;
import com.teldatia.databinding.FragmentMilestonesListBinding;
import com.teldatia.databinding.ListItemMilestoneBinding;
import com.teldatia.databinding.ListItemSoberMilestoneBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.milestones.CompletedMilestone;
import com.teldatia.jsonmapped.milestones.Milestone;
import com.teldatia.jsonmapped.milestones.MilestonesResponse;
import com.teldatia.jsonmapped.milestones.UncompletedMilestone;
import com.teldatia.logs.viewholders.ViewHolderWithClickListeners;
import com.teldatia.util.ButtonBottomSheetFragment;
import com.teldatia.util.DateHelper;
import com.teldatia.util.DateTimePickerUtil;
import com.teldatia.util.LiveDataUtils;
import com.teldatia.util.SimpleAnimatorListener;
import com.teldatia.viewmodel.AllFlavorsViewModelFactory;

import java.util.ArrayList;
import java.util.Date;

import nl.dionsegijn.konfetti.emitters.StreamEmitter;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.jetbrains.annotations.NotNull;

public class MilestonesListFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; every click, observer and animation
     * callback below dereferences it, so they depend on the view still existing.
     */
    private FragmentMilestonesListBinding binding;
    private ViewMilestoneAdapter<UncompletedMilestone> mUpcomingAdapter;
    private ViewMilestoneAdapter<CompletedMilestone> mCompletedAdapter;
    private MilestonesEventListener mListener;
    private MilestonesViewModel mViewModel;
    /**
     * Holds the first completed milestone of the latest non-empty response, the one shown in the
     * highlight card.
     */
    private CompletedMilestone mHighlightedMilestone;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; the cast fails early here, with a message
        // naming the interface, instead of failing later at the first navigation call.
        try {
            mListener = (MilestonesEventListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MilestonesEventListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null) return;

        // Scoped to the activity, so other fragments in the same activity that ask for
        // MilestonesViewModel get this same instance and its data.
        mViewModel = ViewModelProviders.of(getActivity(), new AllFlavorsViewModelFactory(getActivity())).get(MilestonesViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMilestonesListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy so the fragment, which can outlive its view, does not keep
        // the views alive.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edits made on other screens, such as adding a note or a
        // milestone, appear when the user returns.
        getMilestones();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbarLayout.toolbar.setTitle(R.string.milestones);

        // Streams 200 particles per second with no end time, each lasting two seconds and fading,
        // from a horizontal line at y = -50 that reaches 50 px past each screen edge, so pieces
        // enter from just above the top across the full width.
        binding.confetti.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.CYAN)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 3f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(new Shape.Rectangle(0.2f))
                .addSizes(new Size(25, 5f))
                .setPosition(-50f, getResources().getDisplayMetrics().widthPixels + 50f, -50f, -50f)
                .streamFor(200, StreamEmitter.INDEFINITE);

        // The GIF is decoded at 800 by 275 and center-cropped into its view.
        Glide.with(this)
                .asGif()
                .load(R.drawable.parade)
                .centerCrop()
                .apply(new RequestOptions().override(800, 275))
                .into(binding.paradeGif);

        // Exactly one list is visible at a time; any checked id other than the upcoming button
        // shows the completed list.
        binding.selectorUpcomingCompleted.setOnCheckedChangeListener((group, checkedId) -> {
            binding.upcomingRecyclerView.setVisibility(checkedId == R.id.upcoming ? View.VISIBLE : View.GONE);
            binding.completedRecyclerView.setVisibility(checkedId == R.id.upcoming ? View.GONE : View.VISIBLE);
        });

        binding.upcomingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each tap rebinds every overlay control to the tapped milestone; the lambdas capture it,
        // so the buttons always act on the most recently tapped row.
        mUpcomingAdapter = new ViewMilestoneAdapter<>(getContext(), (milestone, clickedView) -> {
            binding.milestoneName.setText(milestone.name);
            binding.days.setText(milestone.getComparativeDateString(getContext()));
            binding.milestoneDescription.setText(milestone.description);
            // The listener is removed before check() so setting the state from the data does not
            // fire a network update, then attached again for the user's own changes.
            binding.trackSelector.setOnCheckedChangeListener(null);
            binding.trackSelector.check(milestone.onTrack ? R.id.on_track_button : R.id.off_track_button);
            binding.trackSelector.setOnCheckedChangeListener((group, checkedId) -> updateMilestoneOnTrackStatus(milestone, checkedId == R.id.on_track_button));
            binding.addNoteButton.setOnClickListener(v -> mListener.addUncompletedMilestoneNote(milestone));
            binding.deleteButton.setOnClickListener(v -> deleteUncompletedMilestone(milestone));
            binding.editButton.setOnClickListener(v -> editUncompletedMilestone(milestone));
            binding.adjustDateButton.setOnClickListener(v -> adjustDate(milestone));

            showSelectedUpcomingMilestone(clickedView);
        });
        binding.upcomingRecyclerView.setAdapter(mUpcomingAdapter);

        binding.completedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tapped completed milestone goes to the host in a Bundle under the same key the
        // highlight card uses.
        mCompletedAdapter = new ViewMilestoneAdapter<>(getContext(), (milestone, clickedView) -> {
            Bundle args = new Bundle();
            args.putParcelable("completed_milestone_arg", milestone);
            mListener.showCompletedMilestone(args);
        });
        binding.completedRecyclerView.setAdapter(mCompletedAdapter);

        binding.addButton.setOnClickListener(v -> new ButtonBottomSheetFragment.Builder(getContext())
            .setButtonNames(new int[] {
                    R.string.add_from_library,
                    R.string.add_your_own })
            .setHasCancelButton(true)
            .setOnButtonClickedListener(position -> {
                // Position 0 is the library option; the other button adds a new milestone, with
                // null meaning there is nothing to edit.
                if (position == 0) {
                    mListener.showLibraryCategories(false);
                } else {
                    mListener.addEditUncompletedMilestone(null);
                }
            }).show());
    }

    private void getMilestones() {
        // Registers an observer on each call, tied to the view lifecycle so it stops when the view
        // is destroyed.
        mViewModel.getMilestones().observe(getViewLifecycleOwner(), milestonesResponse -> {
            // A null response leaves both lists showing whatever they held before.
            if (milestonesResponse == null) return;

            mUpcomingAdapter.setMilestones(milestonesResponse.uncompletedMilestones);

            // With no completed milestones the adapter still gets the list, null or empty, which
            // getItemCount reports as zero rows, and the highlight card is hidden.
            if (milestonesResponse.completedMilestones == null || milestonesResponse.completedMilestones.size() <= 0) {
                mCompletedAdapter.setMilestones(milestonesResponse.completedMilestones);
                binding.highlightedCompleteMilestone.setVisibility(View.GONE);
                return;
            }

            // The most recent completed milestone is highlighted; the rest go into the list
            mHighlightedMilestone = milestonesResponse.completedMilestones.get(0);

            // Copies the list so removing the first item does not change the list in the response.
            // Example: completed [A, B, C] highlights A and lists [B, C].
            ArrayList<CompletedMilestone> remainingCompletedMilestones = new ArrayList<>(milestonesResponse.completedMilestones);
            remainingCompletedMilestones.remove(0);
            mCompletedAdapter.setMilestones(remainingCompletedMilestones);

            binding.highlightedCompleteMilestone.setVisibility(View.VISIBLE);
            binding.highlightedMilestoneName.setText(mHighlightedMilestone.name);
            // The Bundle is built once per response and captured by the click listener, so the
            // card opens the milestone it currently shows.
            Bundle args = new Bundle();
            args.putParcelable("completed_milestone_arg", mHighlightedMilestone);
            binding.highlightedCompleteMilestone.setOnClickListener(v -> mListener.showCompletedMilestone(args));
        });
    }

    private void updateMilestoneOnTrackStatus (UncompletedMilestone milestone, boolean onTrack) {
        // On success the whole milestone set is fetched again so the row's on-track label updates;
        // the retry in the failure dialog calls this method again with the same arguments.
        mViewModel.updateMilestoneOnTrackStatus(milestone.milestoneId, onTrack).observe(getViewLifecycleOwner(), networkState -> {
            if (networkState.isSuccess) {
                getMilestones();
            } else {
                GenericNetworkFailureDialog.createDialog(getContext(), () -> updateMilestoneOnTrackStatus(milestone, onTrack)).show();
            }
        });
    }
    
    private void deleteUncompletedMilestone (UncompletedMilestone milestone) {
        // After a delete only the upcoming list is reloaded and the overlay is closed, since the
        // removed milestone was one being shown there.
        mViewModel.deleteUncompletedMilestone(milestone).observe(getViewLifecycleOwner(), networkState -> {
            if (networkState.isSuccess) {
                observeUncompletedMilestones();
                hideUpcomingMilestone();
            } else {
                GenericNetworkFailureDialog.createDialog(getContext(), () -> deleteUncompletedMilestone(milestone)).show();
            }
        });
    }
    
    private void editUncompletedMilestone (UncompletedMilestone milestone) {
        mListener.addEditUncompletedMilestone(milestone);
    }
    
    /**
     * INVISIBLE keeps the overlay in the layout with its size and position, while the dim layer is
     * removed from layout entirely.
     */
    private void hideUpcomingMilestone () {
        binding.selectedMilestone.setVisibility(View.INVISIBLE);
        binding.gray.setVisibility(View.GONE);
    }
    
    private void saveUncompletedMilestone (UncompletedMilestone milestone) {
        // Used by adjustDate; on success it reloads the upcoming list and closes the overlay, and
        // a retry resends the same milestone object.
        mViewModel.saveUncompletedMilestone(milestone).observe(getViewLifecycleOwner(), networkState -> {
            if (networkState.isSuccess) {
                observeUncompletedMilestones();
                hideUpcomingMilestone();
            } else {
                GenericNetworkFailureDialog.createDialog(getContext(), () -> saveUncompletedMilestone(milestone)).show();
            }
        });
    }

    private void observeUncompletedMilestones () {
        // Reads the upcoming milestones through LiveDataUtils.observeOnce; a null result leaves
        // the list unchanged.
        LiveDataUtils.observeOnce(getViewLifecycleOwner(), mViewModel.getUncompletedMilestones(), uncompletedMilestones -> {
            if (uncompletedMilestones == null) return;
            mUpcomingAdapter.setMilestones(uncompletedMilestones);
        });
    }

    /**
     * Fades in the dim layer, then measures the overlay at its full wrapped height while it is
     * invisible; once laid out, animateFrom grows it from the tapped row.
     */
    private void showSelectedUpcomingMilestone(final View thisView) {

        binding.gray.setVisibility(View.VISIBLE);
        // Tapping the dim layer closes the detail overlay and hides the layer.
        binding.gray.setOnClickListener(v -> hideUpcomingMilestone());

        // The dim layer fades from transparent to opaque over 200 ms.
        ObjectAnimator grayAnimation = ObjectAnimator.ofFloat(binding.gray, "alpha", 0f, 1f);
        grayAnimation.setDuration(200);
        grayAnimation.start();

        // Wait until the selected milestone view has been laid out before animating it
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A Y of 0 is treated as not yet positioned, so the listener waits for a later
                // layout pass.
                if (binding.selectedMilestone.getY() == 0f) return;

                // Removed before animating so it runs once per tap; left attached, later layout
                // passes, including those caused by the height animation, would start it again.
                binding.selectedMilestone.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animateFrom(thisView);
            }
        };
        binding.selectedMilestone.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        // Kept invisible while it is measured at full size so it does not flash at its final place
        // before the animation starts.
        binding.selectedMilestone.setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams params = binding.selectedMilestone.getLayoutParams();
        // WRAP_CONTENT gives the full content height that animateFrom reads as the target height,
        // undoing any fixed height left from an earlier animation.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.selectedMilestone.setLayoutParams(params);
        binding.selectedMilestone.requestLayout();
    }

    private void adjustDate(UncompletedMilestone milestone) {
        // The picker opens on the milestone's current target date and allows no earlier date than
        // now.
        new DateTimePickerUtil(getContext())
                .setInitialDate(milestone.getTargetLocalDate())
                .setMinDate(new Date())
                .setOnDateTimeSetListener(dateTime -> {
                    // The milestone object is changed before the save, so the new date stays on it
                    // and is what a retry resends.
                    milestone.targetLocalDate = DateHelper.dateString(dateTime);
                    saveUncompletedMilestone(milestone);
                }).pickDate();
    }

    /**
     * Moves the overlay from the tapped row to its laid-out place while its height grows from the
     * row's height to its own. The start Y is the row's Y inside the list plus the list's Y.
     * Example: list at 400 and row at 120 give a start Y of 520; with the overlay laid out at Y
     * 300 and 240 tall, an 80-tall row grows to 240 as it slides from 520 to 300.
     */
    private void animateFrom(View thisView) {
        float newY = binding.selectedMilestone.getY();
        float initialY = binding.upcomingRecyclerView.getY() + thisView.getY();
        int initialHeight = thisView.getMeasuredHeight();
        int newHeight = binding.selectedMilestone.getMeasuredHeight();

        // The overlay is placed over the row with the row's height before it is made visible, so
        // the first drawn frame matches the row.
        binding.selectedMilestone.setY(initialY);
        ViewGroup.LayoutParams params = binding.selectedMilestone.getLayoutParams();
        params.height = initialHeight;
        binding.selectedMilestone.setLayoutParams(params);
        binding.selectedMilestone.setVisibility(View.VISIBLE);

        // Height can't be animated as a view property, so each frame writes it into the layout
        // params and the view is laid out again.
        ValueAnimator anim = ValueAnimator.ofInt(initialHeight, newHeight);
        anim.addUpdateListener(animation -> {
            int val = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = binding.selectedMilestone.getLayoutParams();
            layoutParams.height = val;
            binding.selectedMilestone.setLayoutParams(layoutParams);
        });

        // The "Y" property is animated through the view's Y setter, which works in parent
        // coordinates like getY above.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(binding.selectedMilestone, "Y", initialY, newY);

        // Both animators share the set's 500 ms duration and run together.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(yAnim, anim);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Snaps to the exact end values and restores WRAP_CONTENT so later changes in
                // content resize the overlay normally.
                binding.selectedMilestone.setY(newY);
                ViewGroup.LayoutParams params = binding.selectedMilestone.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.selectedMilestone.setLayoutParams(params);
            }
        });
        set.start();
    }

    /**
     * Passes the row view with the item because the upcoming list needs the row's position and
     * height to start the overlay animation.
     */
    interface OnMilestoneClickListener<M extends Milestone> {
        void onClick(M clickedItem, View itemView);
    }

    private static class MilestoneViewHolder extends ViewHolderWithClickListeners {

        private ListItemMilestoneBinding binding;

        public MilestoneViewHolder(ListItemMilestoneBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind (Context context, Milestone milestone, String daysString) {
            binding.milestoneName.setText(milestone.name);
            binding.days.setText(daysString);
            // With no notes the count is removed from layout; otherwise a plural string is chosen
            // from the note count.
            binding.notes.setVisibility(milestone.notes.size() == 0 ? View.GONE : View.VISIBLE);
            binding.notes.setText(context.getResources().getQuantityString(R.plurals.num_notes, milestone.notes.size(), milestone.notes.size()));

            // Only upcoming milestones have an on-track state, so the label is hidden for
            // completed ones.
            if (milestone instanceof UncompletedMilestone) {
                binding.onTrack.setVisibility(View.VISIBLE);
                UncompletedMilestone m = (UncompletedMilestone)milestone;
                binding.onTrack.setText(m.onTrack ? R.string.on_track : R.string.not_on_track);
            } else {
                binding.onTrack.setVisibility(View.GONE);
            }
        }
    }

    private static class SoberMilestoneViewHolder extends ViewHolderWithClickListeners {

        private ListItemSoberMilestoneBinding binding;

        public SoberMilestoneViewHolder(ListItemSoberMilestoneBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind (Context context, Milestone milestone, String daysString) {
            binding.milestoneName.setText(milestone.name);
            binding.days.setText(daysString);
            // Unlike the normal row, this one uses INVISIBLE, so the row keeps the space of the
            // notes line when there are no notes.
            binding.notes.setVisibility(milestone.notes.size() == 0 ? View.INVISIBLE : View.VISIBLE);
            binding.notes.setText(context.getResources().getQuantityString(R.plurals.num_notes, milestone.notes.size(), milestone.notes.size()));
        }
    }

    /**
     * Shared by both lists; the row layout is chosen per item by its typeId and taps are sent to
     * the listener given at construction.
     */
    private static class ViewMilestoneAdapter <M extends Milestone> extends RecyclerView.Adapter<ViewHolderWithClickListeners> {

        private static final int NORMAL_TYPE = 0;
        private static final int SOBER_TYPE = 1;

        /**
         * Stored as given, not copied, and null until setMilestones is first called.
         */
        private ArrayList<M> mMilestones;
        private Context mContext;
        private OnMilestoneClickListener<M> mClickListener;

        public ViewMilestoneAdapter(Context context, OnMilestoneClickListener<M> clickListener) {
            mContext = context;
            mClickListener = clickListener;
        }

        public M getItem (int position) {
            return mMilestones.get(position);
        }

        @Override
        public int getItemCount() {
            return mMilestones == null ? 0 : mMilestones.size();
        }

        @Override
        public int getItemViewType(int position) {
            M milestone = getItem(position);
            // Calling equals on the literal handles a null typeId. Example: "days_sober" gives
            // type 1, any other value or null gives type 0.
            return "days_sober".equals(milestone.typeId) ? SOBER_TYPE : NORMAL_TYPE ;
        }

        public void setMilestones (ArrayList<M> milestones) {
            mMilestones = milestones;
            // Rebinds every row, since the new list may differ from the old one in any position.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderWithClickListeners holder, int position) {
            M milestone = getItem(position);
            // Uses the same type test as onCreateViewHolder, so the holder is always the class
            // this cast expects.
            if (getItemViewType(position) == NORMAL_TYPE) {
                MilestoneViewHolder milestoneHolder = (MilestoneViewHolder) holder;
                milestoneHolder.bind(mContext, milestone, milestone.getComparativeDateString(mContext));
                milestoneHolder.setOnClickListener(v -> {
                    // The item is looked up by the holder's position at tap time rather than the
                    // bound position, so a row that moved still reports its current item.
                    if (mClickListener != null) mClickListener.onClick(getItem(holder.getAdapterPosition()), holder.itemView);
                });
            } else {
                SoberMilestoneViewHolder soberMilestoneHolder = (SoberMilestoneViewHolder) holder;
                soberMilestoneHolder.bind(mContext, milestone, milestone.getComparativeDateString(mContext));
                soberMilestoneHolder.setOnClickListener(v -> {
                    if (mClickListener != null) mClickListener.onClick(getItem(holder.getAdapterPosition()), holder.itemView);
                });
            }
        }

        @NonNull
        @Override
        public ViewHolderWithClickListeners onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Type 0 inflates the normal row; any other type inflates the sober row.
            if (viewType == NORMAL_TYPE) {
                ListItemMilestoneBinding milestoneBinding = ListItemMilestoneBinding.inflate(inflater, parent, false);
                return new MilestoneViewHolder(milestoneBinding);
            } else {
                ListItemSoberMilestoneBinding soberBinding = ListItemSoberMilestoneBinding.inflate(inflater, parent, false);
                return new SoberMilestoneViewHolder(soberBinding);
            }
        }
    }
}
