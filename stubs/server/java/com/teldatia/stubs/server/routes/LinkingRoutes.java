// Stand-in server routes (tests and the start only, not app code): supporter and clinician links.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.UUID;

/**
 * Supporter links and invites, and the clinician link paths. An invite is answered outside the
 * app by the invitee: tests and the start do that with {@link #answerInvite}.
 */
public class LinkingRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.route("recovery_path/get_supporter_links_and_invites", (a, body) -> linksReply(a));
        s.route("recovery_path/prepare_supporter_link_invite", (a, body) -> {
            ObjectNode invite = StubServer.json().createObjectNode();
            for (String k : new String[]{"name", "relationship", "phone_number", "email", "share_data_ids"}) {
                if (body.has(k)) invite.put(k, body.get(k));
            }
            invite.put("id", a.nextId());
            invite.put("token", UUID.randomUUID().toString().substring(0, 8));
            invite.put("lookup_id", Integer.toString(10000 + a.nextId()));
            invite.put("status", "outstanding");
            invite.put("created_at", System.currentTimeMillis());
            list(a, "supporter_invites").add(invite);
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("token", invite.get("token").asText());
            reply.put("invite_lookup_id", invite.get("lookup_id").asText());
            return reply;
        });
        s.route("recovery_path/ack_supporter_link_invite_rejected", (a, body) -> {
            remove(list(a, "supporter_invites"), "id", body.path("id").asText());
            return linksReply(a);
        });
        s.route("recovery_path/delete_supporter_link_invite", (a, body) -> {
            remove(list(a, "supporter_invites"), "id", body.path("id").asText());
            return linksReply(a);
        });
        s.route("recovery_path/delete_supporter_link", (a, body) -> {
            remove(list(a, "supporters"), "id", body.path("id").asText());
            return linksReply(a);
        });
        s.route("recovery_path/supporter_link_update_share_data_ids", (a, body) -> {
            ObjectNode supporter = find(list(a, "supporters"), "id", body.path("id").asText());
            if (supporter == null) throw new StubServer.Fail(404, "no such supporter");
            supporter.put("share_data_ids", body.get("share_data_ids"));
            return linksReply(a);
        });
        s.route("recovery_path/set_supporter_avatar", (a, body) -> {
            ObjectNode supporter = find(list(a, "supporters"), "id", body.path("ref").asText());
            if (supporter == null) throw new StubServer.Fail(404, "no such supporter");
            supporter.put("avatar_id", Integer.parseInt(body.path("avatar_id").asText()));
            return StubServer.json().createObjectNode();
        });
        s.route("rr_clinician/terms_of_use", (a, body) ->
                "<html><body><h1>Terms of Use</h1><p>What you share is seen by the people you link with.</p></body></html>");

        s.route("get_links", (a, body) -> linkData(a));
        s.route("get_expectation_management_text_from_physician", (a, body) -> {
            // The texts physicians have set, by physician id.
            String text = StubServer.data("physician_expectations.json").path(body.path("physician_id").asText()).getTextValue();
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("has_been_assigned", text != null);
            reply.put("text", text);
            return reply;
        });
        s.route("set_physician_avatar", (a, body) -> {
            ObjectNode link = find(list(a, "clinician_links"), "ref", body.path("ref").asText());
            if (link == null) throw new StubServer.Fail(404, "no such link");
            link.put("avatar_id", Integer.parseInt(body.path("avatar_id").asText()));
            return StubServer.json().createObjectNode();
        });
        s.route("delete_link", (a, body) -> {
            remove(list(a, "clinician_links"), "ref", body.path("ref").asText());
            return linkData(a);
        });
    }

    /** As the invitee would: accept (the invite becomes a supporter) or reject an invite. */
    public static void answerInvite(Account a, String lookupId, String token, boolean accept) {
        ObjectNode invite = find(list(a, "supporter_invites"), "lookup_id", lookupId);
        if (invite == null || !token.equals(invite.path("token").asText())) {
            throw new IllegalArgumentException("no invite " + lookupId + " with that token");
        }
        if (!accept) {
            invite.put("status", "rejected");
            return;
        }
        remove(list(a, "supporter_invites"), "lookup_id", lookupId);
        ObjectNode supporter = list(a, "supporters").addObject();
        supporter.put("id", a.nextId());
        for (String k : new String[]{"name", "relationship", "share_data_ids"}) supporter.put(k, invite.get(k));
        supporter.put("created_at", System.currentTimeMillis());
    }

    private static ObjectNode linksReply(Account a) {
        ObjectNode reply = StubServer.json().createObjectNode();
        reply.put("has_account_v2", a.email != null);
        reply.put("supporters", withSecondsAgo(list(a, "supporters"), "linked_seconds_ago"));
        reply.put("supporter_invites", withSecondsAgo(list(a, "supporter_invites"), "invited_seconds_ago"));
        reply.put("relationships", BeaconRoutes.relationships(a));
        return reply;
    }

    /** The account's clinician links and link invites, in the LinkData shape. */
    private static ObjectNode linkData(Account a) {
        ObjectNode reply = StubServer.json().createObjectNode();
        reply.put("links", withSecondsAgo(list(a, "clinician_links"), "created_seconds_ago"));
        reply.put("link_invites", list(a, "link_invites"));
        return reply;
    }

    private static ArrayNode withSecondsAgo(ArrayNode stored, String key) {
        ArrayNode out = StubServer.json().createArrayNode();
        for (JsonNode n : stored) {
            ObjectNode copy = out.addObject();
            copy.putAll((ObjectNode) n);
            copy.put(key, (System.currentTimeMillis() - n.path("created_at").asLong(System.currentTimeMillis())) / 1000);
        }
        return out;
    }

    static ArrayNode list(Account a, String key) {
        if (!a.data.has(key)) a.data.putArray(key);
        return (ArrayNode) a.data.get(key);
    }

    private static ObjectNode find(ArrayNode list, String key, String value) {
        for (JsonNode n : list) {
            if (n.path(key).asText().equals(value)) return (ObjectNode) n;
        }
        return null;
    }

    private static void remove(ArrayNode list, String key, String value) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).path(key).asText().equals(value)) list.remove(i);
        }
    }
}
