package air.com.wuba.bangbang.frame.constants;

/** Codes the newer screens pass between their parts. */
public class IntentKeys {
    /** No data to show. */
    public static final int requestCodeShareOne = 1;
    /** Loading failed. */
    public static final int requestCodeShareTwo = 2;
    /** Hide the error view. */
    public static final int requestCodeShareThree = 3;
}
