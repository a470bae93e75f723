/*
 * Extends V30SystemProperty with private constants for encryption key tables and MD5 lengths. It
 * also offers a helper that converts the latest firmware version held by V30SystemProperty into
 * numeric form with V30NwgUtl.changeVersion.
 */
package system.v31;

import system.v30.V30SystemProperty;

import util.nwg.v30.V30NwgUtl;

public class V31SystemProperty extends V30SystemProperty
{
	/***********************************************************************************
			定数定義
	 ***********************************************************************************/
	private static final short shMAX_ENCRYPTION_TABLE_COUNT			= 512;	// Encryption key table count.

	// FWで使う  MD5関連
	private static final int iMD5_ENCODE_LENGTH = 16;		// MD5で暗号化すると16 Byteになる
	private static final short shENCRYPTION_KEY_FIRST_TABLE_OFFSET 	= 511;			// First encryption table offset.
	private static final short shENCRYPTION_KEY_RESERVED			= 512;
	private static final short shENCRYPTION_KEY_XOR_COUNT			= 3072;			// EncryptionKeyManager.nENCRYPTION_KEY_XOR_COUNT;
	private static final short shENCRYPTION_KEY_NEXT_TABLE_OFFSET	= -4096;		// 	 EncryptionKeyManager.nENCRYPTION_KEY_NEXT_TABLE_OFFSET;
	private static final byte bMD5_FIRMDATA_ADD_LENGTH = 10;

	/**
	 * Static and protected, so subclasses can call it without an instance; it returns whatever
	 * changeVersion produces for the stored latest version.
	 */
	protected static int getV31LatestFwVersion()
	{
		return V30NwgUtl.changeVersion(V30SystemProperty.m_sLatestFwVersion);
	}
}
