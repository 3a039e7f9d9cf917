package com.adobe.fre;

/** Stand-in for the AIR runtime's FREObject: one value passed between the host and a function. */
public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    private Object as(Class<?> type) throws FRETypeMismatchException, FREInvalidObjectException {
        if (value == null) {
            throw new FREInvalidObjectException();
        }
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException();
        }
        return value;
    }

    public String getAsString() throws IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return (String) as(String.class);
    }

    public int getAsInt() throws IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return ((Number) as(Number.class)).intValue();
    }

    public double getAsDouble() throws IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return ((Number) as(Number.class)).doubleValue();
    }

    public boolean getAsBool() throws IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return (Boolean) as(Boolean.class);
    }
}
