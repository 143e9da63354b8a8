// Stand-in server routes (tests and the start only): each account's financial plan.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;

public class FinancesRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.route("recovery_path/get_financial_plan", (account, body) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("financial_plan", account.data.has("financial_plan")
                    ? account.data.get("financial_plan") : StubServer.json().createObjectNode());
            return reply;
        });
        s.route("recovery_path/save_financial_plan", (account, body) -> {
            account.data.put("financial_plan", body.get("financial_plan"));
            return StubServer.json().createObjectNode();
        });
    }
}
