/*
 * Interactive console tool that finds NWG devices with NwgManager, lists them with padded IP
 * addresses and lets the user pick one by index. It then logs in as administrator, prompting for a
 * password only when the device is protected, and runs a revision up only if the firmware version
 * equals one accepted value. Every exit path prints a message, waits for the return key in Finish
 * and then calls System.exit(0). All console input shares one BufferedReader, so the prompts in
 * main, Finish and WaitFor read lines in order. Each NwgException error number is turned into a
 * fixed "Error n" message.
 */
package system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import system.v34.V34SystemProperty;

import util.nwg.NwgException;
import util.nwg.NwgManager;
import util.nwg.v30.V30NwgInfo;

public class NwgRevisionUp extends SystemProperty
{
	protected static final boolean verbose = true;

	/**
	 * Compared after the argument is upper-cased and split on ':', so "-vv" and "-VV:x" also
	 * match.
	 */
	private final static String OPTION_SUPPORT_OEM_CODE = "-VV";

	private static final String sPROTECTION = "-- PROTECTION --";

	private static final String sERROR_0_UNKNOWN_ERROR = "Error 0: Unknown error.";								// NWGexception以外
	private static final String sERROR_1_NOT_FOUND = "Error 1: NWG not found.";									// NWGが見つからない
	private static final String sERROR_2_INVALID_INDEX = "Error 2: Invalid index number.";						// インデクスが不正
	private static final String sERROR_4_NO_RESPONSE = "Error 4: No response from NWG.";						// NWGからの応答が無い
	private static final String sERROR_5_NOT_COMMUNICATION = "Error 5: Can not communicate to NWG.";			// NWGとの通信ができない（準備ができていない）
	private static final String sERROR_6_FAILED_READ_FILE = "Error 6: Failed to read the system file.";		// NWG内のsystemファイルの読み込み失敗
	private static final String sERROR_7_TFTP_VIOLATION = "Error 7: TFTP access violation.";					// NWG内のTFTPエリアへのアクセス違反
	private static final String sERROR_8_FAILED_REVISION_UP = "Error 8: Failed to revision up NWG.";				// RevisionUp失敗
	private static final String sERROR_9_NOTSUPPORT_VERSION = "Error 9: This version is not supported.";		// サポートされていない
	private static final String sERROR_3_FAILED_AUTHENTICATION = "Error 3: Failed authentication.";			// 認証エラー

	/**
	 * Created in main on first use and kept, so the target chosen with setTarget stays selected
	 * for every later call.
	 */
	private static NwgManager mNm;

	// 標準入力は一つのReaderで読む(先のReaderが次の行まで先読みして失わないように)
	private static final BufferedReader mIn = new BufferedReader( new InputStreamReader( System.in ) );

public static void main(String[] args)
{
	println(LOG_INFO	,"");
	println(LOG_INFO	,getSupportModelName() + " Revision up Tool " + getProgramVersionString("V") + "(" + getBuildNumberString("Build ") + ") Start...");
	println(LOG_INFO	,"");

	// オプションコマンド
	if( false == analyzeArgument ( args, true ) )
	{
		// おプションコマンドのみ
		println(LOG_DEBUG , "This option command is not supported.");
		println(LOG_INFO , "");
	}

	println(LOG_INFO	,"Searching for NWG...");
	println(LOG_INFO	,"");

	try
	{
	// size() is checked straight after construction, with no search call in between, to count the
	// NWGs found.
	if( null == mNm )
		mNm = new NwgManager();

	// NWG台数を確認
	if( 0 == mNm.size() )
	{
		// NWGが見つからなかった
		println(LOG_INFO	,sERROR_1_NOT_FOUND);			// NWGが見つからない
		Finish();
		System.exit(0);
	}

	println(LOG_DEBUG	,"");

	// NWG の情報を列挙
	for( int i = 0; i < mNm.size() ; i++ )
	{
		V30NwgInfo nwg = mNm.elementAt(i);

		// IPアドレス設定
		String ipaddress = nwg.getIpAddress().getHostAddress();
		int length = ipaddress.length();
		if( length < 15)
		{
			for(int j = 0;j<15 - length; j++)
			{
				ipaddress += " ";
			}
		}
		ipaddress += "  ";

		// NWG nick name
		String nickname;
		// Protected devices show a placeholder in place of their nickname.
		if( true == nwg.isProtect() )
		{
			// プロテクションが設定されていれば
			nickname = sPROTECTION;
		}
		else
		{
			// プロテクションなし
			nickname = nwg.getNickName();
		}

		println(LOG_INFO	,i + ": " + ipaddress + nickname );
	}

	println(LOG_INFO	,"");
	print(LOG_INFO	,"Please select NWG index number: ");
	String input = mIn.readLine();

	println(LOG_INFO	,"");

	// Integer.parseInt throws NumberFormatException for non-numeric text and for a null line at
	// end of input; both cases are reported as an invalid index below.
	int index = Integer.parseInt( input );

	// 選択iNWGが無い処理
	if( mNm.size() <= index )
	{
		println(LOG_INFO , sERROR_2_INVALID_INDEX );							// インデクスが不正
		Finish();
		System.exit(0);
	}

	if( index < 0 )
	{
		println(LOG_INFO , sERROR_2_INVALID_INDEX );							// インデクスが不正
		Finish();
		System.exit(0);
	}

	String target = mNm.elementAt(index).getIpAddress().getHostAddress();

	// Selects the device by its IP string; the model, version, protection and revision-up calls
	// below all act on this target.
	mNm.setTarget( target );
	println(LOG_DEBUG	,"Model : " + ChangeOemCodeToModelName( mNm.getOemCode() ) );
	println(LOG_DEBUG	,"BL    : " + mNm.getBlVersion("V") );						// バージョンの出力
	println(LOG_DEBUG	,"FW    : " + mNm.getFwVersion("V") );						// バージョンの出力
	println(LOG_DEBUG	,"");

	if( true == mNm.isProtect() )
	{
		// アドミニストレータのみ対応
		print(LOG_INFO	,"Input administrator password: ");
		String pass = mIn.readLine();

		println(LOG_INFO	,"");

		mNm.setAccessInformation("administrator",pass);		// 管理権限に認証
													// 認証失敗で exception が返る
		mNm.getInformation();								// 情報を再収集

		// Reached only when authentication and the re-read of information both succeed, so the
		// version check below uses the refreshed data.
		println(LOG_INFO,"Authentication successful.");
		println(LOG_INFO,"");
	}
	else
	{
		// Unprotected devices still get administrator credentials, with an empty password, before
		// the revision up.
		mNm.setAccessInformation("administrator","");		// 管理権限に認証
	}

	// 対応バージョン以外のNWG は RevisionUPさせない

	if(3670016 != mNm.getFwVersion() )
	{
		// Any firmware whose numeric version differs from the one accepted constant is refused,
		// older or newer, and its readable form is printed.
		println(LOG_INFO,sERROR_9_NOTSUPPORT_VERSION);
		println(LOG_INFO,"Selected NWG's version is " + mNm.getFwVersion("V") + ".");	// Show selected NWG's firmware version

		Finish();
		System.exit(0);
	}

	// The OEM code read from the selected device is passed back into revisionup.
	short oemcode = mNm.getOemCode();
	println(LOG_INFO,"Please wait...");					// 戻し中にMessageを表示

	mNm.revisionup(true,oemcode);

	println(LOG_INFO,"");
	println(LOG_INFO,"NWG revision up completed.");
	Finish();
	System.exit(0);
	return;
	}
	catch (NumberFormatException ee)
	{
		println(LOG_INFO, sERROR_2_INVALID_INDEX );	// インデクスが不正
		Finish();
		System.exit(0);
	}

	catch (IOException ee) { }
	catch (NwgException ee)
	{
		// Each known error number maps to one message, and any unlisted number falls through to
		// Error 0. The authentication branch prints no blank line first, since one was already
		// printed after the password prompt.
		if(NwgException.nNO_RESPONSE_NWG == ee.getErrorNumber() )
		{
			// 応答がない
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_4_NO_RESPONSE );		// NWGからの応答が無い
			Finish();
			System.exit(0);
		}
		else if(NwgException.nTFTP_STRANGE_ERROR_SOCKET == ee.getErrorNumber() )
		{
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_5_NOT_COMMUNICATION );	// NWGとの通信ができない（準備ができていない）
			Finish();
			System.exit(0);
		}
		else if(NwgException.nNOT_FOUND_NWG == ee.getErrorNumber() )
		{
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_1_NOT_FOUND );				// NWGが見つからない
			Finish();
			System.exit(0);
		}
		else if( NwgException.nFAILED_READ_SYSTEMFILE == ee.getErrorNumber() )
		{
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_6_FAILED_READ_FILE );		// NWG内のsystemファイルの読み込み失敗
			Finish();
			System.exit(0);
		}
		else if( NwgException.nTFTP_ACCESS_VIOLATION == ee.getErrorNumber() )
		{
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_7_TFTP_VIOLATION );			// NWG内のTFTPエリアへのアクセス違反
			Finish();
			System.exit(0);
		}
		else if( NwgException.nFAILED_REVISION_UP == ee.getErrorNumber() )
		{
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_8_FAILED_REVISION_UP );			// RevisionUp失敗
			Finish();
			System.exit(0);
		}
		else if( NwgException.nFAILED_AUTHENTICATION == ee.getErrorNumber() )
		{
			// 認証エラー
			println(LOG_INFO, sERROR_3_FAILED_AUTHENTICATION );
			Finish();
			System.exit(0);
		}
		else
		{
			// 未定義エラー
			println(LOG_INFO,"");
			println(LOG_INFO, sERROR_0_UNKNOWN_ERROR );	// NWGexception以外
			Finish();
			System.exit(0);
		}
 	}
	catch (Exception ee) {
		// 他のエラー
		println(LOG_INFO,"");
		// Any exception not caught above is reported as Error 0.
		println(LOG_INFO, sERROR_0_UNKNOWN_ERROR );	// NWGexception以外
		Finish();
		System.exit(0);
	}
}

// 引数解析
private static boolean analyzeArgument( String[] args , boolean all )
{
	// ヘルプ情報の表示
	// 引数解析

	for(int i = 0; i < args.length ; i++)
	{
		// Upper-casing makes option matching case-insensitive.
		String a = args[i].toUpperCase();
		StringTokenizer t = new StringTokenizer( a, ":" );

		// Arguments are skipped silently when they have three or more tokens, as "a:b:c" does, or
		// none at all, as "" or ":" do.
		if( 2 < t.countTokens() || 0 == t.countTokens() ) continue;
		String option = t.nextToken();							// オプションコマンド
		String value;
		// countTokens counts only the tokens that remain, so 1 here means a value followed the
		// ':'; without one, value stays null.
		if( 1 == t.countTokens() )
		{
			// オプション値取得
			value = t.nextToken();
		}
		else
		{
			value = null;
		}

		// With all true, "-VV" lists every supported OEM code and ends the program; with all false
		// it is accepted and the loop moves on. Any other option returns false at once, leaving
		// the later arguments unchecked. With no arguments the method returns true.
		if(option.equals( OPTION_SUPPORT_OEM_CODE ))
		{
			// サポートされている機器を一覧表示する
			if( true == all )
			{
				println(LOG_INFO,"This tool is supporting the following model:");
				println(LOG_INFO,"");

				mSupportOemCode =  V34SystemProperty.getSupportOemCode();	// OEM-CODE の取得

				for( int j = 0; j<mSupportOemCode.length; j++ )
				{
					String modelname = " " + ChangeOemCodeToModelName( mSupportOemCode[j] );
					// For example, code 42 prints "OEM Code:42 OPT70"; a code with no case gets an
					// empty name and leaves a trailing space.
					println(LOG_INFO,"OEM Code:" + Integer.toString( mSupportOemCode[j] )+ modelname );
				}

				println(LOG_INFO,"");
				Finish();
				System.exit(0);
			}
		}
		else
		{
			return false;
		}
	}

	return true;
}

// supportedmodel name
private static String getSupportModelName()
{
	// Joins the names as "NWG A, NWG B", so codes {42, 43} give "NWG OPT70, NWG OPT90". This also
	// overwrites mSupportOemCode.
	String ret = "NWG ";

	mSupportOemCode = V34SystemProperty.getSupportOemCode();
	for( int i = 0;i < mSupportOemCode.length; i++)
	{
		if( 0 != i ) ret += ", NWG ";
		ret += ChangeOemCodeToModelName(mSupportOemCode[i]);
	}

	return ret;
}

/**
 * Any code without a case returns "" rather than null, so callers can concatenate the result
 * directly.
 */
private static String ChangeOemCodeToModelName( short oemcode )
{
	String model = "";

	switch(oemcode)
	{
		case 42:									// OPT70
		model = "OPT70";
		break;

		case 43:									// OPT90
		model = "OPT90";
		break;

		case 47:
		model = "OPT100";
		break;

		case 37:									// OPT/OPT-R
		model = "OPT/OPT-R";
		break;

		case 39:									// OPT50
		model = "OPT50";
		break;

		case 41:									// OPT Air
		model = "OPT Air";
		break;

		case 40:									// OPT80
		model = "OPT80";
		break;

		case 33:									// CAT
		model = "CAT";
		break;

		case 38:									// CAT sW
		model = "CATsW";
		break;
	}

	return model;
}

private static void Finish()
{
	// Blocks until a line is entered so the console stays open before exit; read errors are
	// ignored.
	try {
			print(LOG_INFO,"Press return key. ");
			mIn.readLine();
	} catch (IOException ee) { }
}

private static void Finish2()
{
	// Discards one pending line before prompting, then waits for a second line.
	try {
			mIn.readLine();
			print(LOG_INFO,"Press return key. ");
			mIn.readLine();
	} catch (IOException ee) { }
}

private static void WaitFor()
{
	try {
			// Loops until end of input or a confirmed stop. An empty line brings up a Y/N prompt,
			// where "Y" or "YES" in any case ends the loop; any other answer, or any non-empty
			// line, keeps it waiting.
			while(true)
			{
				String str = mIn.readLine();
				if( null == str ) break;		// 入力の終わり

				if( str.equals("") )
				{
					// 何かkey入力
					print(LOG_INFO,"Terminate?(Y(es)/N(o)) ");
					String inkey = mIn.readLine();
					if( null == inkey ) break;	// 入力の終わり
					inkey = inkey.toUpperCase();
					if(inkey.equals("Y") || inkey.equals("YES"))
						break;
				}
			}

	} catch (IOException ee) { }
}
}
