/*
 * Maps the JSON reply from saving a daily check-in into an image affirmation, with id and image
 * URL, and a jigsaw reward, with image URL and a completed flag.
 */
package com.teldatia.checkins;

import org.codehaus.jackson.annotate.JsonProperty;

public class SaveRPDailyCheckinResponse {
    @JsonProperty("image_affirmation")
    public ImageAffirmation imageAffirmation;
    @JsonProperty("jigsaw_reward")
    public JigsawReward jigsawReward;

    public static class ImageAffirmation {
        public String id;
        @JsonProperty("image_url")
        public String imageUrl;
    }

    public static class JigsawReward {
        @JsonProperty("image_url")
        public String imageUrl;
        public boolean completed;
    }
}
