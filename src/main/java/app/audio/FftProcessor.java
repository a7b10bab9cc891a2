package app.audio;

/**
 * Fourier transform of a real frame of power-of-two size, done in place in the packed layout
 * SpectrumAnalyzer reads: the DC term first, then the real and imaginary parts of bins 1 to
 * size / 2 - 1 in pairs, then the Nyquist term last.
 */
public class FftProcessor {
    private final int size;
    private final double[] re;
    private final double[] im;

    public FftProcessor(int size) {
        this.size = size;
        this.re = new double[size];
        this.im = new double[size];
    }

    public void transform(double[] data) {
        // Sizes below 2 leave data unchanged.
        if (size < 2) {
            return;
        }
        // Bit-reversed copy of the input
        int bits = Integer.numberOfTrailingZeros(size);
        for (int i = 0; i < size; i++) {
            int j = Integer.reverse(i) >>> (32 - bits);
            re[j] = data[i];
            im[j] = 0;
        }

        // Iterative radix-2 butterflies
        for (int len = 2; len <= size; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int start = 0; start < size; start += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k);
                    double wi = Math.sin(angle * k);
                    int a = start + k;
                    int b = a + len / 2;
                    double tr = re[b] * wr - im[b] * wi;
                    double ti = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }

        // For real input the upper bins mirror the lower ones, so only bins 0 to size / 2 are
        // written back. For size 8: re0, re1, im1, re2, im2, re3, im3, re4.
        data[0] = re[0];
        for (int k = 1; k < size / 2; k++) {
            data[2 * k - 1] = re[k];
            data[2 * k] = im[k];
        }
        data[size - 1] = re[size / 2];
    }
}
