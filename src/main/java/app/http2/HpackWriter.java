/*
 * Encodes HPACK output into a sink: prefixed integers, plus strings written raw with their length.
 * It also keeps a dynamic table laid out like the reader's, filled from the array end toward the
 * front with the oldest entry last. Eviction is done inline against a byte limit fixed at 4096.
 */
package app.http2;

import java.util.Arrays;

public final class HpackWriter {
    public int dynamicTableCount;
    public int dynamicTableByteCount;
    public Header[] dynamicTable = new Header[8];
    public int dynamicTableHead = this.dynamicTable.length - 1;
    public final s2.d_2 sink;

    public HpackWriter(s2.d_2 sink) {
        this.sink = sink;
    }

    public final void insertIntoDynamicTable(Header entry) {
        // The limit is a constant here; nothing in this class changes it.
        int maxBytes = 4096;
        int entryByteCount = entry.hpackSize;
        if (entryByteCount > maxBytes) {
            Arrays.fill(this.dynamicTable, (Object) null);
            this.dynamicTableHead = this.dynamicTable.length - 1;
            this.dynamicTableCount = 0;
            this.dynamicTableByteCount = 0;
            return;
        }
        // Eviction drops the oldest entries from the array end until the new entry fits, then
        // shifts the survivors back over the freed slots, matching the reader's
        // evictToRecoverBytes.
        int bytesToRecover = (this.dynamicTableByteCount + entryByteCount) - 4096;
        if (bytesToRecover > 0) {
            int j = this.dynamicTable.length - 1;
            int entriesToEvict = 0;
            int head;
            while (true) {
                head = this.dynamicTableHead;
                if (j < head || bytesToRecover <= 0) {
                    break;
                }
                int toEvict = this.dynamicTable[j].hpackSize;
                bytesToRecover -= toEvict;
                this.dynamicTableByteCount -= toEvict;
                this.dynamicTableCount--;
                entriesToEvict++;
                j--;
            }
            System.arraycopy(this.dynamicTable, head + 1, this.dynamicTable, head + 1 + entriesToEvict, this.dynamicTableCount);
            this.dynamicTableHead += entriesToEvict;
        }
        int newCount = this.dynamicTableCount + 1;
        Header[] headerArr = this.dynamicTable;
        // Doubling puts the old entries in the back half and sets head to the old length minus
        // one, the last free front slot.
        if (newCount > headerArr.length) {
            Header[] doubled = new Header[headerArr.length * 2];
            System.arraycopy(headerArr, 0, doubled, headerArr.length, headerArr.length);
            this.dynamicTableHead = this.dynamicTable.length - 1;
            this.dynamicTable = doubled;
        }
        int index = this.dynamicTableHead;
        this.dynamicTableHead = index - 1;
        this.dynamicTable[index] = entry;
        this.dynamicTableCount++;
        this.dynamicTableByteCount += entryByteCount;
    }

    public final void writeByteString(s2.g_2 data) {
        // The length goes out with a 7-bit prefix and no flag bits, so the Huffman bit stays clear
        // and the bytes follow unchanged.
        writeInt(data.h(), 127, 0);
        data.m(this.sink);
    }

    /**
     * bits is ORed into the first byte, above the prefix. For 1337 with mask 31 and bits 0, it
     * writes 31, then 1306 & 127 | 128 = 154, then 10.
     */
    public final void writeInt(int value, int prefixMask, int bits) {
        if (value < prefixMask) {
            this.sink.G(value | bits);
            return;
        }
        this.sink.G(prefixMask | bits);
        int remaining = value - prefixMask;
        while (remaining >= 128) {
            this.sink.G((remaining & 127) | 128);
            remaining >>>= 7;
        }
        this.sink.G(remaining);
    }
}
