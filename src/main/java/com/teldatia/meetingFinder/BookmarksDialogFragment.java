/*
 * Full-screen dialog that lists the bookmarks passed in its arguments as meeting cards, bound with
 * the search location. While attached to a host that is a BookmarkEventListener, it registers to
 * receive updated lists and unregisters on detach. An update replaces the local copy and refreshes
 * the rows once the view exists. Tapping a card opens a detail dialog for that bookmark with the
 * same search location.
 */
package com.teldatia.meetingFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.databinding.FragmentToolbarRecyclerViewBinding;
import com.teldatia.jsonmapped.meetingFinder.Bookmark;
import com.teldatia.util.location.SearchLocation;

import java.util.ArrayList;

/** Lists the bookmarked meeting slots; a row opens the detail dialog for that bookmark. */
public class BookmarksDialogFragment extends DialogFragment implements BookmarksChangedListener {
  private FragmentToolbarRecyclerViewBinding binding;
  private BookmarkEventListener mEventListener;
  /**
   * A copy of the list passed in, replaced rather than edited on each update.
   */
  private ArrayList<Bookmark> mBookmarks = new ArrayList<>();
  private SearchLocation mSearchLocation;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // A host that is not a BookmarkEventListener sends no updates, so the dialog keeps showing the
    // initial list.
    if (context instanceof BookmarkEventListener) {
      mEventListener = (BookmarkEventListener) context;
      mEventListener.addBookmarksChangedListener(this);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (mEventListener != null) {
      // Stops updates from reaching this fragment once it is detached.
      mEventListener.removeBookmarksChangedListener(this);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    // Requires arguments holding the list under "bookmarks_arg"; if it is missing, the copy
    // constructor throws on null.
    mBookmarks = new ArrayList<>(requireArguments().getParcelableArrayList("bookmarks_arg"));
    mSearchLocation = requireArguments().getParcelable("search_location_arg");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentToolbarRecyclerViewBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbarLayout.toolbar.setTitle(R.string.bookmarks);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.recyclerView.setAdapter(new BookmarkAdapter());
  }

  @Override
  public void updateBookmarks(ArrayList<Bookmark> bookmarks) {
    mBookmarks = new ArrayList<>(bookmarks);
    // Updates can arrive before onCreateView has inflated the binding; the new list is kept either
    // way and shown when the adapter is created.
    if (binding != null) {
      binding.recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  private class BookmarkAdapter extends RecyclerView.Adapter<MeetingViewHolder> {
    @NonNull
    @Override
    public MeetingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new MeetingViewHolder(getContext(),
          LayoutInflater.from(getContext()).inflate(R.layout.list_item_meeting_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder holder, int position) {
      Bookmark bookmark = mBookmarks.get(position);
      holder.bind(bookmark.meeting, mSearchLocation);
      // Set on each bind so the click captures the bookmark now at this position.
      holder.setOnClickListener(v -> {
        MeetingDetailDialogFragment detail = new MeetingDetailDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(MeetingDetailDialogFragment.BOOKMARK_ARG, bookmark);
        args.putParcelable(MeetingDetailDialogFragment.SEARCH_LOCATION_ARG, mSearchLocation);
        detail.setArguments(args);
        // Shown through the manager that holds this dialog, so the detail opens as a separate
        // dialog on top of this one.
        detail.show(getParentFragmentManager().beginTransaction(), "meeting_detail");
      });
    }

    @Override
    public int getItemCount() {
      return mBookmarks.size();
    }
  }
}
