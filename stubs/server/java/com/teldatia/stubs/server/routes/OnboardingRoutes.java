// Stand-in server routes (tests and the start only, not app code): accounts, security questions, link invites and onboarding answers.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import java.time.LocalDate;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Account create/login, security questions, clinician link invites and the onboarding saves.
 * Account data keys: link_invites, clinician_links, security_questions, recovery_app_desires,
 * sobriety_start_date, password_reset_requested.
 */
public class OnboardingRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.route("account_v2/create", (a, b) -> {
            String email = b.path("email").getTextValue();
            if (s.account(email) != null) {
                throw new StubServer.Fail(409, "account exists");
            }
            a.email = email;
            a.password = b.path("password").getTextValue();
            return loginReply(s, a, b, 1);
        });
        s.route("account_v2/login", (a, b) -> {
            Account acc = s.account(b.path("email").getTextValue());
            if (acc == null || acc.password == null || !acc.password.equals(b.path("password").getTextValue())) {
                throw new StubServer.Fail(401, "wrong email or password");
            }
            return loginReply(s, acc, b, 2);
        });
        s.route("account_v2/request_password_reset", (a, b) -> {
            Account acc = s.account(b.path("email").getTextValue());
            if (acc != null) {
                acc.data.put("password_reset_requested", true);
            }
            return StubServer.json().createObjectNode();
        });
        s.route("account_v2/get_security_questions", (a, b) -> StubServer.data("security_questions.json"));
        s.route("account_v2/save_security_questions", (a, b) -> {
            ArrayNode saved = a.data.putArray("security_questions");
            for (int i = 0; i < b.path("questions").size(); i++) {
                ObjectNode qa = saved.addObject();
                qa.put("question", b.path("questions").get(i));
                qa.put("answer", b.path("answers").get(i));
            }
            return StubServer.json().createObjectNode();
        });
        s.route("reject_link_invite", (a, b) -> {
            if (removeInvite(a, b.path("link_code").getTextValue()) == null) {
                throw new StubServer.Fail(404, "no such invite");
            }
            return linkData(a);
        });
        s.route("link_with_clinician", (a, b) -> {
            String code = b.path("link_code").getTextValue();
            JsonNode from = b.path("is_accept_workflow").getBooleanValue()
                    ? removeInvite(a, code) : StubServer.data("clinicians.json").get(code);
            if (from == null) {
                throw new StubServer.Fail(404, "unknown link code");
            }
            ObjectNode link = links(a).addObject();
            link.put("ref", Integer.toString(a.nextId()));
            link.put("physician_id", from.path("physician_id").getIntValue());
            link.put("physician_name", from.path("physician_name").getTextValue());
            link.put("physician_link_code", code);
            link.put("clinic_name", from.path("clinic_name").getTextValue());
            link.put("avatar_id", 1);
            link.put("created_at", System.currentTimeMillis());
            return linkData(a);
        });
        s.route("recovery_path/save_recovery_app_desires", (a, b) -> {
            a.data.put("recovery_app_desires", b.path("desire_ids"));
            if (b.has("other")) {
                a.data.put("recovery_app_desires_other", b.get("other"));
            }
            return StubServer.json().createObjectNode();
        });
        s.route("recovery_path/init_abstinent_day_streak", (a, b) -> {
            int days = b.path("days").getIntValue();
            if (days <= 0) {
                throw new StubServer.Fail(400, "days must be positive");
            }
            a.data.put("sobriety_start_date", LocalDate.now().minusDays(days).toString());
            return StubServer.json().createObjectNode();
        });
    }

    /** Signs the requesting device in to a. */
    private static ObjectNode loginReply(StubServer s, Account a, ObjectNode b, int status) {
        ObjectNode r = StubServer.json().createObjectNode();
        r.put("long_lived_secret", s.issueSecret(a, b.path("account_v2_device_uuid").asText()));
        r.put("account_v2_status", status);
        a.data.put("account_v2_status", status);
        r.put("email", a.email);
        r.put("patient_name", a.name);
        r.put("avatar_id", a.data.path("avatar_id").asInt(1));
        r.put("link_invites", invites(a));
        return r;
    }

    private static ArrayNode invites(Account a) {
        return a.data.has("link_invites") ? (ArrayNode) a.data.get("link_invites") : a.data.putArray("link_invites");
    }

    private static ArrayNode links(Account a) {
        return a.data.has("clinician_links") ? (ArrayNode) a.data.get("clinician_links") : a.data.putArray("clinician_links");
    }

    private static JsonNode removeInvite(Account a, String code) {
        ArrayNode invites = invites(a);
        for (int i = 0; i < invites.size(); i++) {
            if (invites.get(i).path("link_code").getTextValue().equals(code)) {
                return invites.remove(i);
            }
        }
        return null;
    }

    private static ObjectNode linkData(Account a) {
        ObjectNode r = StubServer.json().createObjectNode();
        r.put("links", links(a));
        r.put("link_invites", invites(a));
        return r;
    }
}
