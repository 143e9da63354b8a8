/*
 * Maps relapse warning JSON to and from objects through SAMapper, using Jackson property names.
 * The list fields start empty, so JSON without those keys still yields lists to iterate. Signs can
 * be looked up by template id.
 */
package com.teldatia.relapsewarnings;

import com.teldatia.jsonmapped.SAMapper;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The account's relapse warning signs: every sign (templates and the user's own), and the ids of
 * the chosen ones in the user's order.
 */
public class RelapseWarningsModel {
	@JsonProperty("is_setup") public boolean isSetup;
	@JsonProperty("ordered_template_ids") public ArrayList<String> orderedTemplateIds = new ArrayList<>();
	@JsonProperty("config") public ArrayList<WarningSign> config = new ArrayList<>();

	/**
	 * Scans the list and returns the first sign whose template id equals the argument, or null.
	 * Signs with a null template id never match, and neither does a null argument.
	 */
	public WarningSign warningSignForTemplateId(String templateId) {
		for (WarningSign sign : config) {
			if (sign.templateId != null && sign.templateId.equals(templateId)) {
				return sign;
			}
		}
		return null;
	}

	public String toJSON() {
		return new SAMapper<RelapseWarningsModel>().toJSON(this);
	}

	public static RelapseWarningsModel fromJSON(String json) {
		return new SAMapper<RelapseWarningsModel>().fromJSON(json, RelapseWarningsModel.class);
	}

	public static class WarningSign {
		@JsonProperty("template_id") public String templateId;
		@JsonProperty("relapse_warning_sign_id") public String relapseWarningSignId;
		/**
		 * Defaults to "template" when the JSON leaves the type out.
		 */
		@JsonProperty("type") public String type = "template";
		@JsonProperty("text") public String text;
		@JsonProperty("plan") public String plan;
		@JsonProperty("enabled") public boolean enabled;

		public String toJSON() {
			return new SAMapper<WarningSign>().toJSON(this);
		}

		public static WarningSign fromJSON(String json) {
			return new SAMapper<WarningSign>().fromJSON(json, WarningSign.class);
		}
	}
}
