package com.teldatia.util;

import java.util.Date;

/** An item that lists sort by date: the date that best describes it, never null. */
public interface HasBestDate {
	Date getBestDate();
}
