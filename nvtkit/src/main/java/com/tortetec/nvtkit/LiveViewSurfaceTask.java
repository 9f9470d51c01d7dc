/*
 * Fetches the live-view link map from NVTKitModel and stores its movie and photo links in Util's
 * static URL fields. A key that is missing leaves the earlier URL in place. It then checks the
 * device heartbeat, and only if that succeeds does it create a player for the movie URL on a
 * SurfaceView.
 */
package com.tortetec.nvtkit;

import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tortetec.util.Util;

import java.util.Map;

final class LiveViewSurfaceTask implements Runnable
{
	private final FrameLayout layout;
	private final Handler handler;
	private final SurfaceView view;
	private final View.OnLayoutChangeListener listener;

	//--------------------------------------------------
	LiveViewSurfaceTask(FrameLayout layout, Handler handler, SurfaceView view,
			View.OnLayoutChangeListener listener)
	{
		this.layout = layout;
		this.handler = handler;
		this.view = view;
		this.listener = listener;
	}

	//--------------------------------------------------
	@Override
	public final void run()
	{
		Map map;
		
		//--------------------------------------------------
		if ((map = NVTKitModel.get_liveView_FMT()) != null &&
		    map.get("MovieLiveViewLink") != null)
		{
			Util.movie_url = map.get("MovieLiveViewLink").toString();
		}
		
		if (map != null &&
				map.get("PhotoLiveViewLink") != null)
		{
			Util.photo_url = map.get("PhotoLiveViewLink").toString();
		}

		Log.e("MovieLiveViewLink", Util.movie_url + "  " + Util.photo_url);

		// A null heartbeat reply ends the task without creating a player, but the URLs stored
		// above stay updated.
		if (NVTKitModel.devHeartBeat() == null)
		{
			Log.e(NVTKitModel.TAG, "devHeartBeat fail");
			return;
		}

		// The SurfaceView goes in the slot where LiveViewTextureTask passes null, and the next
		// slot gets null where that task passes its TextureView.
		VideoEngine.createPlayer(Util.movie_url, layout, true, handler,
				this.view, null, listener);
	}
}
