package com.teldatia;

public interface CheckInAble {
    void doCheckinNow();
}
