package util.com;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

//IPアドレスも書き込めるデータ出力ストリームクラス
public class LEDataOutputStream extends DataOutputStream{

	//コンストラクタ
	public LEDataOutputStream(OutputStream p_out){
		super(p_out);
	}

	//IPアドレスを書き込む(ネットワークバイト順)
	public final void writeInetAddress(InetAddress p_addr)throws IOException{
		// Writes every address byte in order, so an IPv6 address writes 16 bytes, not 4.
		write(p_addr.getAddress());
	}
}
