/*
 * Generates pseudo-random ints with a subtractive recurrence over a 56-slot table of which slots 1
 * to 55 are used. The constructor fills the table from the seed and stirs it over four passes.
 * nextRaw then advances two indices that stay 21 apart and stores each difference back into the
 * table. The public methods draw from nextRaw, so the same seed always yields the same sequence.
 */
package app.array2;

import psd.error.ArgumentOutOfRangeException;
import image.png.util.Registered;

/**
 * A subtraction-based pseudo-random number generator.
 *
 * It is not a secure pseudo-random number generator and should be used only
 * when simple random numbers are required.
 */
@Registered

public class SubtractiveRandom {
	/**
	 * The two cursors into seedTable; both advance together in nextRaw.
	 */
	private int nextIndex;
    private int seedIndex;
    private int[] seedTable;

    /**
     * Creates a new SubtractiveRandom object seeded from the current time.
     */
    public SubtractiveRandom() {
    	// Truncates the millisecond clock to int, so two instances created in the same millisecond
    	// share a seed and a sequence.
    	this((int) System.currentTimeMillis());
    }

    /**
     * Creates an instance of this object with a provided seed.
     * @param seed The seed to use to initialize the pseudo-random generator.
     */
    public SubtractiveRandom(int seed) {
    	// creates an array with 56 valued items in it
    	this.seedTable = new int[56];
    	
        // The seed's sign is dropped, so seeds 5 and -5 produce the same sequence.
        int sub = SubtractiveRandom.MSEED - Math.abs(seed);
        this.seedTable[55] = sub;
        int k=1;
        for (int i=1; i<55; i++) {  // only the range [1..55] is used, index 0 stays unused
        	// Because 21 and 55 share no factor, i from 1 to 54 visits each slot 1 to 54 exactly
        	// once; slot 55 was set directly above.
        	int ii = (21*i) % 55;
        	seedTable[ii]=k;
            k = sub - k;
            // Negative differences wrap by adding Integer.MAX_VALUE, keeping entries nonnegative.
            if (k<0) k+=Integer.MAX_VALUE;
            sub = seedTable[ii];
        }
        for (int i=1; i<5; i++) {
        	for (int j=1; j<56; j++) {
        		// Pairs each slot with the one 31 further on, wrapping within 1 to 55; for example
        		// j = 1 uses slot 32, and j = 25 uses 1 + 55 % 55 = 1.
        		seedTable[j] -= seedTable[1+(j+30)%55];
                if (seedTable[j] < 0) seedTable[j] += Integer.MAX_VALUE;
        	}
        }
        this.nextIndex = 0;
        // This starting gap of 21 between the cursors is what the recurrence in nextRaw relies on.
        this.seedIndex = 21;
    }

    private static final int    MSEED = 161803398;
    
    /**Returns a random double between 0.0 and 1.0.
     */
    private double nextDouble() {
    	// Scales the raw value by 1 / Integer.MAX_VALUE to give a fraction.
    	return nextRaw() * (1.0 / Integer.MAX_VALUE);
    }

    private int nextRaw(){
    	int retVal;
        int locNextIndex = nextIndex;
        int locSeedIndex = seedIndex;

        // Both cursors wrap from 56 back to 1, so slot 0 is never read.
        if (++locNextIndex >=56) locNextIndex=1;
        if (++locSeedIndex >=56) locSeedIndex=1;

        retVal = seedTable[locNextIndex]-seedTable[locSeedIndex];

        if (retVal < 0) retVal += Integer.MAX_VALUE;

        // Overwrites the slot just read, so the table evolves on every draw.
        seedTable[locNextIndex] = retVal;

        nextIndex = locNextIndex;
        seedIndex = locSeedIndex;
        return retVal;
    }

    /**Returns an int between 0 and Integer.MAX_VALUE - 1.
     */
    public int nextInt(){
    	return nextRaw();
    }
    
    /** Returns an int between 0 and 255, the value of one random byte. */
    public int nextByte() {
    	return nextIntInRange(0, 256);
    }

    /**
     * Return an int value within the bounds minValue and maxValue.
     * @param minValue The lower bound of the value to be returned.
     * @param maxValue The upper bound of the value to be returned.
     * @return a random integer between minValue and maxValue.
     */
    public int nextIntInRange(int minValue, int maxValue) {
    	if (minValue > maxValue) throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");
    	// Computed in long so a wide span cannot overflow; min -2000000000 and max 2000000000 give
    	// 4000000000, beyond int.
    	long range = (long) maxValue - minValue;
    	// For example, min 10 and max 20 give range 10, and the result is 10 plus the truncated
    	// product of the fraction and 10.
    	if (range <= (long) Integer.MAX_VALUE)
    		return ((int)(nextDouble() * range) + minValue);
    	else {
    		// a second sample decides the sign, spreading the value over the whole range
    		int sample = nextRaw();
    		// Reached only when the range exceeds Integer.MAX_VALUE, which requires a negative
    		// minValue.
    		return (int)(long)(((nextRaw() % 2 == 0 ? -sample : sample) + 2.147483646E09) / 4.294967293E09 * range)
    				+ minValue;
    	}
    }

}
