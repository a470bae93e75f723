package util.nwg.v35;

import util.nwg.NwgException;
import util.nwg.v34.V34NwgManager;

public class V35NwgManager extends V34NwgManager
{
	/**
	 * Constructor
	 * this constructor invokes constructor of super class with no argument
	*/
	public V35NwgManager()
	{
		super();
	}

	/**
	 * Constructor
	 * @param debug flag passed on to the super class
	 */
	public V35NwgManager(boolean debug)
	{
		super(debug);
	}
	
	public boolean isV35() throws NwgException
	{
		if(null == mTarget)
		{
			throw new NwgException (this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		
		return mTarget.isV35();
	}
	
	public boolean isV35(
		boolean target 
		) throws NwgException
	{
		if(null == mTarget)
		{
			throw new NwgException (this, NwgException.nINVALID_CURRENT_NWG, "");
		}
		
		return mTarget.isV35(target);
	}	
	
	/**
	 * isPortSupport() -
	 * serialNumber :: port serial number
	 * 
	 * V35 supported port status is implemented.
	 * */
	public boolean isPortSupport(int serialNumber) throws NwgException
	{
		if(null == mTarget)
		{
			throw new NwgException (this, NwgException.nINVALID_CURRENT_NWG, "") ;
		}
	
		if(serialNumber < 0 || serialNumber >= 2)
		{
			throw new NwgException (this, NwgException.nOUT_OF_RANGE_SERIAL_NUMBER, "Serial port number must be 0 or 1.");
		}

		try
		{
			return mTarget.isPortSupport(serialNumber);
		}
		catch (NwgException e)
		{
			try
			{
				if(NwgException.nINVALID_STATUS == e.getErrorNumber())
				{
					// status is stale: refresh it and ask again
					refreshStatus();
					return mTarget.isPortSupport(serialNumber);
				}
				else
				{
					throw e;
				}
			}
			catch (NwgException ne)
			{
				throw ne;
			}
		}		
	}
	
	
	public boolean isPortSupport() throws NwgException
	{
		for(int n = 0; n < 2; n++)
		{
			if(true == isPortSupport(n) )
			{
				return true;
			}
		}
		
		return false;		
	}
}
