package app.audio;

import java.util.Arrays;

/**
 * Analyze the frequency spectrum of a signal.
 */
public class SpectrumAnalyzer {
    /**
     * Size of the FFT frame
     */
    private int size;

    /**
     * Input samples of the current FFT frame.
     */
    private double[] inputBuffer;
    private double[] windowedInput;
    private FftProcessor fft;
    private double[][] history;
    private double[] magnitudes;
    private double[] dbSpectrum;
    private double[] averagedSpectrum;
    private double[] sumPower;
    private double[] window;
    private int frameCount = 0;
    private int inputPos;
    private byte[] pcm;
    private int historyIndex = 0 ;


    private short readSample(int index) {
        // 16-bit little-endian sample
        return (short) ((pcm[index * 2] & 0xFF) | ((pcm[index * 2 + 1] & 0xFF) << 8));
    }

    /**
     * Expects the packed real-FFT layout: DC first, then real/imaginary pairs, then the Nyquist
     * term last. The two end bins are scaled by a quarter of the others.
     */
    private void computePower(double[] power, double[] output) {
        double scale = 4.0 / (output.length * output.length);

        power[0] = (output[0] * output[0] * scale / 4);

        // Combine each real/imaginary pair into one power value
        int end = output.length - 1;
        int outputIndex = 1;
        for (int i = 1; i < end; i += 2, outputIndex++) {
            power[outputIndex] = ((output[i] * output[i]) + (output[i + 1] * output[i + 1])) * scale;
        }

        power[outputIndex] = output[output.length - 1] * output[output.length - 1] * scale / 4;
    }

    /**
     * Creates a {@link SpectrumAnalyzer} object with a given frame size.
     *
     * @param size
     *            The size of the Fourier transform frame.
     */
    public SpectrumAnalyzer(int size) {
        init(size);
    }

    /**
     * Allocates the buffers for a given frame size.
     *
     * @param size
     *            The size of the Fourier transform frame.
     */
    private void init(int size) {
        this.size = size;
        this.sumPower = new double[size];
        this.magnitudes = new double[size];
        this.averagedSpectrum = new double[size];
        this.dbSpectrum = new double[size];
        this.inputBuffer = new double[size];
        // window-weighted sample buffer
        this.windowedInput = new double[size];
        this.fft = new FftProcessor(size);
        // Math.ceil(1.0 / size) is 1 for any positive size, so history holds exactly one frame.
        this.history = new double[(int)Math.ceil(1.0 / size)][];

        for (int index = 0; index < history.length; index++) {
            this.history[index] = new double[size];
        }

        this.window = new double[size];

        // Triangular window
        for (int index = 0; index < window.length; index++) {
            // asin(sin(x)) folds the phase into a triangle rising from 0 to 1 at the centre and
            // back down.
            window[index] = 2.0 * Math.asin(Math.sin(Math.PI * index / window.length)) / Math.PI;
        }
    }

    /**
     * Get the frequency the most closely conforms to the “loudest”
     * FFT sample.
     *
     * @return Frequency of the “loudest” FFT sample.
     */
    public double findFrequency() {
        // If there is a new FFT sample that hasn't been folded
        if(frameCount != 0) {
            // Average up the summed powers
            for(int index = 0; index < averagedSpectrum.length; index++) {
                // Averages the power summed over every frame fed since the last call; with no new
                // frames, the previous dB spectrum is reused.
                sumPower[index] /= frameCount;
            }

            // Set this.averagedSpectrum to the folded data
            System.arraycopy(sumPower, 0, this.averagedSpectrum,
                    0, averagedSpectrum.length);

            // Clear the current sample record
            Arrays.fill(sumPower, 0);
            this.frameCount = 0;

            for (int index = 0; index < this.averagedSpectrum.length; index++) {
                dbSpectrum[index] = 10 * Math.log10(this.averagedSpectrum[index]);
            }
        }

        // Start from a floor of 20 * log10(2^-18) dB
        double loudestDb = Math.log10(3.814697265625e-06) * 20.0;
        // The search starts at bin 1 to skip DC; if no bin rises above the floor, the result is 0.
        double loudestIndex = 0;

        for (int i = 1; i < dbSpectrum.length; i++) {
            if(dbSpectrum[i] > loudestDb) {
                loudestDb = dbSpectrum[i];
                loudestIndex = i;
            }
        }

        // Refine the loudest bin with a quadratic fit through its neighbours

        double freq = 0;
        // Bin-to-Hz mapping assumes 44100 Hz audio; for example, bin 100 of 8192 gives 100 * 44100
        // / 8192 ≈ 538.3 Hz.
        freq = loudestIndex * 2.0 * 22050 / this.dbSpectrum.length;

        // only do this if the peak is not too close to either end of the spectrum
        if((44100 / this.size < freq) &&
                (freq < 22050 - (44100 / this.size ))) {
            // we have a valid actual index for these three
            // points
            int actualIndex = (int)Math.round((freq / 2.0) /
                    22050 * this.dbSpectrum.length);
            double[] y = { this.dbSpectrum[actualIndex - 1],
                    this.dbSpectrum[actualIndex],
                    this.dbSpectrum[actualIndex + 1]};

            double a = (y[2] + y[0]) / 2 - y[1];
            double b = (y[2] - y[0]) / 2;
            double x2 = -b / (2.0 * a); // fitted coordinate

            // Applies the offset only for a downward-opening parabola whose vertex lies within one
            // bin of the peak.
            if((a < 0) && (Math.abs(x2) < 1)) { // peak found
                freq += x2 * 2.0 * 22050 / this.size;
            }
        }

        return freq;
    }

    /**
     * Feeds samples into overlapping FFT frames.
     *
     * @param pcm
     *            16-bit little-endian audio samples
     * @param bound
     *            number of samples to read
     */
    public void feed(byte[] pcm, int bound) {
        this.pcm = pcm;

        // Samples carry over between calls: inputPos persists, so a partial frame waits for later
        // feeds.
        for (int begin = 0; begin < bound; ) {
            // Load the contents of pcm into this spectrum analyzer's
            // input buffer, up to windowSize samples
            while (inputPos < size && begin < bound)
                inputBuffer[inputPos++] = readSample(begin++) / 32768d;

            // Process the window as soon as we've gotten enough samples.
            // Slide the window by windowSize / 2 samples through the loop
            if (inputPos == size) {
                for (int i = 0; i < size; i++)
                    windowedInput[i] = inputBuffer[i] * window[i];

                fft.transform(windowedInput);
                computePower(magnitudes, windowedInput);

                System.arraycopy(magnitudes, 0, history[historyIndex], 0,
                        magnitudes.length);

                historyIndex = (historyIndex + 1) % history.length;

                for (int index = 0; index < size; index++) {
                    sumPower[index] += magnitudes[index];
                }

                frameCount++;

                // Shift for 50% overlap
                System.arraycopy(inputBuffer, inputBuffer.length / 2,
                        inputBuffer, 0,
                        (inputBuffer.length / 2));
                inputPos = (inputBuffer.length / 2);
            }
        }
    }
}
