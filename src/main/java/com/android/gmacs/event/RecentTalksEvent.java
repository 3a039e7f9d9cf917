package com.android.gmacs.event;

import com.common.gmacs.parse.talk.Talk;

import java.util.List;

/** The recent talks as they are now. */
public class RecentTalksEvent {
    private final List<Talk> talks;

    /**
     * Keeps the list it is given; it is not copied.
     */
    public RecentTalksEvent(List<Talk> talks) {
        this.talks = talks;
    }

    public List<Talk> getTalks() {
        return talks;
    }
}
