/*
 * Reply that nests the whole FinancialPlan under the financial_plan key.
 */
package com.teldatia.jsonmapped.finances;

import org.codehaus.jackson.annotate.JsonProperty;

public class FinancesResponse {
    @JsonProperty("financial_plan")
    public FinancialPlan financialPlan;
}
