package com.adobe.fre;

/** Stand-in for the AIR runtime's FREExtension: the entry the host creates contexts through. */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
