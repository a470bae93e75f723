/*
 * Computes the 16-byte MD5 digest of a byte array. MD5_Encode creates a fresh MD5_CTX, feeds the
 * whole input through Update, and Final pads the message, appends its bit length and returns the
 * four state words as little-endian bytes. Update gathers input into 64-byte blocks and hands each
 * full block to Transform, which runs the 64 steps over a 32-bit state held in longs masked to 32
 * bits. A context serves one message only: Final pushes padding through Update, so it changes the
 * count and state it reads.
 */
package util.com;

public final class MD5 {
    
    //MD5暗号化
    public static byte[] MD5_Encode(byte[] p_byteData) {
        // A new context per call keeps calls independent; the only static data is PADDING, which
        // the code only reads.
        MD5_CTX inst = new MD5_CTX();
        inst.Update(p_byteData);
        return inst.Final();
    }

    //MD5のワークエリア
    private static class MD5_CTX {
        /**
         * Source of the padding for Final: one 0x80 byte followed by zeros, of which Final copies
         * between 1 and 64 bytes.
         */
        static byte[] PADDING = new byte[64];

        //静的初期化
        static {
            PADDING[0] = (byte)0x80;
        }

        /**
         * Message length in bits, not bytes; the byte position inside the buffer is (m_count >>>
         * 3) mod 64.
         */
        long m_count;
        /**
         * The four 32-bit chaining words, each kept in a long between 0 and 0xFFFFFFFF so the
         * arithmetic is unsigned without sign handling.
         */
        long[] m_state = new long[4];
        /**
         * Holds the trailing input bytes that do not yet fill a 64-byte block.
         */
        byte[] m_buffer = new byte[64];

        //コンストラクタ
        MD5_CTX() {
            m_count = 0;

            // These are the standard MD5 initial values; any other start values give digests that
            // no other MD5 implementation will match.
            m_state[0] = 0x67452301L;
            m_state[1] = 0xefcdab89L;
            m_state[2] = 0x98badcfeL;
            m_state[3] = 0x10325476L;
        }

        //アップデート
        public void Update(byte[] p_byteData) {
            // Buffered bytes plus new bytes are processed in whole 64-byte blocks and the rest is
            // kept. Example: with 10 bytes buffered and 100 new, the first 54 complete the buffer
            // and are transformed, the loop test 54+63 < 100 fails, and the last 46 bytes go to
            // buffer offset 0, leaving 110 mod 64 = 46 buffered.
            int nOffset = 0;

            //バッファ内の現在位置
            int nIndex = (int)((m_count >>> 3) & 0x3F);

            //カウントアップ
            m_count += (long)(p_byteData.length) << 3;

            //バッファが64バイト分埋まるなら変換処理を行う
            int nPartLen = 64 - nIndex;
            // Blocks are transformed only when the new data at least fills the free part of the
            // buffer.
            if (p_byteData.length >= nPartLen) {
                Memcpy(m_buffer, nIndex, p_byteData, 0, nPartLen);
                Transform(m_state, m_buffer);
                // Transforms each further full block; offset+63 < length means bytes offset
                // through offset+63 all exist.
                for (nOffset=nPartLen; (nOffset+63)<p_byteData.length; nOffset+=64) {
                    Memcpy(m_buffer, 0, p_byteData, nOffset, 64);
                    Transform(m_state, m_buffer);
                }
                // After a transform the leftover bytes start a new block at offset 0.
                nIndex = 0;
            }
            //バッファが埋まらないならそのまま溜める
            else {
                nOffset = 0;
            }
            // Stores the unprocessed tail; this copies zero bytes when the input was empty or
            // ended exactly on a block boundary.
            Memcpy(m_buffer, nIndex, p_byteData, nOffset, p_byteData.length - nOffset);
        }

        //ファイナル
        public byte[] Final() {
            //データ長をコピー
            long[] byteCount = new long[1];
            // The bit length is captured before padding because the Update calls below increase
            // m_count, and the appended length must cover only the message.
            byteCount[0] = m_count;

            //64bit分のデータ長を書き込む
            byte[] byteBits = Encode2(byteCount);

            //パディングを付加する
            int nIndex = (int)((m_count >>> 3) & 0x3F);

            // Pads so the buffered count reaches 56 mod 64, leaving room for the 8 length bytes.
            // Example: 3 message bytes give nIndex 3 and 53 padding bytes, so 56 + 8 = 64 bytes
            // form one last block; with nIndex 60 the padding is 60 bytes, reaching 120, and the
            // length completes a second block.
            int nPadLen = (nIndex < 56) ? (56 - nIndex) : (120 - nIndex);
            byte[] byteBuff = new byte[nPadLen];

            // nPadLen is between 1 and 64, so the 0x80 marker is always included.
            Memcpy(byteBuff, 0, PADDING, 0, nPadLen);

            //付加したデータを処理する
            Update(byteBuff);

            //データ長(64bit)を付加して処理する
            Update(byteBits);
            // The last Update ends exactly on a block boundary, so m_state now holds the final
            // digest.
            return Encode(m_state);
        }

        //トランスフォーム
        public void Transform(long[] p_state, byte[] p_block) {
            // Works on copies of the state and adds them back at the end, so each block's result
            // is chained onto the previous state.
            long a = p_state[0];
            long b = p_state[1];
            long c = p_state[2];
            long d = p_state[3];

            // Reads the 64-byte block as sixteen little-endian 32-bit words.
            long[] x = Decode(p_block);

            // 64ステップの演算 (a,b,c,d を順に入れ替えながら更新する)
            a = FF(a, b, c, d, x[ 0],  7, 0xd76aa478L); //  1step目
            d = FF(d, a, b, c, x[ 1], 12, 0xe8c7b756L); //  2step目
            c = FF(c, d, a, b, x[ 2], 17, 0x242070dbL); //  3step目
            b = FF(b, c, d, a, x[ 3], 22, 0xc1bdceeeL); //  4step目
            a = FF(a, b, c, d, x[ 4],  7, 0xf57c0fafL); //  5step目
            d = FF(d, a, b, c, x[ 5], 12, 0x4787c62aL); //  6step目
            c = FF(c, d, a, b, x[ 6], 17, 0xa8304613L); //  7step目
            b = FF(b, c, d, a, x[ 7], 22, 0xfd469501L); //  8step目
            a = FF(a, b, c, d, x[ 8],  7, 0x698098d8L); //  9step目
            d = FF(d, a, b, c, x[ 9], 12, 0x8b44f7afL); // 10step目
            c = FF(c, d, a, b, x[10], 17, 0xffff5bb1L); // 11step目
            b = FF(b, c, d, a, x[11], 22, 0x895cd7beL); // 12step目
            a = FF(a, b, c, d, x[12],  7, 0x6b901122L); // 13step目
            d = FF(d, a, b, c, x[13], 12, 0xfd987193L);
            c = FF(c, d, a, b, x[14], 17, 0xa679438eL);
            b = FF(b, c, d, a, x[15], 22, 0x49b40821L); // 16step目

            // Second round uses G and visits message words with a stride of 5 starting at word 1.
            a = GG(a, b, c, d, x[ 1],  5, 0xf61e2562L);
            d = GG(d, a, b, c, x[ 6],  9, 0xc040b340L);
            c = GG(c, d, a, b, x[11], 14, 0x265e5a51L);
            b = GG(b, c, d, a, x[ 0], 20, 0xe9b6c7aaL);
            a = GG(a, b, c, d, x[ 5],  5, 0xd62f105dL);
            d = GG(d, a, b, c, x[10],  9, 0x02441453L);
            c = GG(c, d, a, b, x[15], 14, 0xd8a1e681L);
            b = GG(b, c, d, a, x[ 4], 20, 0xe7d3fbc8L); // 24step目

            a = GG(a, b, c, d, x[ 9],  5, 0x21e1cde6L);
            d = GG(d, a, b, c, x[14],  9, 0xc33707d6L);
            c = GG(c, d, a, b, x[ 3], 14, 0xf4d50d87L);
            b = GG(b, c, d, a, x[ 8], 20, 0x455a14edL);
            a = GG(a, b, c, d, x[13],  5, 0xa9e3e905L);
            d = GG(d, a, b, c, x[ 2],  9, 0xfcefa3f8L);
            c = GG(c, d, a, b, x[ 7], 14, 0x676f02d9L);
            b = GG(b, c, d, a, x[12], 20, 0x8d2a4c8aL); // 32step目

            // Third round uses H and visits message words with a stride of 3 starting at word 5.
            a = HH(a, b, c, d, x[ 5],  4, 0xfffa3942L);
            d = HH(d, a, b, c, x[ 8], 11, 0x8771f681L);
            c = HH(c, d, a, b, x[11], 16, 0x6d9d6122L);
            b = HH(b, c, d, a, x[14], 23, 0xfde5380cL);
            a = HH(a, b, c, d, x[ 1],  4, 0xa4beea44L);
            d = HH(d, a, b, c, x[ 4], 11, 0x4bdecfa9L);
            c = HH(c, d, a, b, x[ 7], 16, 0xf6bb4b60L);
            b = HH(b, c, d, a, x[10], 23, 0xbebfbc70L); // 40step目

            a = HH(a, b, c, d, x[13],  4, 0x289b7ec6L);
            d = HH(d, a, b, c, x[ 0], 11, 0xeaa127faL);
            c = HH(c, d, a, b, x[ 3], 16, 0xd4ef3085L);
            b = HH(b, c, d, a, x[ 6], 23, 0x04881d05L);
            a = HH(a, b, c, d, x[ 9],  4, 0xd9d4d039L);
            d = HH(d, a, b, c, x[12], 11, 0xe6db99e5L);
            c = HH(c, d, a, b, x[15], 16, 0x1fa27cf8L);
            b = HH(b, c, d, a, x[ 2], 23, 0xc4ac5665L); // 48step目

            a = II(a, b, c, d, x[ 0],  6, 0xf4292244L);
            d = II(d, a, b, c, x[ 7], 10, 0x432aff97L);
            c = II(c, d, a, b, x[14], 15, 0xab9423a7L);
            b = II(b, c, d, a, x[ 5], 21, 0xfc93a039L);
            a = II(a, b, c, d, x[12],  6, 0x655b59c3L);
            d = II(d, a, b, c, x[ 3], 10, 0x8f0ccc92L);
            c = II(c, d, a, b, x[10], 15, 0xffeff47dL);
            b = II(b, c, d, a, x[ 1], 21, 0x85845dd1L);
            a = II(a, b, c, d, x[ 8],  6, 0x6fa87e4fL);
            d = II(d, a, b, c, x[15], 10, 0xfe2ce6e0L);
            c = II(c, d, a, b, x[ 6], 15, 0xa3014314L);
            b = II(b, c, d, a, x[13], 21, 0x4e0811a1L);
            a = II(a, b, c, d, x[ 4],  6, 0xf7537e82L);
            d = II(d, a, b, c, x[11], 10, 0xbd3af235L);
            c = II(c, d, a, b, x[ 2], 15, 0x2ad7d2bbL);
            b = II(b, c, d, a, x[ 9], 21, 0xeb86d391L); // 64step目

            // Adds the block result to the stored state modulo 2^32; the mask keeps each word in
            // 0..0xFFFFFFFF for the next block and for Encode.
            p_state[0] = ((p_state[0] += a) & 0xFFFFFFFFL);
            p_state[1] = ((p_state[1] += b) & 0xFFFFFFFFL);
            p_state[2] = ((p_state[2] += c) & 0xFFFFFFFFL);
            p_state[3] = ((p_state[3] += d) & 0xFFFFFFFFL);
        }

        //アルゴリズム計算
        private long F(long x, long y, long z) { return ((x & y) | (~x & z)); }
        private long G(long x, long y, long z) { return ((x & z) | (y & ~z)); }
        private long H(long x, long y, long z) { return (x ^ y ^ z); }
        private long I(long x, long y, long z) { return (y ^ (x | ~z)); }

        /**
         * Rotates a 32-bit value left by n (here 4 to 23): >>> brings the top n bits down to the
         * bottom, and the bits shifted past bit 31 stay in the long until the caller's mask
         * removes them. x must already be within 32 bits.
         */
        private long ROTATE_LEFT(long x, long n) { return ((x << (int)n) | (x >>> (int)(32 - n))); }

        //各ラウンドの演算
        private long FF(long a, long b, long c, long d, long x, long s, long ac) {
            // One step computes a = b + rotl(a + F(b,c,d) + x + ac, s), all modulo 2^32; GG, HH
            // and II differ only in the mixing function.
            a += F(b, c, d) + x + ac;
            a = a & 0xFFFFFFFFL;// 2^32 を超えた分を切り捨てる
            a = ROTATE_LEFT(a, s);
            a = a & 0xFFFFFFFFL;// 回転で32bitを超えた分を切り捨てる
            a += b;
            a = a & 0xFFFFFFFFL;// 上と同じ
            return a;
        }

        private long GG(long a, long b, long c, long d, long x, long s, long ac) {
            a += G(b, c, d) +x + ac;
            a = a & 0xFFFFFFFFL;
            a = ROTATE_LEFT(a,s);
            a = a & 0xFFFFFFFFL;
            a += b;
            a = a & 0xFFFFFFFFL;
            return a;
        }

        private long HH(long a, long b, long c, long d, long x, long s, long ac) {
            a += H(b, c, d) + x + ac;
            a = a & 0xFFFFFFFFL;
            a = ROTATE_LEFT(a, s);
            a = a & 0xFFFFFFFFL;
            a += b;
            a = a & 0xFFFFFFFFL;
            return a;
        }

        private long II(long a, long b, long c, long d, long x, long s, long ac) {
            a += I(b, c, d) + x + ac;
            a = a & 0xFFFFFFFFL;
            a = ROTATE_LEFT(a, s);
            a = a & 0xFFFFFFFFL;
            a += b;
            a = a & 0xFFFFFFFFL;
            return a;
        }

        //ワークをエンコード
        private byte[] Encode(long[] p_long) {
            // Writes each word low byte first, four bytes per word, so the four state words become
            // the 16-byte digest.
            byte[] byteRet = new byte[p_long.length * 4];

            for (int intLoop=0,intOffset=0; intLoop<p_long.length*4; intLoop+=4,intOffset++) {
                byteRet[intLoop   ] = (byte)(p_long[intOffset] & 0xFF);
                byteRet[intLoop+1 ] = (byte)((p_long[intOffset] >>> 8) & 0xFF);
                byteRet[intLoop+2 ] = (byte)((p_long[intOffset] >>> 16) & 0xFF);
                byteRet[intLoop+3 ] = (byte)((p_long[intOffset] >>> 24) & 0xFF);
            }
            return byteRet;
        }

        //64bit値をリトルエンディアンのバイト列にエンコード
         private byte[] Encode2(long[] p_long) {
             // Eight bytes per long, low byte first; Final uses this for the 64-bit bit count
             // appended after the padding.
             byte[] byteRet = new byte[p_long.length * 8];

             for (int intLoop=0,intOffset=0; intLoop<p_long.length*8; intLoop+=8,intOffset++) {
                byteRet[intLoop   ] = (byte)(p_long[intOffset] & 0xFF);
                byteRet[intLoop+1 ] = (byte)((p_long[intOffset] >>> 8) & 0xFF);
                byteRet[intLoop+2 ] = (byte)((p_long[intOffset] >>> 16) & 0xFF);
                byteRet[intLoop+3 ] = (byte)((p_long[intOffset] >>> 24) & 0xFF);
                byteRet[intLoop+4 ] = (byte)((p_long[intOffset] >>> 32) & 0xFF);
                byteRet[intLoop+5 ] = (byte)((p_long[intOffset] >>> 40) & 0xFF);
                byteRet[intLoop+6 ] = (byte)((p_long[intOffset] >>> 48) & 0xFF);
                byteRet[intLoop+7 ] = (byte)((p_long[intOffset] >>> 56) & 0xFF);
             }
             return byteRet;
        }

        //ワークをデコード
        private long[] Decode(byte[] p_byteData) {
            // Reverse of Encode: each group of four bytes becomes one word, low byte first; the &
            // 0xFFL stops negative bytes from sign-extending.
            long[] lngRet = new long[p_byteData.length / 4];

            for (int intLoop=0,intOffset=0; intLoop<p_byteData.length; intLoop+=4,intOffset++) {
                lngRet[intOffset] = (p_byteData[intLoop] & 0xFFL) |
                                              ((p_byteData[intLoop+1] & 0xFFL) << 8) |
                                              ((p_byteData[intLoop+2] & 0xFFL) << 16) |
                                              ((p_byteData[intLoop+3] & 0xFFL) << 24);
            }
            return lngRet;
        }

         //バッファコピー
        private void Memcpy(byte[] p_byteDest, int p_intOfsDest, byte[]  p_byteSrc, int p_intOfsSrc, int p_intLen) {
            // Plain forward copy with no range checks of its own; an out-of-range index raises
            // ArrayIndexOutOfBoundsException.
            for (int intLoop=0; intLoop<p_intLen; intLoop++) {
                p_byteDest[p_intOfsDest + intLoop] = p_byteSrc[p_intOfsSrc + intLoop];
            }
        }
    }
}
