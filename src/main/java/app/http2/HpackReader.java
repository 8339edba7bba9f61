/*
 * Decodes HPACK header data read from a CONTINUATION-framed stream: prefixed integers,
 * length-prefixed strings that may be Huffman-coded, and indexes into the static or dynamic table.
 * The dynamic table fills its array from the end toward the front. dynamicTableHead is the next
 * free slot, the newest entry sits at head+1 and the oldest at the last index. Insertion first
 * evicts from the end until the byte limit holds, shifting the survivors back, and appends each
 * inserted entry to headerList.
 */
package app.http2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import z0.r2_2;

public final class HpackReader {
    /**
     * Sum of hpackSize over the entries now in the dynamic table, kept in step by insertion and
     * eviction.
     */
    public int dynamicTableByteCount;
    public int dynamicTableCount;
    /**
     * Starts with 8 slots and doubles whenever one more entry would not fit.
     */
    public Header[] dynamicTable = new Header[8];
    public int dynamicTableHead = this.dynamicTable.length - 1;
    public final ArrayList headerList = new ArrayList();
    public int headerTableByteCountLimit = 4096;
    /**
     * Only this limit is checked when inserting; headerTableByteCountLimit is not read by the
     * methods shown.
     */
    public int maxDynamicTableByteCount = 4096;
    public final s2.k_2 source;

    public HpackReader(ContinuationSource source) {
        int classInit = s2.i_2.a;
        this.source = new s2.k_2(source);
    }

    /**
     * headerList receives the entry before any size check, so it is recorded even when the table
     * cannot hold it.
     */
    public final void insertIntoDynamicTable(Header entry) {
        this.headerList.add(entry);
        int entryByteCount = entry.hpackSize;
        int maxBytes = this.maxDynamicTableByteCount;
        // An entry bigger than the whole table empties the table and is itself not stored.
        if (entryByteCount > maxBytes) {
            Arrays.fill(this.dynamicTable, (Object) null);
            this.dynamicTableHead = this.dynamicTable.length - 1;
            this.dynamicTableCount = 0;
            this.dynamicTableByteCount = 0;
            return;
        }
        // With 4000 bytes stored, a 200-byte entry and a 4096 limit, 104 bytes must go.
        // evictToRecoverBytes drops oldest entries until at least that many are freed; zero or
        // less evicts nothing.
        int bytesToRecover = (this.dynamicTableByteCount + entryByteCount) - maxBytes;
        evictToRecoverBytes(bytesToRecover);
        int newCount = this.dynamicTableCount + 1;
        Header[] headerArr = this.dynamicTable;
        // Old entries are copied into the back half so the oldest stay at the end. With 8 slots
        // full, the new array has 16, entries occupy 8..15 and head becomes 7.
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

    public final s2.g_2 readByteString() {
        int b = this.source.readByte() & 255;
        // The top bit of the first byte flags Huffman coding, and the low 7 bits start the length,
        // hence mask 127.
        boolean huffmanDecode = (b & 128) == 128;
        int length = readInt(b, 127);
        if (huffmanDecode) {
            Huffman huffman = Huffman.INSTANCE;
            long byteCount = length;
            this.source.q(byteCount);
            byte[] data = this.source.a.c(byteCount);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            r2_2 root = huffman.root;
            r2_2 node = root;
            int current = 0;
            int nbits = 0;
            for (int i = 0; i < data.length; i++) {
                // The accumulator gets each new byte appended below the bits not yet consumed;
                // nbits counts those pending bits.
                current = current << 8 | data[i] & 0xff;
                nbits += 8;
                while (nbits >= 8) {
                    // The top 8 pending bits index the current node's child table. A leaf consumes
                    // only its own code length, and any other node consumes all 8 and is descended
                    // into.
                    node = ((r2_2[]) node.c)[current >>> nbits - 8 & 0xff];
                    if (node.c == null) {
                        // Leaf reached: emit the symbol and restart from the root
                        out.write(node.a);
                        nbits -= node.b;
                        node = root;
                        continue;
                    }
                    nbits -= 8;
                }
            }
            // After the last byte, the leftover bits are shifted up to form an 8-bit index.
            // Decoding stops at a non-leaf or at a code longer than the bits left, which leaves
            // trailing padding unread as symbols.
            while (nbits > 0) {
                r2_2 child = ((r2_2[]) node.c)[current << 8 - nbits & 0xff];
                if (child.c != null || child.b > nbits) {
                    break;
                }
                out.write(child.a);
                nbits -= child.b;
                node = root;
            }
            return s2.g_2.e(out.toByteArray());
        }
        // Without the Huffman flag, the string is taken as length raw bytes.
        s2.g_2 bytes = this.source.u(length);
        return bytes;
    }

    /**
     * Reads an HPACK prefixed integer. For 1337 with a 5-bit prefix (mask 31), the bytes are 31,
     * 0x9A and 0x0A: 31 + 26 + (10 << 7) gives 1337. A prefix below the mask is the whole value.
     */
    public final int readInt(int firstByte, int prefixMask) {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) {
            return prefix;
        }
        int result = prefixMask;
        int shift = 0;
        while (true) {
            int b = this.source.readByte();
            // A clear top bit marks the last byte; its full value is added at the current shift.
            if ((b & 128) == 0) {
                return result + (b << shift);
            }
            result += (b & 127) << shift;
            shift += 7;
        }
    }

    /**
     * Walks from the array end, where the oldest entry sits, toward the head, subtracting each
     * size until enough bytes are freed. It then moves the dynamicTableCount survivors back by the
     * evicted count and returns that count.
     */
    public final int evictToRecoverBytes(int bytesToRecover) {
        int entriesToEvict = 0;
        if (bytesToRecover > 0) {
            int j = this.dynamicTable.length - 1;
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
            // dynamicTableCount is already reduced here, so exactly the surviving entries are
            // moved, overwriting the evicted slots.
            System.arraycopy(this.dynamicTable, head + 1, this.dynamicTable, head + 1 + entriesToEvict, this.dynamicTableCount);
            this.dynamicTableHead += entriesToEvict;
        }
        return entriesToEvict;
    }

    public final s2.g_2 getHeader(int index) throws IOException {
        Header entry;
        // Indexes inside the static table are answered from it, and only the header name is
        // returned.
        if (index >= 0 && index <= StaticTable.headerTable.length - 1) {
            Header entry2 = StaticTable.headerTable[index];
            return entry2.name;
        }
        // Past the static table, index L (the static table length) maps to head+1, the newest
        // dynamic entry, and each higher index is one entry older.
        int dynamicTableIndex = (this.dynamicTableHead + 1) + (index - StaticTable.headerTable.length);
        if (dynamicTableIndex < 0 || dynamicTableIndex >= this.dynamicTable.length) {
            // The message reports index + 1.
            throw new IOException("Header index too large " + (index + 1));
        }
        Header[] headerArr = this.dynamicTable;
        entry = headerArr[dynamicTableIndex];
        return entry.name;
    }
}
