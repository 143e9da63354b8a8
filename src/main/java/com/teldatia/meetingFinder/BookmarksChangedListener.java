/*
 * Receives the full current bookmark list each time it changes.
 */
package com.teldatia.meetingFinder;

import com.teldatia.jsonmapped.meetingFinder.Bookmark;

import java.util.ArrayList;

public interface BookmarksChangedListener {
  void updateBookmarks(ArrayList<Bookmark> bookmarks);
}
