package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREExtension: the class an extension names as its initializer; the
 * runtime constructs it, initializes it and asks it for a context.
 */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);
}
