package com.teldatia.jsonmapped;

/** A reply whose content is not read. */
public class EmptyResponse {
}
