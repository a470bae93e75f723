package util.nwg;

import util.nwg.v38.V38NwgManager;

/**
 * Keeps the V38NwgManager behaviour as it is under this package name.
 */
public class NwgManager extends V38NwgManager
{
    
    public NwgManager()
    {
        super();
    }
    
    /**
     * <P>コンストラクタ.<br>
     *
     * <PRE>public NwgManager( boolean )</PRE>
     *
     * <DL><DT><b>引数:</b><DD><OL>
     * <LI>boolean swPseudoNwg	... 疑似 G-NWG 使用の可否
     * <LI>false	... 使用しない
     * <LI>true	... 使用する
     * <UL>
     * <LI>一旦コンストラクタで指定した値は、このクラスのインスタンス化を抜けるまで変更出来ない.
     * <LI><br>
     * <LI>旧バージョンのサーバー"V2NWG"で動作する.
     * <LI>V3NWG は他クライアントからの要求に応答しない.
     * </UL>
     * </OL></DL>
     * <DL><DT><b>戻り値:</b><DD>なし</DL>
     */
    public NwgManager( boolean swPseudoNwg )
    {
        // The pseudo-unit setting is fixed here for the life of the instance.
        super( swPseudoNwg );
    }

}
