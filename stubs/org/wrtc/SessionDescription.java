package org.wrtc;

/** Stand-in for the call engine's session description (org.wrtc): its type and SDP text. */
public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() { return name().toLowerCase(); }

        public static Type fromCanonicalForm(String s) { return valueOf(s.toUpperCase()); }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
