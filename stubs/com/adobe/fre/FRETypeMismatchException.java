package com.adobe.fre;

/** Stand-in for the AIR runtime's FRETypeMismatchException. */
public class FRETypeMismatchException extends Exception {
}
