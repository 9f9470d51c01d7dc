/*
 * Runs a fixed sequence of device queries and writes the results into NVTKitModel's static flags.
 * The TV-out capability reply is read as a bit mask. For example, "5" is binary 101, which sets
 * isTvFormat and isHeartbeatAble and leaves isSupGsensor as it was. isHeartbeat is set true or
 * false on every run, and state is taken from AnwChecker last.
 */
package com.tortetec.nvtkit;

import com.tortetec.util.Util;

final class StatusRefreshTask implements Runnable
{
	private NVTKitModel model;

	//--------------------------------------------------
	@Override
	public final void run()
	{
		String content;
		
		//--------------------------------------------------
		if ((content = NVTKitModel.qryStatus()) != null &&
		    (Util.isContainExactWord(content, "-22") ||
		     Util.isContainExactWord(content, "3035")))
		{
			// This flag and the capability flags below are only ever set to true here, never
			// cleared.
			NVTKitModel.isSocketHeartbeatAble = true;
		}
		
		//--------------------------------------------------
		if ((content = NVTKitModel.qryDeviceCapForTVOut()) != null)
		{
			// x=b01.
			if ((Integer.parseInt(content)&0x01) == 0x01)
				NVTKitModel.isTvFormat = true;

			// x=b10.
			if (((Integer.parseInt(content)>>1)&0x01) == 0x01)
				NVTKitModel.isSupGsensor = true;
			
			// x=b100.
			if (((Integer.parseInt(content)>>2)&0x01) == 0x01)
				NVTKitModel.isHeartbeatAble = true;
		}
		
		//--------------------------------------------------
		if (NVTKitModel.devHeartBeat() == null)
			NVTKitModel.isHeartbeat = false;
		else
			NVTKitModel.isHeartbeat = true;
		
		//--------------------------------------------------
		NVTKitModel.state = AnwChecker.runCheck();
	}
}
