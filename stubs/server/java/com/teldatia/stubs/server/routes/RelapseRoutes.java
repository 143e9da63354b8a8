// Stand-in server routes (tests and the start only, not app code): relapse warning signs.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Iterator;

/**
 * Relapse warning signs per account: the template signs of relapse_warning_templates.json plus
 * the user's own, which are enabled, their order and a plan per sign. Check-ins are stored as
 * RELAPSE_WARNINGS_CHECK_IN records.
 */
public class RelapseRoutes implements Routes {
	private static final int RELAPSE_WARNINGS_CHECK_IN = 30;

	@Override
	public void register(StubServer s) {
		s.route("relapse_warnings/relapse_warning_signs", (a, body) -> model(a));
		s.route("relapse_warnings/enable_relapse_warning_sign", (a, body) -> {
			String id = body.path("template_id").asText();
			ObjectNode sign = sign(a, id);
			if (sign == null) throw new StubServer.Fail(404, "no such sign");
			sign.put("enabled", true);
			if (indexOf(order(a), id) < 0) order(a).add(id);
			return orderReply(a);
		});
		s.route("relapse_warnings/disable_relapse_warning_sign", (a, body) -> {
			String id = body.path("template_id").asText();
			ObjectNode sign = sign(a, id);
			if (sign == null) throw new StubServer.Fail(404, "no such sign");
			sign.put("enabled", false);
			removeFromOrder(a, id);
			return orderReply(a);
		});
		s.route("relapse_warnings/delete_custom_relapse_warning_sign", (a, body) -> {
			String signId = body.path("relapse_warning_sign_id").asText();
			for (Iterator<JsonNode> it = config(a).iterator(); it.hasNext(); ) {
				JsonNode sign = it.next();
				if (signId.equals(sign.path("relapse_warning_sign_id").asText()) && !"template".equals(sign.path("type").asText())) {
					removeFromOrder(a, sign.path("template_id").asText());
					it.remove();
				}
			}
			return orderReply(a);
		});
		s.route("relapse_warnings/add_custom_relapse_warning_sign", (a, body) -> {
			String text = body.path("text").asText().trim();
			if (text.isEmpty()) throw new StubServer.Fail(422, "text is required");
			int id = a.nextId();
			ObjectNode sign = config(a).addObject();
			sign.put("template_id", "custom_" + id);
			sign.put("relapse_warning_sign_id", String.valueOf(id));
			sign.put("type", "custom");
			sign.put("text", text);
			sign.putNull("plan");
			sign.put("enabled", true);
			order(a).add("custom_" + id);
			return model(a);
		});
		s.route("relapse_warnings/save_relapse_warning_sign", (a, body) -> {
			ObjectNode sign = sign(a, body.path("template_id").asText());
			if (sign == null) throw new StubServer.Fail(404, "no such sign");
			if (body.has("text") && !"template".equals(sign.path("type").asText())) sign.put("text", body.get("text"));
			if (body.has("plan")) sign.put("plan", body.get("plan"));
			if (body.path("is_last_warning_sign").asBoolean(false)) model(a).put("is_setup", true);
			return model(a);
		});
		s.route("relapse_warnings/update_ordered_template_ids", (a, body) -> {
			ArrayNode order = StubServer.json().createArrayNode();
			for (JsonNode id : body.path("ordered_template_ids")) {
				if (sign(a, id.asText()) != null) order.add(id.asText());
			}
			model(a).put("ordered_template_ids", order);
			return StubServer.json().createObjectNode();
		});
		s.route("relapse_warnings/add_relapse_warnings_check_in", (a, body) -> {
			ObjectNode fields = StubServer.json().createObjectNode();
			fields.put("selected_warning_signs", body.get("selected_warning_signs"));
			fields.put("local_time", body.get("local_time"));
			a.saveLog(RELAPSE_WARNINGS_CHECK_IN, fields);
			return StubServer.json().createObjectNode();
		});
	}

	/** The account's model, seeded from the templates on first use. */
	static ObjectNode model(Account a) {
		if (!a.data.has("relapse_warnings")) {
			ObjectNode model = a.data.putObject("relapse_warnings");
			model.put("is_setup", false);
			model.putArray("ordered_template_ids");
			ArrayNode config = model.putArray("config");
			for (JsonNode template : StubServer.data("relapse_warning_templates.json").path("templates")) {
				ObjectNode sign = config.addObject();
				sign.put("template_id", template.path("template_id").asText());
				sign.put("relapse_warning_sign_id", template.path("template_id").asText());
				sign.put("type", "template");
				sign.put("text", template.path("text").asText());
				sign.putNull("plan");
				sign.put("enabled", false);
			}
		}
		return (ObjectNode) a.data.get("relapse_warnings");
	}

	private static ArrayNode config(Account a) {
		return (ArrayNode) model(a).get("config");
	}

	private static ArrayNode order(Account a) {
		return (ArrayNode) model(a).get("ordered_template_ids");
	}

	private static ObjectNode sign(Account a, String templateId) {
		for (JsonNode sign : config(a)) {
			if (templateId.equals(sign.path("template_id").asText())) return (ObjectNode) sign;
		}
		return null;
	}

	private static int indexOf(ArrayNode array, String value) {
		for (int i = 0; i < array.size(); i++) {
			if (value.equals(array.get(i).asText())) return i;
		}
		return -1;
	}

	private static void removeFromOrder(Account a, String templateId) {
		int i = indexOf(order(a), templateId);
		if (i >= 0) order(a).remove(i);
	}

	private static ObjectNode orderReply(Account a) {
		ObjectNode reply = StubServer.json().createObjectNode();
		reply.put("ordered_template_ids", order(a));
		return reply;
	}
}
