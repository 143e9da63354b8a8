/*
 * Reply with the user's bookmarks plus every filter tag and program type on offer; each list
 * starts empty, so a missing key leaves an empty list.
 */
package com.teldatia.jsonmapped.meetingFinder;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class BookmarkAndFilterOptionsResponse {
  public ArrayList<Bookmark> bookmarks = new ArrayList<>();
  @JsonProperty("all_filter_tags")
  public ArrayList<String> allFilterTags = new ArrayList<>();
  @JsonProperty("all_program_types")
  public ArrayList<SupportProgramType> allProgramTypes = new ArrayList<>();
}
