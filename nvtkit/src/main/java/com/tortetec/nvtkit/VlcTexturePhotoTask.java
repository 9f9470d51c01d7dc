package com.tortetec.nvtkit;

import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tortetec.util.Util;

/**
 * Resolves the live view links and starts the player on the photo link, on a TextureView.
 */
final class VlcTexturePhotoTask implements Runnable
{
	private final FrameLayout layout;
	private final Handler handler;
	private final TextureView view;
	private final View.OnLayoutChangeListener listener;
	
	//--------------------------------------------------
	VlcTexturePhotoTask(FrameLayout layout, Handler handler, TextureView view,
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
		// null goes in the surface slot and the TextureView in the texture slot, the reverse of
		// VlcSurfacePhotoTask.
		if (VlcSurfacePhotoTask.resolveLinks())
		{
			VideoEngine.createPlayer(Util.photo_url, this.layout, false, this.handler,
					null, this.view, this.listener);
		}
	}
}
