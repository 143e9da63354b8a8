package com.teldatia;

import com.teldatia.checkins.RpConfigureCheckinQuestions;
import com.teldatia.helpline.RpHelpline;
import com.teldatia.recoveryPath.RPHomeWithDailyCheckIns;

/**
 * The screens of this app's edition.
 */
public class FlavorConfig implements FlavorConfigInterface {
    private static final FlavorConfig INSTANCE = new FlavorConfig();

    public static FlavorConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> getVariantClass(VariantType type) {
        switch (type) {
            case HOME:
                return RPHomeWithDailyCheckIns.class;
            case CONFIGURE_CHECKIN_QUESTIONS:
                return RpConfigureCheckinQuestions.class;
            case HELPLINE:
                return RpHelpline.class;
        }
        throw new IllegalArgumentException(String.valueOf(type));
    }
}
