package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREFunction: a Java function that the script calls by name.
 */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
