/*
 * Queue shared between threads; put, get and isEmpty each synchronize on the instance, and the
 * constructor's element is the first one get returns.
 */
package util.com;

import java.util.LinkedList;

//先入れ先出しのキュークラス(スレッド間で共有する)
public final class FIFO{

	private final LinkedList<Object> m_list = new LinkedList<Object>();

	//コンストラクタ(最初の要素を入れておく)
	public FIFO(Object p_first){
		m_list.addLast(p_first);
	}

	//要素を入れる
	public synchronized void put(Object p_obj){
		m_list.addLast(p_obj);
	}

	//最初に入れた要素を取り出す
	public synchronized Object get(){
		// On an empty queue removeFirst throws NoSuchElementException rather than waiting.
		return m_list.removeFirst();
	}

	//空かどうかを判定
	public synchronized boolean isEmpty(){
		return m_list.isEmpty();
	}
}
