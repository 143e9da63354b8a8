/*
 * Callbacks for configuring sharing of all logs or of one identified log.
 */
package com.teldatia.supporters;

import com.teldatia.db.BaseModelIdentifier;

public interface ConfigureShareListener {
    void configureAll();

    void configureLog(BaseModelIdentifier identifier);
}
