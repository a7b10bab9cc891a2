package app.audio;

/**
 * A class for pitch detection in audio recordings
 */
public class PitchDetector {
    private byte[] samples;
    private int[] fftBins;
    private double[] spectrum;
    private int sampleRate;
    private double peak;
    private double frequency;

    /**
     * Uses the largest power-of-two window up to 8192 that fits the sample count; 3000 samples
     * give a 2048 window. Fewer than one sample leaves the window at 0; a window of fewer than
     * two samples has no spectrum to analyse, so the frequency is 0.
     */
    private double computeFrequency() {
        // Number of 16-bit samples
        int maxWindowSize = samples.length / 2;

        int windowSize = 8192;

        // Halve the window size until it fits the sample count
        while (windowSize > maxWindowSize) {
            windowSize >>= 1;
        }
        if (windowSize < 2) {
            return 0;
        }

        SpectrumAnalyzer analyzer = new SpectrumAnalyzer(windowSize);
        analyzer.feed(samples, maxWindowSize);
        double frequency = analyzer.findFrequency();

        frequency = this.roundToTenth(frequency);

        return frequency;
    }

    /**
     * Zero marks "not yet computed", so a real result of 0 Hz is recomputed on every call.
     */
    public double getFrequency() {
        if (frequency == 0) {
            frequency = computeFrequency();
        }

        return frequency;
    }

    /**
     * The int cast truncates toward zero instead of rounding: 440.19 becomes 440.1, -1.25 becomes
     * -1.2.
     */
    public double roundToTenth(double value) {
        return ((int)(10.0 * value)) / 10.0;
    }

    /**
     * Clears cached results so the next getFrequency works on the new samples.
     */
    public void setSamples(byte[] samples) {
        this.samples = samples;
        this.fftBins = null;
        this.spectrum = null;
        this.frequency = 0;
        this.sampleRate = 0;
        this.peak = 0;
    }
}
