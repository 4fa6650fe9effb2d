package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREObject: a script value (a String, a Boolean or an int) as Java
 * sees it; reading it as another type throws.
 */
public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public String getAsString() {
        return (String) value;
    }

    public boolean getAsBool() {
        return (Boolean) value;
    }

    public int getAsInt() {
        return (Integer) value;
    }
}
