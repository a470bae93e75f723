package util.nwg;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import system.SystemProperty;

public class Nwg extends SystemProperty implements NwgCommand
{
	/**
	 * Shared by all instances and updated without locking; it runs from 1 to 0xFFFF and then wraps
	 * back to 1.
	 */
	private static int mSequenceNumber = 0;

	/* 送信先は常にブロードキャスト */
	private static final String BROADCAST_ADDRESS = System.getProperty("nwg.broadcast", "255.255.255.255");

	/*
	 * 基幹コード 定数
	 */
	private static final short OEM_CODE = (short) 0xFFFF;

	private int mPort;
	
	public Nwg()
	{
		// Without a port number, or with 0, NWG_PORT (4449) is used.
		mPort = NwgCommand.NWG_PORT;
	}
	
	public Nwg(int portNumber)
	{
		if(0==portNumber)
		{
			mPort = NwgCommand.NWG_PORT;
		}
		else
		{
			mPort = portNumber;
		}
	}

	/**
	 * UDP communication ( get FW version )<br>
	 * <br>
	 * 
	 * <PRE>
	 * private Vector getFwVersion( NwgInfo info )
	 * </PRE>
	 * 
	 * @return Vector ... 受信した DatagramPacket, null ... アドレス解決失敗時
	 */
	private Vector getFwVersion(NwgInfo info)
	{
		/* 送信するバイト列の作成 */
		byte[] sendData = makeHeader(info.getIpAddress().getAddress(),
				GET_FW_VERSION_REQUEST, info.getIndividualCode());

		
		// Every request goes to the broadcast address, not to the unit's own IP; the unit is
		// picked out by the individual code in the header.
		try
		{
			InetAddress remoteAddress = InetAddress.getByName(BROADCAST_ADDRESS); /*
																		 * 接続先のNic
																		 * の
																		 * IP
																		 * Address
																		 */
			/* データグラムの送受信を行う */
			return new DatagramClient(0, sendData, 0, mPort, remoteAddress, 1,
					GET_FW_VERSION_WAIT).transaction();
		}
		catch (UnknownHostException e)
		{
		}

		return null;
	}
	/**
	 * G-NWGの再起動処理
	 * @param NwgDatagram datagram ... 応答解析用Instance
	 * @throws NwgException ... 応答数が 1 でない場合
	 */
	public void reboot(NwgDatagram datagram) throws NwgException
	{
		try
		{
			/* Reboot Request を行う */
			/** 常にBroadcastする */
			InetAddress remoteAddress = InetAddress.getByName(BROADCAST_ADDRESS); /* 接続先のNic の IP Address */
			byte[] sendData = datagram.getRequest(0);
			/* データグラムの送受信を行う */
			Vector vector = new DatagramClient(0, sendData, 0, mPort, remoteAddress, 1, REBOOT_WAIT).transaction();
			// A timeout gives an empty Vector, and a bind failure null; both throw here.
			if (null == vector || 1 != vector.size()){throw new NwgException(NwgException.nNO_RESPONSE_NWG, "");}
			/* 応答解析 */
			datagram.analyzeResponse((DatagramPacket) vector.elementAt(0), 0); 
		}
		catch (UnknownHostException e)
		{
			/* UnknownHostException は無視する */
		}
	}
	/**
	 * G-NWG の Revision up を行う.<br>
	 * udp の Packet Loss 対策として MAX_RETRY_COUNT 回まで要求を行う. 1回の要求/応答をもって成功とみなす.
	 * 
	 * @param NwgDatagram
	 *            dgramCls ... 通信処理関連のデータグラムクラス
	 * @throws NwgException ... 異常時
	 */
	public void revisionup(NwgDatagram dgramCls) throws NwgException
	{
		int loop = 0;
		byte[] sendData;
		// getRequest returning null marks the end of the request sequence; loop is the index
		// passed to both getRequest and analyzeResponse.
		while (null != (sendData = dgramCls.getRequest(loop)))
		{
			int i;
			/* G-NWG からのレスポンス回数( MAX_RETRY_COUNT 回まで ) */
			for (i = 0; i < MAX_RETRY_COUNT; i++)
			{
				try
				{
					/** 常にBroadcastする */
					InetAddress remoteAddress = InetAddress.getByName(BROADCAST_ADDRESS); /* 接続先のNic の IP Address */
					/* データグラムの送受信を行う */
					Vector vector = new DatagramClient(0, sendData, 0, mPort, remoteAddress, 1, REVISION_UP_WAIT).transaction();
					// An empty reply or none (a bind failure), or a response that fails analysis,
					// uses up one of the MAX_RETRY_COUNT (5) tries.
					if (null != vector && 1 == vector.size()) 
					{
						if (true == dgramCls.analyzeResponse((DatagramPacket) vector.elementAt(0), loop))
						{
							break;
						}
					}
				}
				catch (UnknownHostException e)
				{
					/* アドレスが解決できない場合は処理を終了する */
					return;
				}
			}
			/** 復帰不能なエラー状態 : 例外で抜ける */
			if (MAX_RETRY_COUNT == i){throw new NwgException(NwgException.nNO_RESPONSE_NWG, "");}
			loop++;
		}
	}

	/**
	 * ( 共通 )SEQUENCE_NUMBER 取得処理
	 * @return int ... SEQUENCE_NUMBER
	 */
	private int getSequenceNumber()
	{
		// SEQUENCE_NUMBER インクリメント
		++mSequenceNumber;
		// SEQUENCE_NUMBER が max 以下であることを確認
		// 範囲外ならば 1 に戻し、クラス内変数として保持する
		if (0xFFFF < mSequenceNumber)
		{
			// Example: after 0xFFFF the next number is 1, not 0, so 0 is never sent.
			mSequenceNumber = 1;
		}
		return mSequenceNumber;
	}

	/**
	 * ( 共通 )GIGABIT NETWORK CARD へ渡す送信するバイト列を作成する
	 * 
	 * @param byte[]
	 *            request ... BODY 本体のバイト列
	 * @param int
	 *            command ... GIGABIT に渡す COMMAND
	 * @param int
	 *            individualCode ... G-NWG の個人コード
	 * @return byte[] ... 作成したバイト列
	 */
	private byte[] makeHeader
							( byte[] request, int command, int individualCode )
	{
		/* ヘッダ + リクエスト長のバイト列を作成する */
		byte[] retByte = new byte[HEADER_LENGTH + request.length];
		/* シーケンスナンバーを取得 */
		int sequenceNumber = getSequenceNumber();
		/* ヘッダ部の生成 */
		retByte[0] = (byte) ((sequenceNumber >> 8) & 0xFF); /* SEQUENCE_NUMBER */
		// The header is written big-endian with the high byte first, for example sequence 0x0102
		// gives bytes 01 02.
		retByte[1] = (byte) ((sequenceNumber >> 0) & 0xFF);
		retByte[2] = (byte) (0x00); /* LOAD_SIZE_LEVEL */
		retByte[3] = (byte) (0x00);
		retByte[4] = (byte) ((command >> 8) & 0xFF); /* COMMAND */
		retByte[5] = (byte) ((command >> 0) & 0xFF);
		retByte[6] = (byte) ((request.length >> 8) & 0xFF); /* Length */
		retByte[7] = (byte) ((request.length >> 0) & 0xFF);
		retByte[8] = (byte) (OEM_CODE >> 8); /* OEM_CODE */
		retByte[9] = (byte) (OEM_CODE >> 0);
		retByte[10] = (byte) ((individualCode >> 8) & 0xFF); /* INDIVIDUAL_CODE */
		retByte[11] = (byte) ((individualCode >> 0) & 0xFF);
		retByte[12] = (byte) (0x00); /* STATUS */
		retByte[13] = (byte) (0x00);
		retByte[14] = (byte) (0x00); /* UNUSED */
		retByte[15] = (byte) (0x00);
		// The 16-byte header is followed directly by the body; the length field holds only the
		// body length.
		System.arraycopy(request, 0, retByte, HEADER_LENGTH, request.length);

		return retByte;
	}

}
