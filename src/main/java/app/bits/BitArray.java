/*
 * Growable sequence of bits packed into 32-bit int words, with size counting the bits in use. The
 * words array may hold more capacity than size needs, and every bit past size stays zero. Bits are
 * added one at a time, or as several bits taken most significant first from an int.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int size;
    public int[] words;

    public BitArray() {
        this.size = 0;
        this.words = new int[1];
    }

    /**
     * Bit index i lives in word i/32 at position i&31; e.g. index 34 sets bit 2 of words[1]. A
     * false bit only advances size, because appended positions are still zero.
     */
    public final void appendBit(boolean bit) {
        ensureCapacity(this.size + 1);
        if (bit) {
            int[] current = this.words;
            int index = this.size;
            int word = index / 32;
            current[word] = (1 << (index & 31)) | current[word];
        }
        this.size++;
    }

    /**
     * Appends the low numBits bits of value, highest first, and ignores higher bits; e.g. value 5
     * with numBits 3 appends true, false, true. A numBits of 0 appends nothing.
     */
    public final void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(this.size + numBits);
        for (int remaining = numBits; remaining > 0; remaining--) {
            appendBit(((value >> (remaining - 1)) & 1) == 1);
        }
    }

    /**
     * Grows only when capacity exceeds the array's bit count (length*32), and then to exactly
     * enough words; e.g. capacity 33 with one word gives two words.
     */
    public final void ensureCapacity(int capacity) {
        int[] current = this.words;
        if (capacity > current.length << 5) {
            int[] grown = new int[(capacity + 31) / 32];
            System.arraycopy(current, 0, grown, 0, current.length);
            this.words = grown;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BitArray)) {
            return false;
        }
        BitArray bitArray = (BitArray) obj;
        // Compares whole word arrays, so equal bits stored in arrays of different length compare
        // unequal.
        return this.size == bitArray.size && Arrays.equals(this.words, bitArray.words);
    }

    public final boolean getBit(int index) {
        // Only the word array bounds the index. Positions past size read as zero until the array
        // ends, and beyond that an exception is thrown.
        return ((1 << (index & 31)) & this.words[index / 32]) != 0;
    }

    public final int getSizeInBytes() {
        return (this.size + 7) / 8;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.words) + (this.size * 31);
    }

    @Override
    public final String toString() {
        // A space comes before each group of 8 bits; e.g. the 10 bits 1001000011 print as "
        // X..X.... XX".
        StringBuilder sb = new StringBuilder((this.size / 8) + 1 + this.size);
        for (int i = 0; i < this.size; i++) {
            if ((i & 7) == 0) {
                sb.append(' ');
            }
            sb.append(getBit(i) ? 'X' : '.');
        }
        return sb.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The word array is copied, so the clone and the original never share storage.
        int[] wordsCopy = this.words.clone();
        int currentSize = this.size;
        BitArray bitArray = new BitArray(0);
        bitArray.words = wordsCopy;
        bitArray.size = currentSize;
        return bitArray;
    }

    // Leaves the fields unset; clone() fills them in.
    public BitArray(int unused) {
    }
}
