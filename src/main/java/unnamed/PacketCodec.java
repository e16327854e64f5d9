/*
 * Converts between key/value records and a binary packet made of a header ending with a session
 * id, followed by keys and values each terminated by the bytes 192, 128. encodePacket writes the
 * header, appends the pairs, then patches bytes 8 and 9 with the payload length. decodePacket
 * reads the same header fields and splits the payload on those delimiters. When
 * useVietnameseDecoding is set, values go through decodeString, a hand-written UTF-8 decoder that
 * also merges tone bytes into accented letters using the static tables. encodePacket and
 * decodePacket return null on any exception.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final class PacketCodec {
    /**
     * Makes decodePacket use decodeString for values; keys are decoded by the platform in both
     * cases.
     */
    static boolean useVietnameseDecoding = false;
    /**
     * Reused output buffer, replaced by a larger one when an input run exceeds its length; one
     * char per input byte is enough because each loop step consumes at least one byte and emits
     * one char.
     */
    private static char[] charBuffer = new char[5120];

    /**
     * Second byte of a tone sequence; a match at index j selects column j + 1 of toneTable.
     */
    private static byte[] toneBytes = new byte[] {-127, -128, -119, -125, -93};
    /**
     * Rows of six: a base letter in column 0 followed by its five toned forms, so bases are found
     * by stepping through column 0 in strides of 6.
     */
    private static char[] toneTable = new char[] {
            'a', 'á', 'à', 'ả', 'ã', 'ạ',
            'â', 'ấ', 'ầ', 'ẩ', 'ẫ', 'ậ',
            'ă', 'ắ', 'ằ', 'ẳ', 'ẵ', 'ặ',
            'e', 'é', 'è', 'ẻ', 'ẽ', 'ẹ',
            'ê', 'ế', 'ề', 'ể', 'ễ', 'ệ',
            'i', 'í', 'ì', 'ỉ', 'ĩ', 'ị',
            'o', 'ó', 'ò', 'ỏ', 'õ', 'ọ',
            'ô', 'ố', 'ồ', 'ổ', 'ỗ', 'ộ',
            'ơ', 'ớ', 'ờ', 'ở', 'ỡ', 'ợ',
            'u', 'ú', 'ù', 'ủ', 'ũ', 'ụ',
            'ư', 'ứ', 'ừ', 'ử', 'ữ', 'ự',
            'y', 'ý', 'ỳ', 'ỷ', 'ỹ', 'ỵ',
            'A', 'Á', 'À', 'Ả', 'Ã', 'Ạ',
            'Â', 'Ấ', 'Ầ', 'Ẩ', 'Ẫ', 'Ậ',
            'Ă', 'Ắ', 'Ằ', 'Ẳ', 'Ẵ', 'Ặ',
            'E', 'É', 'È', 'Ẻ', 'Ẽ', 'Ẹ',
            'Ê', 'Ế', 'Ề', 'Ể', 'Ễ', 'Ệ',
            'I', 'Í', 'Ì', 'Ỉ', 'Ĩ', 'Ị',
            'O', 'Ó', 'Ò', 'Ỏ', 'Õ', 'Ọ',
            'Ô', 'Ố', 'Ồ', 'Ổ', 'Ỗ', 'Ộ',
            'Ơ', 'Ớ', 'Ờ', 'Ở', 'Ỡ', 'Ợ',
            'U', 'Ú', 'Ù', 'Ủ', 'Ũ', 'Ụ',
            'Ư', 'Ứ', 'Ừ', 'Ử', 'Ữ', 'Ự',
            'Y', 'Ý', 'Ỳ', 'Ỷ', 'Ỹ', 'Ỵ'
    };

    public PacketCodec() {}

    /**
     * Decodes length bytes starting at offset; each loop step consumes one to four bytes and emits
     * one char.
     */
    private static String decodeString(byte[] input, int offset, int length) {
        if (length > charBuffer.length) {
            charBuffer = new char[length];
        }

        int end = offset + length;
        int outIdx = 0;
        int i = offset;
        while (i < end) {
            decoded: {
                // 0xCC followed by a tone byte combines with the previous character
                if (outIdx > 0 && i < end - 1 && input[i] == -52) {
                    char prevChar = charBuffer[outIdx - 1];
                    byte toneIndex = input[i + 1];

                    // toneOffset stays -1 when the second byte is not in toneBytes, and the bytes
                    // are then decoded as ordinary input.
                    int toneOffset = -1;
                    for (int j = 0; j < toneBytes.length; j++) {
                        if (toneBytes[j] == toneIndex) {
                            toneOffset = j + 1;
                            break;
                        }
                    }

                    // 65535 marks no match, for example when the previous char is not a base
                    // letter in column 0.
                    char toneResult = 65535;
                    if (toneOffset != -1) {
                        for (int j = 0; j < toneTable.length; j += 6) {
                            if (prevChar == toneTable[j]) {
                                toneResult = toneTable[j + toneOffset];
                                break;
                            }
                        }
                    }

                    if (toneResult != 65535) {
                        // The previous char is overwritten instead of adding one: outIdx steps
                        // back here and forward again after the block, and i skips both bytes. An
                        // output ending in 'a' followed by 0xCC and toneBytes[0] becomes 'á'.
                        outIdx--;
                        i++;
                        charBuffer[outIdx] = toneResult;
                        break decoded;
                    }
                }

                // Lead-byte masks choose the sequence length of four, three or two bytes, each
                // only if enough bytes remain; otherwise the byte is copied as one char. For
                // example 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9.
                if (((char) input[i] & 240) == 240 && i < end - 3) {
                    charBuffer[outIdx] = (char) (((input[i] & 7) << 18) | ((input[i + 1] & 63) << 12) | ((input[i + 2] & 63) << 6) | (input[i + 3] & 63));
                    i += 3;
                } else if (((char) input[i] & 224) == 224 && i < end - 2) {
                    charBuffer[outIdx] = (char) ((((char) input[i] & 15) << 12) | (((char) input[i + 1] & 63) << 6) | ((char) input[i + 2] & 63));
                    i += 2;
                } else if (((char) input[i] & 192) == 192 && i < end - 1) {
                    charBuffer[outIdx] = (char) ((((char) input[i] & 31) << 6) | ((char) input[i + 1] & 63));
                    i += 1;
                } else {
                    charBuffer[outIdx] = (char) input[i];
                }
            }

            // A few code points produced above are replaced with other characters, for example 208
            // becomes 272.
            if (charBuffer[outIdx] == 240) {
                charBuffer[outIdx] = 273;
            } else if (charBuffer[outIdx] == 240) {
                charBuffer[outIdx] = 273;
            } else if (charBuffer[outIdx] == 208) {
                charBuffer[outIdx] = 272;
            } else if (charBuffer[outIdx] == 195) {
                charBuffer[outIdx] = 258;
            } else if (charBuffer[outIdx] == 213) {
                charBuffer[outIdx] = 416;
            } else if (charBuffer[outIdx] == 221) {
                charBuffer[outIdx] = 431;
            } else if (charBuffer[outIdx] == 245) {
                charBuffer[outIdx] = 417;
            }

            outIdx++;
            i++;
        }
        // Only the filled prefix of the shared buffer becomes the result.
        return new String(charBuffer, 0, outIdx);
    }

    /**
     * Bytes 0 to 3 hold a fixed marker, 5 the version, 8 and 9 first the pair count and later the
     * payload length, 11 the service with 10 zero, 12 to 15 the status, then the session id.
     */
    static byte[] encodePacket(KeyValueRecord record) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeByte(89);
            dos.writeByte(77);
            dos.writeByte(83);
            dos.writeByte(71);
            dos.writeByte(0);
            dos.writeByte(record.version);
            dos.writeByte(0);
            dos.writeByte(0);

            int pairCount = record.pairs.size();
            dos.writeChar(pairCount);
            dos.writeByte(0);
            dos.writeByte(record.service);

            byte[] endBytes = new byte[4];
            // Only these status values are written; any other leaves all four bytes zero. The
            // bytes are the big-endian form of the value, e.g. 1 gives 0, 0, 0, 1 and 1515563605
            // gives 90, 85, -86, 85, so decodePacket reads the same number back.
            switch (record.status) {
                default:
                    break;
                case 0:
                    endBytes[3] = 0;
                    break;
                case 1:
                    endBytes[3] = 1;
                    break;
                case 12:
                    endBytes[3] = 12;
                    break;
                case 22:
                    endBytes[3] = 22;
                    break;
                case 1515563605:
                    endBytes[0] = 90;
                    endBytes[1] = 85;
                    endBytes[2] = -86;
                    endBytes[3] = 85;
                    break;
                case 1515563606:
                    endBytes[0] = 90;
                    endBytes[1] = 85;
                    endBytes[2] = -86;
                    endBytes[3] = 86;
                    break;
            }
            dos.write(endBytes);
            dos.write(record.sessionId);
            dos.flush();

            // The header length is measured rather than assumed, so payloadSize counts only the
            // pair bytes.
            int headerSize = baos.size();
            for (int i = 0; i < pairCount; i++) {
                StringPair pair = (StringPair) record.pairs.elementAt(i);
                dos.write(pair.first.getBytes("UTF-8"));
                // 192, 128 ends each key and each value; an empty string still adds its delimiter.
                dos.writeByte(192);
                dos.writeByte(128);
                dos.write(pair.second.getBytes("UTF-8"));
                dos.writeByte(192);
                dos.writeByte(128);
            }
            dos.flush();

            int payloadSize = baos.size() - headerSize;
            byte[] result = baos.toByteArray();
            // The payload length overwrites the pair count, high byte first; 300 becomes 1, 44,
            // and only the low 16 bits are kept.
            result[8] = (byte) (payloadSize / 256);
            result[9] = (byte) payloadSize;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Data without the marker yields an empty record rather than null; input shorter than its
     * header or stated length raises an index exception and returns null.
     */
    static KeyValueRecord decodePacket(byte[] data) {
        try {
            KeyValueRecord record = new KeyValueRecord();

            if (data[0] == 89 && data[1] == 77 && data[2] == 83 && data[3] == 71) {
                record.version = data[5];
                // Fields mirror the encoder's header; the & 255 masks undo the sign extension of
                // the byte casts.
                record.payloadLength = ((char) data[8] & 255) << 8 | (char) data[9] & 255;
                record.service = (char) data[11] & 255 | ((char) data[10] << 8) & 65280;
                record.status = 
                        (char) data[15] & 255 |
                        (((char) data[14] & 255) << 8) |
                        (((char) data[13] & 255) << 16) |
                        (((char) data[12] & 255) << 24);

                record.sessionId[0] = data[16];
                record.sessionId[1] = data[17];
                record.sessionId[2] = data[18];
                record.sessionId[3] = data[19];

                if (record.payloadLength > 0) {
                    int payloadLen = record.payloadLength;
                    // The last payload byte, at 19 + payloadLen, is left out of the rows when it
                    // is zero.
                    boolean hasTrailingZero = data[19 + payloadLen] == 0;
                    int numRows = hasTrailingZero ? payloadLen - 1 : payloadLen;
                    int startIdx = 20;
                    int endIdx = startIdx + numRows;

                    // Each pass reads one key and one value. For payload a, 192, 128, b, 192, 128
                    // at bytes 20 to 25, endIdx is 26, key "a" comes from 20, value "b" from 23,
                    // and idx reaches 26 and stops.
                    for (int idx = startIdx; idx < endIdx;) {
                        StringPair row = new StringPair();
                        row.first = "";
                        row.second = "";
                        int keyStart = idx;

                        // -64 and -128 are the signed forms of the 192, 128 delimiter; the scan
                        // stops one byte early so idx + 1 stays in range.
                        while (idx < endIdx - 1 && (data[idx] != -64 || data[idx + 1] != -128)) {
                            idx++;
                        }

                        if (idx != keyStart) {
                            // Keys are trimmed; values are kept as they are.
                            row.first = new String(data, keyStart, idx - keyStart, "UTF-8").trim();
                        }

                        // need two delimiter bytes (0xC0 0x80) after key
                        if (idx >= endIdx - 1 || data[idx] != -64 || data[idx + 1] != -128) {
                            // A key with no delimiter before the end ends parsing, and that
                            // partial key is not stored.
                            break;
                        }
                        idx += 2; // advance past delimiter

                        int valStart = idx;
                        int valEnd = idx;

                        while (idx < endIdx - 1 && (data[idx] != -64 || data[idx + 1] != -128)) {
                            idx++;
                            valEnd++;
                        }

                        // Reaching the last byte without a delimiter means the value runs to the
                        // end, so that final byte is included.
                        if (idx == endIdx - 1) {
                            valEnd++;
                        } else {
                            idx += 2; // skip delimiter after value
                        }

                        if (valEnd != valStart) {
                            if (useVietnameseDecoding) {
                                row.second = decodeString(data, valStart, valEnd - valStart);
                            } else {
                                row.second = new String(data, valStart, valEnd - valStart, "UTF-8");
                            }
                        }

                        // Empty keys and values are stored as "" rather than skipped.
                        record.pairs.addElement(row);
                    }
                }
            }
            return record;
        } catch (Exception e) {
            System.out.println("Cannot convert byte array to packet");
            e.printStackTrace();
            return null;
        }
    }
}
