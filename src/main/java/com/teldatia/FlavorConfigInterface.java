package com.teldatia;

public interface FlavorConfigInterface {
    enum VariantType {
        HOME,
        CONFIGURE_CHECKIN_QUESTIONS,
        HELPLINE
    }

    Class<?> getVariantClass(VariantType type);
}
