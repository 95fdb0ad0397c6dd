/*
 * Builds a Huffman code for one deflate tree from its symbol frequencies. Symbols go into a
 * min-heap, and the two rarest are joined repeatedly until one root remains. Code lengths are then
 * derived top-down and capped at the tree's maximum length. Finally canonical codes are assigned
 * and bit-reversed, written into the same array. The lookup tables for length and distance codes
 * are loaded from resources on first use.
 */
package unnamed;

final class HuffmanTree {
    /**
     * These are the deflate format's extra-bit counts per length code, per distance code and per
     * bit-length code. Below them is the order in which bit-length code lengths are sent.
     */
    static final int[] extraLengthBits = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
    static final int[] extraDistBits = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};
    static final int[] extraBitLengthBits = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 3, 7};
    static final byte[] bitLengthOrder = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
    private static byte[] distCodeTable;
    private static byte[] lengthCodeTable;
    /**
     * These are the base values each length or distance code adds its extra bits to.
     */
    static final int[] lengthBase = {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 14, 16, 20, 24, 28, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 0};
    static final int[] distBase = {0, 1, 2, 3, 4, 6, 8, 12, 16, 24, 32, 48, 64, 96, 128, 192, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096, 6144, 8192, 12288, 16384, 24576};

    static int distanceCode(int dist) {
        if (null == distCodeTable) distCodeTable = ResourceLoader.load("/dist_code.zlib");
        // Distances below 256 index the table directly, while larger ones use 256 + dist/128. For
        // example, dist 1000 reads entry 263.
        return (dist < 256 ? distCodeTable[dist] : distCodeTable[256 + (dist >>> 7)]);
    }

    /**
     * Holds pairs per node: [2n] holds the frequency, later the code; [2n+1] holds the parent,
     * later the bit length.
     */
    short[] treeFreq;
    TreeDescriptor treeDesc;

    /**
     * This is the highest symbol with a nonzero frequency, including any forced in by buildTree.
     */
    int maxCode;

    final void buildTree(DeflateState s) {
        final short stree[] = this.treeFreq; 
        final short[] static_tree = treeDesc.staticTree;
        final int elems = treeDesc.elems; 
        int n, m; 
        int max_code = -1;
        int node;

        s.heapLen = 0;
        // The heap fills from index 1 upward. Index 573 is the top bound for heapMax, which grows
        // downward to collect nodes in the order they are removed.
        s.heapMax = 573;
        for (n = 0; n < elems; n++) {
            if (stree[n << 1] != 0) {
                s.heap[++s.heapLen] = max_code = n;
                s.depth[n] = 0;
            } else stree[(n << 1) + 1] = 0;
        }
        // At least two codes must exist. Symbols 0, 1 (or 0 again) get frequency 1. optLen and
        // staticLen are lowered first, so the length pass below does not count these forced
        // symbols as real data.
        while (s.heapLen < 2) {
            node = s.heap[++s.heapLen] = (max_code < 2 ? ++max_code : 0);
            stree[node << 1] = 1;
            s.depth[node] = 0;
            s.optLen--;
            if (null != static_tree) s.staticLen -= static_tree[(node << 1) + 1]; 
        }
        this.maxCode = max_code;
        for (n = s.heapLen / 2; n > 0; n--) s.pqDownHeap(stree, n);
        node = elems;
        // Each pass pops the two rarest nodes and stores both at the downward end of the heap. It
        // then makes a parent with their summed frequency and depth one more than the deeper
        // child, and pushes that parent back.
        do {
            n = s.heap[1];
            s.heap[1] = s.heap[s.heapLen--];
            s.pqDownHeap(stree, 1);
            m = s.heap[1];
            s.heap[--s.heapMax] = n;
            s.heap[--s.heapMax] = m;
            stree[node << 1] = (short) (stree[n << 1] + stree[m << 1]);
            s.depth[node] = (byte) (Math.max(s.depth[n], s.depth[m]) + 1);
            stree[(n << 1) + 1] = stree[(m << 1) + 1] = (short) node;
            s.heap[1] = node++;
            s.pqDownHeap(stree, 1);
        } while (s.heapLen >= 2);

        s.heap[--s.heapMax] = s.heap[1];

        final int[] extra = treeDesc.extraBits;
        final int base = treeDesc.extraBase;
        final int max_length = treeDesc.maxLength;
        int bits;
        int xbits;
        short f;
        int overflow = 0;
        int h;

        for (bits = 0; bits <= 15; bits++) s.blCount[bits] = 0;

        // The root gets length 0. Walking upward from heapMax+1 visits every parent before its
        // children, so each length becomes the parent's length plus 1.
        stree[(s.heap[s.heapMax] << 1) + 1] = 0;

        for (h = s.heapMax + 1; h < 573; h++) {
            m = s.heap[h];
            bits = stree[(stree[(m << 1) + 1] << 1) + 1] + 1;
            if (bits > max_length) { 
                bits = max_length; overflow++;
            }
            stree[(m << 1) + 1] = (short) bits;
            // Only leaves are counted here; internal nodes are numbered from elems upward, above
            // maxCode.
            if (m <= this.maxCode) {
                s.blCount[bits] ++;
                xbits = 0;
                if (m >= base) { 
                    xbits = extra[m - base];
                }
                f = stree[m << 1];
                s.optLen += f * (bits + xbits);
                if (null != static_tree) s.staticLen += f * (static_tree[(m << 1) + 1] + xbits);
            }
        }
        if (overflow != 0) {
            // Each pass takes a leaf at the deepest non-full level below the cap and moves it one
            // level down. Two overflowed leaves can then sit beside it, so overflow drops by 2.
            do {
                bits = max_length - 1;
                while(s.blCount[bits] == 0) bits--;
                s.blCount[bits] --; 
                s.blCount[bits + 1] += 2; 
                s.blCount[max_length] --;
                overflow -= 2;
            } while (overflow > 0);

            for (bits = max_length; bits != 0; bits--) {
                n = s.blCount[bits];
                while(n != 0) {
                    // h walks back from 573, from the rarest nodes toward the root. Leaves receive
                    // the longest remaining lengths first, and optLen is adjusted by (new − old) ×
                    // frequency.
                    m = s.heap[--h];
                    if (m > this.maxCode) continue;
                    if (stree[(m << 1) + 1] != bits) {
                        s.optLen = (int)(s.optLen + ((long) bits - stree[(m << 1) + 1]) * stree[m << 1]);
                        stree[(m << 1) + 1] = (short) bits;
                    }
                    n--;
                }
            }
        }
        // gen_codes
        final short[] bCodes = new short[15 + 1];
        short code = 0;
        short len;
        for (bits = 1; bits <= 15; bits++) {
            // The first code of each length is (previous first code + count at the length below)
            // shifted left once. Addition binds before the shift.
            bCodes[bits] = code = (short) (code + s.blCount[bits - 1] << 1);
        }

        for (n = 0; n <= max_code; n++) {
            if ((len = stree[(n << 1) + 1]) == 0) continue;
            code = bCodes[len]++;
            // reverse the code bits
            int rev = (code & 0x5555) << 1 | (code >> 1) & 0x5555;
            rev = (rev & 0x3333) << 2 | (rev >> 2) & 0x3333;
            rev = (rev & 0x0F0F) << 4 | (rev >> 4) & 0x0F0F;
            stree[n << 1] = (short) (((rev & 0xFF) << 8 | (rev >> 8) & 0xFF) >> (16 - len));
        }
    }

    public static byte lengthCode(int i) {
        if (null == lengthCodeTable) lengthCodeTable = ResourceLoader.load("/length_code.zlib");
        return lengthCodeTable[i];
    }

}
