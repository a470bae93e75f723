/*
 * Static helpers for v4.0: version tests on the packed int firmware version, and a conversion of a
 * host or IP string into a fixed-size byte field. The v4.0 tests compare the bits above bit 16
 * with 64. The v4.0.04 tests compare the bits above bit 8 with 16388. Each test checks either an
 * exact match or a lower bound. changeFQDNtoV40SIT tries to read the string as a dotted IPv4
 * address and otherwise encodes it as length-prefixed labels, then pads the result with zeros to n
 * bytes.
 */
package util.nwg.v40;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import util.com.ByteArray;
import util.com.LEDataOutputStream;
import util.nwg.v38.V38NwgUtl;

/**
 * NWG関連の各種静的情報定数、静的メソッドを扱うクラス。
 */
public class V40NwgUtl extends V38NwgUtl {
    /**
     * ファームウェアバージョンが Ver.4.0か調べる。
     * 
     * @param nVersion ファームウェアのバージョンint値
     * @return Ver4.0の場合true
     */
    public static boolean isV40(int nVersion) {
        // ファームウェアバージョンの上位16ビットを取り出す
        if (64 == ((nVersion >> 16) & 0x0000ffff)) {
            // For example, 0x00400400 >> 16 is 0x40 = 64, so the result is true. 0x00410000 gives
            // 65, so the result is false.
            return true;
        }
        return false;
    }

    /**
     * ファームウェアバージョンが Ver.4.0.04か調べる。
     * 
     * @param nVersion ファームウェアのバージョンint値
     * @return Ver4.0.04の場合true
     */
    public static boolean isV4004(int nVersion) {
        // ファームウェアバージョンの上位24ビットを取り出す
        if (16388 == ((nVersion >> 8) & 0x00ffffff)) {
            // For example, 0x00400400 >> 8 is 0x4004 = 16388, so the result is true, while
            // 0x00400500 gives 16389. The mask removes the sign bits copied in by the arithmetic
            // shift.
            return true;
        }
        return false;
    }

    /**
     * bUpperVersionがfalseの場合、 ファームウェアバージョンが Ver.4.0か調べる。 trueの場合、Ver.4.0以上か調べる。
     * 
     * @param bUpperVersion 4.0以上か調べるならtrue
     * @param nVersion ファームウェアのバージョンint値
     * @return Ver4.0の場合true
     */
    public static boolean isV40(int nVersion, boolean bUpperVersion) {
        // ファームウェアバージョンを取り出す
        if (bUpperVersion) {
            // バージョンの数値を比較
            if (64 <= ((nVersion >> 16) & 0x0000ffff)) {
                // Lower bound: 0x00410000 gives 65 ≥ 64, so true, and 0x003F0000 gives 63, so
                // false.
                return true;
            }

        } else {
            // ファームウェアバージョンの上位16ビットを取り出す
            if (64 == ((nVersion >> 16) & 0x0000ffff)) {
                return true;
            }
        }
        return false;
    }

    /**
     * bUpperVersionがfalseの場合、 ファームウェアバージョンが Ver.4.0.04か調べる。 trueの場合、Ver.4.0.04以上か調べる。
     * 
     * @param bUpperVersion 4.0.04以上か調べるならtrue
     * @param nVersion ファームウェアのバージョンint値
     * @return Ver4.0.04の場合true
     */
    public static boolean isV4004(int nVersion, boolean bUpperVersion) {
        // ファームウェアバージョンを取り出す
        if (bUpperVersion) {
            // バージョンの数値を比較
            if (16388 <= ((nVersion >> 8) & 0x00ffffff)) {
                // For example, 0x00400500 gives 16389 and 0x00410000 gives 16640, and both are ≥
                // 16388.
                return true;
            }

        } else {
            // ファームウェアバージョンの上位24ビットを取り出す
            if (16388 == ((nVersion >> 8) & 0x00ffffff)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * ROSとv4.0用SIT設定値を変換する。 IPアドレス形式のホスト名の場合は文字列を4分割して数値に変換する。 IPアドレス以外の場合は、"."で分割して文字数とSJISコードに変換する。(最後に終端文字(値0)を埋め込む)
     * 
     * @param szSIT SIT設定値
     * @param n 配列のサイズ
     * @return 変換されたszSITのバイト配列
     */
    public static byte[] changeFQDNtoV40SIT(String szSIT, int n) {
        // 入力値のサイズが0の場合はバイト配列サイズn、中身0のS.I.T.にして返す
        if (0 == szSIT.length()) {
            // szSIT must not be null, because length() is called first. An empty value gives n
            // zero bytes.
            return new byte[n];
        }

        // トークン処理
        // IPアドレスとみなして変換を試みる
        try {
            // Four dot-separated tokens that all parse as integers are read as an IPv4 address.
            // Any other token count, or a NumberFormatException, falls through to label encoding.
            StringTokenizer token = new StringTokenizer(szSIT, ".");
            // トークンが4分割された場合
            if (4 == token.countTokens()) {
                int[] aryIpAddress = new int[4];
                // n must be at least 4, or the padding array size is negative.
                byte[] baryIpAddress = new byte[4];
                // テーブル作成
                for (int i = 0; i < 4; i++) {
                    // 文字列を数値に変換
                    aryIpAddress[i] = Integer.parseInt(token.nextToken());
                }
                // アドレステーブルをバイト配列に変換
                for (int i = 0; i < 4; i++) {
                    baryIpAddress[i] = (byte) (aryIpAddress[i] & 0x00ff);
                }
                // baryIpAddressの後ろを0で埋めて返す
                return ByteArray.catByteArray(baryIpAddress, new byte[n - baryIpAddress.length]);
            }
        } catch (NumberFormatException e) {
            // 整数に変換できなかったらIPアドレスではないのでそのまま処理
        }

        // IPアドレス以外の場合の処理
        ByteArrayOutputStream aryBytes = new ByteArrayOutputStream();
        LEDataOutputStream les = new LEDataOutputStream(aryBytes);
        // A new tokenizer is needed because the first one may have been partly used up before a
        // parse failure. StringTokenizer skips empty tokens, so "a..b" encodes the same as "a.b".
        StringTokenizer st = new StringTokenizer(szSIT, ".");
        try {
            int count = st.countTokens();

            // count回(ピリオドで区切られた数)だけ処理をループ
            for (int i = 0; i < count; i++) {
                byte[] bString = st.nextToken().getBytes("SJIS");

                // Each label is written as its SJIS byte count, then its bytes. For example,
                // "ab.c" yields length 2, the bytes of "ab", length 1, the byte of "c", then the 0
                // terminator.
                les.write(bString.length);

                // 文字を書き込む
                les.write(bString);
            }
            // NULL埋め
            les.write(0x00);
        } catch (IOException je) {
            // An IOException, such as an UnsupportedEncodingException for SJIS, gives n zero bytes
            // instead of a partial result.
            return new byte[n];
        }
        byte[] baryBuf = aryBytes.toByteArray();
        // n must be at least the encoded length including the terminator, or the padding size is
        // negative.
        return ByteArray.catByteArray(baryBuf, new byte[n - baryBuf.length]);

    }
}
