package util.com;

//チェックサム(CRC-16, PPP の FCS と同じ計算)を求めるクラス
public final class Crc16{

	//バイト列全体のチェックサムを求める
	public static short CalculateCheckSum(byte[] p_byteBuf){
		// An empty array passes end -1, so no byte is read and the result is the initial value,
		// (short)0xFFFF = -1.
		return CalculateCheckSum(p_byteBuf, 0, p_byteBuf.length - 1);
	}

	//バイト列の start から end(end を含む)までのチェックサムを求める
	public static short CalculateCheckSum(byte[] p_byteBuf, int p_start, int p_end){
		// 初期値 0xFFFF、反転多項式 0x8408、最終 XOR なし
		int crc = 0xffff;
		for( int i = p_start; i <= p_end; i++ ){
			crc ^= (p_byteBuf[i] & 0xff);
			for( int bit = 0; bit < 8; bit++ ){
				if( 0 != (crc & 1) ){ crc = (crc>>>1) ^ 0x8408; }
				else{ crc = crc>>>1; }
			}
		}
		return (short)crc;
	}
}
