/*
 * Builds the standard Base64 lookup tables once at class load. ENCODE_TABLE maps each 6-bit value
 * to its character, and DECODE_TABLE maps an ASCII code back to that value.
 */
package app.util;

public abstract class Base64Tables {
    public static final char[] ENCODE_TABLE = new char[64];
    public static final byte[] DECODE_TABLE = new byte[128];

    static {
        // Indices 0–25 get 'A'–'Z' (65 is 'A'), then 26–51 get 'a'–'z' and 52–61 get '0'–'9',
        // which leaves index at 62.
        char index = 0;
        int letter = 0;
        while (true) {
            if (letter > 25) {
                break;
            }
            ENCODE_TABLE[index] = (char) (letter + 65);
            index = (char) (index + 1);
            letter++;
        }
        int lowerLetter = 0;
        while (true) {
            if (lowerLetter > 25) {
                break;
            }
            ENCODE_TABLE[index] = (char) (lowerLetter + 97);
            index = (char) (index + 1);
            lowerLetter++;
        }
        int digit = 0;
        while (true) {
            if (digit > 9) {
                break;
            }
            ENCODE_TABLE[index] = (char) (digit + 48);
            index = (char) (index + 1);
            digit++;
        }
        // Slots 62 and 63 complete the 64 characters.
        ENCODE_TABLE[index] = '+';
        ENCODE_TABLE[index + 1] = '/';
        int i = 0;
        outer:
        while (true) {
            byte[] decodeTable = DECODE_TABLE;
            if (i < decodeTable.length) {
                // Every ASCII code starts as -1, meaning not in the alphabet. The second pass
                // overwrites the 64 valid codes, so DECODE_TABLE['B'] becomes 1.
                decodeTable[i] = -1;
                i++;
            } else {
                int j = 0;
                while (true) {
                    char[] encodeTable = ENCODE_TABLE;
                    if (j < encodeTable.length) {
                        DECODE_TABLE[encodeTable[j]] = (byte) j;
                        j++;
                    } else {
                        break outer;
                    }
                }
            }
        }
    }
}
