package app.config;

/**
 * Five plain counters, all starting at zero.
 */
public class Metrics {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    /**
     * Tint of the themed views (IconView, LinearLayoutView); 0 until a theme sets it.
     */
    public int themeColor;
}
