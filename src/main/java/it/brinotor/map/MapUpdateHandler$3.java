package it.brinotor.map;

import uv.middleware.UVMiddleware;

class MapUpdateHandler$3 implements Runnable {
	public final MapUpdateHandler handler;

	@Override
	public final void run() {
		// The indices are read when the task runs, so a later startUpdateCheck can change them
		// first.
		UVMiddleware.checkUpdate(this.handler.mapIndex, this.handler.regionIndex, 0);
	}

	public MapUpdateHandler$3(MapUpdateHandler handler) {
		this.handler = handler;
	}
}
