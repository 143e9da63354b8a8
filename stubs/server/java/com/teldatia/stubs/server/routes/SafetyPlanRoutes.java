// Stand-in server routes (tests and the start only, not app code): the safety plan.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;

/** The account's safety plan, kept as the app sends it. */
public class SafetyPlanRoutes implements Routes {
	@Override
	public void register(StubServer s) {
		s.route("get_safety_plan", (a, body) -> {
			ObjectNode reply = StubServer.json().createObjectNode();
			reply.put("safety_plan", a.data.get("safety_plan"));
			return reply;
		});
		s.route("save_safety_plan", (a, body) -> {
			a.data.put("safety_plan", body.get("safety_plan"));
			return StubServer.json().createObjectNode();
		});
	}
}
