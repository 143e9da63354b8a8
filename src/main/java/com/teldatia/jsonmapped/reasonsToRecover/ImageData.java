package com.teldatia.jsonmapped.reasonsToRecover;

import org.codehaus.jackson.annotate.JsonProperty;

/** An image of a reason to recover: a "stock" url, or stored JPEG data. */
public class ImageData {
    public String type;
    public String url;
    @JsonProperty("jpeg_data")
    public String jpegData;
}
