/*
 * Counts write offsets: next(2) then next(4) return 0 then 2, leaving the position at 6.
 */
package util.com;

//バイト列に順に書き込む位置を数えるクラス
public final class Index{

	private int m_position = 0;

	//現在の位置を返し、n だけ進める
	public int next(int p_size){
		int ret = m_position;
		m_position += p_size;
		return ret;
	}
}
