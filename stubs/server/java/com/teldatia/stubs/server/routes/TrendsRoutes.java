// Stand-in server routes (tests and the start only, not app code): trends data.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** recovery_path/trends_data: one point per stored daily check-in that answered motivation or social support. */
public class TrendsRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.route("recovery_path/trends_data", (a, body) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            ArrayNode points = reply.putArray("data_points");
            for (ObjectNode checkIn : a.logs(HomeRoutes.RP_DAILY_CHECK_IN)) {
                JsonNode motivation = checkIn.get("motivation");
                JsonNode support = checkIn.get("how_effective_social_support");
                if ((motivation == null && support == null) || !checkIn.has("local_time")) {
                    continue;
                }
                ObjectNode p = points.addObject();
                if (motivation != null) p.put("motivation_value", motivation.asInt());
                if (support != null) p.put("how_effective_social_support_value", support.asInt());
                p.put("was_morning_check_in", checkIn.path("is_morning_checkin").asBoolean());
                p.put("local_time", checkIn.get("local_time").asText());
            }
            return reply;
        });
    }
}
