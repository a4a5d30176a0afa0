package unnamed;

/**
 * A simple data class to hold a pair of String values
 */
public class StringPair {
    /**
     * Both values may be null, since the constructor performs no checks.
     */
    private String firstValue;
    private String secondValue;

    /**
     * Constructor for StringPair
     * 
     * @param firstValue The first String value
     * @param secondValue The second String value
     */
    public StringPair(String firstValue, String secondValue) {
        // Fields have no setters, so the pair never changes after construction.
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Gets the second String value
     * 
     * @return The second String value
     */
    public String getSecondValue() {
        return secondValue;
    }

    /**
     * Gets the first String value
     * 
     * @return The first String value
     */
    public String getFirstValue() {
        return firstValue;
    }
}
