package com.teldatia.jsonmapped;

/**
 * A saved meditation with the scene's and track's URLs and texts copied in, as the server returns it.
 */
public class PackagedMeditation extends Meditation {
}
