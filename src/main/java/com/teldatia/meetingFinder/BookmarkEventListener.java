package com.teldatia.meetingFinder;

/** Implemented by MeetingFinderActivity; the detail and bookmark dialogs report through it. */
public interface BookmarkEventListener extends BookmarksChangedListener {
  void deleteBookmark(int bookmarkId);

  void addBookmarksChangedListener(BookmarksChangedListener listener);

  void removeBookmarksChangedListener(BookmarksChangedListener listener);
}
