/*
 * Builds a two-page list screen. The scheduled page stacks an Upcoming header, the upcoming
 * events, a Reviewable header and the reviewable events in one RecyclerView with sticky headers.
 * The reviewed page shows a flat list of reviewed events. Subclasses hand in events through the
 * three setters, which sort them latest-date first, and onViewCreated is the only place those
 * lists are read. Rows are wrapped in Item objects and passed to the subclass's getAdapter, whose
 * EventAdapter draws header rows itself and leaves event rows to the subclass. A radio group flips
 * a view switcher between the two pages.
 */
package com.teldatia.recoveryPath.util.scheduledreviewed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.databinding.FragmentScheduledReviewedListBinding;
import com.teldatia.linking.TextViewHolder;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.util.HasBestDate;
import com.teldatia.util.StickyHeaderItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Generic fragment that shows two lists: an Upcoming and Reviewable section, for reviews that
 * are coming up or can be reviewed, and another section that's a list of your reviewed events.
 */
public abstract class ScheduledReviewedListFragment<EVENT extends HasBestDate> extends Fragment {

  /**
   * Boolean argument; when true the reviewed page is shown first instead of the scheduled page.
   */
  public static final String SHOW_REVIEWED_LIST_ARG = "show_reviewed_list";

  protected FragmentScheduledReviewedListBinding binding;

  /**
   * Compares events by getBestDate; the setters apply it reversed.
   */
  private EventComparator mEventComparator;

  private ArrayList<EVENT> mReviewable;
  private ArrayList<EVENT> mReviewed;
  private ArrayList<EVENT> mUpcoming;

  /**
   * The lists start empty, so onViewCreated still works when a setter is never called. That gives
   * a scheduled page holding only its two headers and an empty reviewed page.
   */
  public ScheduledReviewedListFragment() {
    mUpcoming = new ArrayList<>();
    mReviewable = new ArrayList<>();
    mReviewed = new ArrayList<>();
    mEventComparator = new EventComparator();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    binding = FragmentScheduledReviewedListBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(
      @NonNull View view,
      @Nullable Bundle savedInstanceState
  ) {
    super.onViewCreated(view, savedInstanceState);

    // The button is checked before the change listener is attached below, so the listener does not
    // run here; showNext is called by hand to move the switcher to the reviewed page.
    if (getArguments() != null && getArguments().getBoolean(SHOW_REVIEWED_LIST_ARG, false)) {
      binding.scheduleReviewSelector.check(R.id.reviewed_button);
      binding.viewSwitcher.showNext();
      // Clear this so we don't show the reviewed list again.
      getArguments().remove(SHOW_REVIEWED_LIST_ARG);
    } else {
      binding.scheduleReviewSelector.check(R.id.scheduled_button);
    }

    // The switcher holds two pages, scheduled then reviewed, so each checked change moves to the
    // other page with showPrevious or showNext.
    binding.scheduleReviewSelector.setOnCheckedChangeListener((radioGroup, id) -> {
      if (id == R.id.scheduled_button) {
        binding.viewSwitcher.showPrevious();
      } else if (id == R.id.reviewed_button) {
        binding.viewSwitcher.showNext();
      }
    });

    // Every row stores the adapter position of its section's header, which getHeaderPosition
    // returns. With two upcoming events, the Upcoming header is at 0 and the events at 1 and 2
    // point to 0. The Reviewable header is then at 3, and its events from 4 on point to 3.
    List<Item<EVENT>> upcomingItems = new ArrayList<>();
    int upcomingHeaderPos = upcomingItems.size();
    upcomingItems.add(new Item<>(getString(R.string.upcoming), upcomingHeaderPos));
    for (EVENT event : mUpcoming) {
      upcomingItems.add(new Item<>(event, upcomingHeaderPos));
    }

    // Read before the header is added, so it equals the header's own index.
    int reviewableHeaderPos = upcomingItems.size();
    upcomingItems.add(new Item<>(getString(R.string.reviewable), reviewableHeaderPos));
    for (EVENT event : mReviewable) {
      upcomingItems.add(new Item<>(event, reviewableHeaderPos));
    }
    binding.scheduledRecyclerView.setLayoutManager(
        new LinearLayoutManager(getContext())
    );
    binding.scheduledRecyclerView.setAdapter(getAdapter(upcomingItems));

    // Only this list gets sticky headers; the reviewed list has no header rows.
    binding.scheduledRecyclerView.addItemDecoration(
        new StickyHeaderItemDecoration()
    );
    // One drawable is shared by the divider decorations of both lists.
    Drawable divider = getResources().getDrawable(R.drawable.grey_line);
    binding.scheduledRecyclerView.addItemDecoration(
        new HorizontalDividerItemDecoration(divider)
    );

    // Reviewed rows use the one-argument Item constructor, so their header position stays null.
    List<Item<EVENT>> reviewedItems = new ArrayList<>();
    for (EVENT event : mReviewed) {
      reviewedItems.add(new Item<>(event));
    }
    binding.reviewedRecyclerView.setLayoutManager(
        new LinearLayoutManager(getContext())
    );
    binding.reviewedRecyclerView.setAdapter(getAdapter(reviewedItems));

    binding.reviewedRecyclerView.addItemDecoration(
        new HorizontalDividerItemDecoration(divider)
    );

    // Subclass hooks run last, once the binding and both lists are set up.
    setupButton1();
    setupButton2();
    setupButton3();
  }

  /**
   * Call as needed after initial constructor if you have some EVENTS that you need to show.
   */
  public void setReviewable(ArrayList<EVENT> reviewableEvents) {
    // Sorts the caller's list in place, latest best date first, and keeps that same list object.
    // Later changes the caller makes to it are therefore seen here.
    Collections.sort(reviewableEvents, Collections.reverseOrder(mEventComparator));
    mReviewable = reviewableEvents;
  }

  /**
   * Same ordering as setReviewable: sorted in place, latest best date first.
   */
  public void setReviewed(ArrayList<EVENT> reviewedEvents) {
    Collections.sort(reviewedEvents, Collections.reverseOrder(mEventComparator));
    mReviewed = reviewedEvents;
  }

  public void setUpcoming(ArrayList<EVENT> upcomingEvents) {
    Collections.sort(upcomingEvents, Collections.reverseOrder(mEventComparator));
    mUpcoming = upcomingEvents;
  }

  protected abstract EventAdapter<EVENT> getAdapter(List<Item<EVENT>> items);

  protected abstract void setupButton1();

  protected abstract void setupButton2();

  protected abstract void setupButton3();

  /**
   * Ordinals double as RecyclerView view types: getItemViewType returns them and
   * onCreateViewHolder maps them back with values(), so both sides stay consistent if constants
   * are reordered.
   */
  enum ItemType {
    HEADER,
    EVENT_TYPE,
  }

  /**
   * One adapter row, either a header label or an event; mType tells which of the two fields is
   * set.
   */
  public static class Item<EVENT> {

    private String mHeader;
    /**
     * Adapter position of this row's section header; a header row points at itself. It is boxed,
     * so it can be left null.
     */
    Integer mHeaderPosition;
    private EVENT mEvent;
    ItemType mType;

    Item(String header, int headerPosition) {
      mType = ItemType.HEADER;
      mHeader = header;
      mHeaderPosition = headerPosition;
    }

    Item(EVENT event, int headerPosition) {
      mType = ItemType.EVENT_TYPE;
      mEvent = event;
      mHeaderPosition = headerPosition;
    }

    Item(EVENT event) {
      mType = ItemType.EVENT_TYPE;
      mEvent = event;
    }
  }

  /**
   * Orders events ascending by the natural order of getBestDate.
   */
  private class EventComparator implements Comparator<EVENT> {

    @Override
    public int compare(EVENT o1, EVENT o2) {
      return o1.getBestDate().compareTo(o2.getBestDate());
    }
  }

  /**
   * Base adapter that renders header rows with list_item_header and a TextViewHolder, and leaves
   * event rows to subclasses through createEventViewHolder and bindViewHolder. The click listener
   * is only stored here and exposed to subclasses through getOnEventClickedListener.
   */
  public static abstract class EventAdapter<EVENT>
      extends RecyclerView.Adapter<RecyclerView.ViewHolder>
      implements StickyHeaderItemDecoration.StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Item<EVENT>> mItemList;
    private OnEventClickedListener<EVENT> mListener;

    protected EventAdapter(
        Context context,
        List<Item<EVENT>> items,
        OnEventClickedListener<EVENT> listener
    ) {
      mContext = context;
      mItemList = items;
      mListener = listener;
    }

    protected Context getContext() {
      return mContext;
    }

    /**
     * Unboxes mHeaderPosition, so the item at itemPos must have been built with a header position.
     */
    @Override
    public int getHeaderPosition(int itemPos) {
      return getItem(itemPos).mHeaderPosition;
    }

    public Item<EVENT> getItem(int position) {
      return mItemList.get(position);
    }

    @Override
    public int getItemCount() {
      return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
      Item<EVENT> item = getItem(position);
      return item.mType.ordinal();
    }

    protected OnEventClickedListener<EVENT> getOnEventClickedListener() {
      return mListener;
    }

    @Override
    public void onBindViewHolder(
        @NonNull RecyclerView.ViewHolder holder,
        int position
    ) {
      Item<EVENT> item = getItem(position);
      // Header rows are bound here for every subclass; event rows are handed to the subclass.
      switch (item.mType) {
        case HEADER:
          ((TextViewHolder) holder).bind(item.mHeader);
          break;
        case EVENT_TYPE:
          bindViewHolder(holder, item.mEvent);
          break;
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent,
        int viewType
    ) {
      ItemType itemType = ItemType.values()[viewType];
      switch (itemType) {
        case HEADER:
          View headerView = LayoutInflater.from(getContext()).inflate(
              R.layout.list_item_header,
              parent,
              false
          );
          return new TextViewHolder(headerView);
        case EVENT_TYPE:
          return createEventViewHolder(parent);
      }

      return null;
    }

    /**
     * Binds the header label the same way onBindViewHolder does for a header row.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
      Item<EVENT> item = getItem(pos);
      ((TextViewHolder) holder).bind(item.mHeader);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
      // Inflates the same layout as header rows in onCreateViewHolder.
      View view = LayoutInflater.from(mContext).inflate(
          R.layout.list_item_header,
          parent,
          false
      );
      return new TextViewHolder(view);
    }

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, EVENT item);

    protected abstract RecyclerView.ViewHolder createEventViewHolder(@NonNull ViewGroup parent);

    public interface OnEventClickedListener<EVENT> {

      void onClicked(EVENT event);
    }
  }
}
