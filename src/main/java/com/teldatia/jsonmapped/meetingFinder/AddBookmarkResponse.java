/*
 * Reply listing bookmarks; the list is empty, not null, when the key is missing.
 */
package com.teldatia.jsonmapped.meetingFinder;

import java.util.ArrayList;

public class AddBookmarkResponse {
  public ArrayList<Bookmark> bookmarks = new ArrayList<>();
}
