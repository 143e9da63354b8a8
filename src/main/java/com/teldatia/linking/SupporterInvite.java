/*
 * Jackson-mapped supporter invite plus helpers for display. A fixed table pairs each share-data id
 * with a label. The invite's ids are turned into labels in that table's order, and lists of
 * invites are split by whether their status equals "rejected".
 */
package com.teldatia.linking;

import android.util.Pair;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An invite sent to a would-be supporter; status is "outstanding" or "rejected". */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupporterInvite {
    public Integer id;
    public String name;
    public String relationship;
    @JsonProperty("phone_number")
    public String phoneNumber;
    public String email;
    @JsonProperty("share_data_ids")
    public ArrayList<String> shareDataIds = new ArrayList<>();
    public String token;
    @JsonProperty("lookup_id")
    public String lookupId;
    @JsonProperty("invited_seconds_ago")
    public long invitedSecondsAgo;
    public String status;

    /**
     * A new list on each call. Its order sets the order of labels in shareDataDisplayNames.
     */
    public static List<Pair<String, String>> shareDataIdDisplayPairs() {
        return Arrays.asList(
                new Pair<>("morning_checkins", "Morning check-ins"),
                new Pair<>("evening_checkins", "Evening check-ins"),
                new Pair<>("used_substance_logs", "Used substance logs"),
                new Pair<>("cravings_and_urges_logs", "Cravings and urges logs"),
                new Pair<>("abstinent_days", "Sobriety days"));
    }

    /**
     * Output follows the table's order, not the invite's. For example, ids ["abstinent_days",
     * "morning_checkins"] give ["Morning check-ins", "Sobriety days"]. Ids missing from the table
     * are dropped, and a null list gives an empty result.
     */
    public ArrayList<String> shareDataDisplayNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Pair<String, String> p : shareDataIdDisplayPairs()) {
            if (shareDataIds != null && shareDataIds.contains(p.first)) names.add(p.second);
        }
        return names;
    }

    public static ArrayList<SupporterInvite> outstandingInvites(List<SupporterInvite> invites) {
        return withStatus(invites, false);
    }

    public static ArrayList<SupporterInvite> rejectedInvites(List<SupporterInvite> invites) {
        return withStatus(invites, true);
    }

    private static ArrayList<SupporterInvite> withStatus(List<SupporterInvite> invites, boolean rejected) {
        ArrayList<SupporterInvite> l = new ArrayList<>();
        if (invites == null) return l;
        for (SupporterInvite i : invites) {
            // A null status or any value other than "rejected" counts as outstanding, so each
            // invite falls into exactly one of the two lists.
            if ("rejected".equals(i.status) == rejected) l.add(i);
        }
        return l;
    }
}
